package com.galdelin.account.base;

import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.galdelin.account.api.UserState;

/**
 * The user's state from UserManager; the platform keeps the parent centre, QR codes and the VIP
 * banner, leaves the user policy closed by default and stays open when a partner login fails.
 */
public abstract class BaseLoginState implements UserState {

    @Override
    public boolean isLogin() {
        return UserManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    @Override
    public boolean isParentCenterEnabled() {
        return true;
    }

    @Override
    public boolean isQrCodeEnabled() {
        return true;
    }

    @Override
    public boolean isVipBannerEnabled() {
        return true;
    }

    @Override
    public boolean isUserPolicyDefaultOpen() {
        return false;
    }

    @Override
    public boolean shouldExitOnLoginFail() {
        return false;
    }
}
