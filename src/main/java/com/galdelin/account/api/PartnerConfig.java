package com.galdelin.account.api;

/**
 * How the partner platform handles VIP purchases.
 */
public interface PartnerConfig {

    /**
     * True when buying VIP goes through the partner's payment instead of the app's login page.
     */
    boolean isVipJumpPartner();
}
