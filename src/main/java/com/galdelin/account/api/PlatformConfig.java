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

}
