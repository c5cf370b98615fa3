/*
 * Implements every IAdPingbackSender method with an empty body, so a player using this sender
 * reports no ad events. Only the constructor does anything, and it just writes a debug log line.
 */
package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

public class SdkAdPingbackHelper implements IAdPingbackSender {
    private static final String TAG = "Player/UI/SdkAdPingbackHelper";

    /**
     * The log call is skipped unless LogUtils.mIsDebug is set.
     */
    public SdkAdPingbackHelper() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "SdkAdPingbackHelper()");
        }
    }

    /**
     * This and each method below returns at once without reading its arguments, so null items and
     * strings pass through without effect.
     */
    public void sendCommonAdClickPingback() {
    }

    public void sendCommonAdShowPingback(String adType, String duration) {
    }

    public void sendImgRequestPingback(boolean isTimeoutMode, int showtime, int loadTime, int isSuccess) {
    }

    public void sendInteractAdBlockShowPingback(AdItem adItem) {
    }

    public void sendInteractAdClickPingBack(AdItem adItem, String cd, String c1, String c2) {
    }

    public void sendMaxViewAdShowPingback() {
    }

    public void sendPasterAdShowPingback(AdItem adItem) {
    }

    public void sendPasterAdSkipedPingback(AdItem adItem, int skipType) {
    }

    public void sendPasterHintClickPingback(AdItem adItem) {
    }

    public void sendPasterHintShowPingback(AdItem adItem) {
    }

    public void sendPasterJumpImgShowPingback(AdItem adItem) {
    }

    public void sendPauseAdAudioDownloadPingBack(String extendinfo) {
    }

    public void sendPauseAdAudioPlayPingBack() {
    }

    /**
     * Like the rest, ignores showTime and every other detail of the pause ad.
     */
    public void sendPauseHidePingback(WrapperAdItem adItem, int showTime, int firstValue, int secondValue, boolean isWindow, boolean isLogined) {
    }

    public void sendPauseShowPingback(WrapperAdItem adItem, int firstValue, int secondValue, boolean isWindow, boolean isLogined) {
    }

    /**
     * The window-state flag is ignored here as well.
     */
    public void sendQRMaxViewADShowPingback(boolean isPlayerWindowFull) {
    }

    public void sendVipPurchaseTipClickPingback(AdItem adItem, boolean isVip) {
    }

    public void sendVipPurchaseTipShowPingback(AdItem adItem, boolean isVip) {
    }
}
