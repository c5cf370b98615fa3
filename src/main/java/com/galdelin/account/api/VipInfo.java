package com.galdelin.account.api;

/**
 * VIP texts of the partner platform.
 */
public interface VipInfo {

    /**
     * The hint shown to a user who is VIP already, or an empty text for none.
     */
    String getVipTip();
}
