package com.galdelin.account;

import com.galdelin.account.api.VipInfo;

/**
 * No VIP hint.
 */
public class VipInfoProvider implements VipInfo {

    @Override
    public String getVipTip() {
        return "";
    }
}
