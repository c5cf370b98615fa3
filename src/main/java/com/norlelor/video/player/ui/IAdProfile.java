/*
 * Read-only contract for the ad display settings that AdProfile implements, with getters for
 * texts, flags, offsets and guide tips. UNKNOWN, TENNIS_VIP and COMMON_VIP are implicitly public
 * static final ints with the values 1, 2 and 3.
 */
package com.norlelor.video.player.ui;

import com.norlelor.sdk.player.Parameter;

import java.util.HashMap;

public interface IAdProfile {
    static final int UNKNOWN = 1;
    static final int TENNIS_VIP = 2;
    static final int COMMON_VIP = 3;

    boolean enableShowInteractionCommon();

    boolean enableShowJumpHint();

    String getCommonActionText();

    HashMap<Integer, Parameter> getDynamicGuideTip();

    int[] getEnjoyViewOffsets();

    String getHidePauseAdText();

    String getShowClickThroughAdText();

    String getShowOriginalClickThroughAdText();

    String getSkipAdText();

    int getVipType();
    String getWebViewJsonForAd();

    boolean isOpenAdVipGuide();

    boolean isOriginalAdSeekEnabled();

    boolean isSkipAdUser();

    boolean needMidAdCommingToast();

    boolean shouldShowAdCountDown();

    boolean shouldShowPurchaseTipText();
}
