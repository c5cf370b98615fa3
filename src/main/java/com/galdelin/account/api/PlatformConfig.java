package com.galdelin.account.api;

import java.util.List;

/**
 * Platform channel and site-policy settings, notified when the activity is ready.
 */
public interface PlatformConfig extends ActivityReadyListener {

    /**
     * 获取当前平台可以支持的登录渠道类型
     */
    List<String> getSupportedAgents();

    /**
     * 获取默认的渠道类型
     */
    String getDefaultAgent();

    /**
     * 获取当前平台的站点策略
     */
    List<String> getSitePolicies();

    /**
     * Item function types the platform hides, or null for none.
     */
    List<String> getItemFunctionBlacklist();

    /**
     * Card types the platform hides, or null for none.
     */
    List<String> getCardTypeBlacklist();

    /**
     * The picture of the VIP content row for the user's state, or null.
     */
    String getUserState();

}
