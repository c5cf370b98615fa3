package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * The device's stream capabilities as the white list gives them (H.265, 4K, Dolby, HDR10); read
 * again whenever the white list changes.
 */
public class BitStreamCapability {
    private static final String TAG = "BitStreamCapability";
    private static boolean sSupportH265;
    private static boolean sSupport4K;
    private static boolean sSupportDolby;
    private static boolean sSupportHdr10;

    public static void initCheckInspect() {
        WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
        if (whiteList == null) {
            return;
        }
        sSupportH265 = whiteList.getBoolean("support_h265", false);
        sSupport4K = whiteList.getBoolean("support_4k_h264", false) || whiteList.getBoolean("support_4k_h211", false);
        sSupportDolby = whiteList.getBoolean("support_dolby", false);
        sSupportHdr10 = whiteList.getBoolean("support_hdr10", false);
        LogUtils.i(TAG, "initCheckInspect h265=" + sSupportH265 + ", 4k=" + sSupport4K + ", dolby=" + sSupportDolby + ", hdr10=" + sSupportHdr10);
    }
}
