package com.galdelin.account;

import com.galdelin.account.api.PartnerConfig;

/**
 * No partner payment: buying VIP opens the app's own login page.
 */
public class PartnerConfigProvider implements PartnerConfig {

    @Override
    public boolean isVipJumpPartner() {
        return false;
    }
}
