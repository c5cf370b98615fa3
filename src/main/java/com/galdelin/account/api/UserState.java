package com.galdelin.account.api;

/**
 * What the signed-in user may see and do on this platform.
 */
public interface UserState {
    boolean isLogin();

    boolean isVip();

    boolean isParentCenterEnabled();

    boolean isQrCodeEnabled();

    boolean isVipBannerEnabled();

    boolean isUserPolicyDefaultOpen();

    boolean shouldExitOnLoginFail();
}
