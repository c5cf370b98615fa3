package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

/**
 * The app build's ad pingbacks. The ad collector is an ad service this app does not have, so each
 * pingback is written to the log under its name with its values.
 */
public class AdPingbackSender implements IAdPingbackSender {
    private static final String TAG = "Player/UI/AdPingbackSender";

    private void send(String name, Object values) {
        LogUtils.d(TAG, "ad pingback " + name + ": " + values);
    }

    public void sendCommonAdClickPingback() {
        send("sendCommonAdClickPingback", "");
    }

    public void sendCommonAdShowPingback(String adType, String duration) {
        send("sendCommonAdShowPingback", adType + ", " + duration);
    }

    public void sendImgRequestPingback(boolean isTimeoutMode, int showtime, int loadTime, int isSuccess) {
        send("sendImgRequestPingback", isTimeoutMode + ", " + showtime + ", " + loadTime + ", " + isSuccess);
    }

    public void sendInteractAdBlockShowPingback(AdItem adItem) {
        send("sendInteractAdBlockShowPingback", adItem);
    }

    public void sendInteractAdClickPingBack(AdItem adItem, String cd, String c1, String c2) {
        send("sendInteractAdClickPingBack", adItem + ", " + cd + ", " + c1 + ", " + c2);
    }

    public void sendMaxViewAdShowPingback() {
        send("sendMaxViewAdShowPingback", "");
    }

    public void sendPasterAdShowPingback(AdItem adItem) {
        send("sendPasterAdShowPingback", adItem);
    }

    public void sendPasterAdSkipedPingback(AdItem adItem, int skipType) {
        send("sendPasterAdSkipedPingback", adItem + ", " + skipType);
    }

    public void sendPasterHintClickPingback(AdItem adItem) {
        send("sendPasterHintClickPingback", adItem);
    }

    public void sendPasterHintShowPingback(AdItem adItem) {
        send("sendPasterHintShowPingback", adItem);
    }

    public void sendPasterJumpImgShowPingback(AdItem adItem) {
        send("sendPasterJumpImgShowPingback", adItem);
    }

    public void sendPauseAdAudioDownloadPingBack(String extendinfo) {
        send("sendPauseAdAudioDownloadPingBack", extendinfo);
    }

    public void sendPauseAdAudioPlayPingBack() {
        send("sendPauseAdAudioPlayPingBack", "");
    }

    public void sendPauseHidePingback(WrapperAdItem adItem, int showTime, int firstValue, int secondValue, boolean isWindow, boolean isLogined) {
        send("sendPauseHidePingback", adItem + ", " + showTime + ", " + firstValue + ", " + secondValue + ", " + isWindow + ", " + isLogined);
    }

    public void sendPauseShowPingback(WrapperAdItem adItem, int firstValue, int secondValue, boolean isWindow, boolean isLogined) {
        send("sendPauseShowPingback", adItem + ", " + firstValue + ", " + secondValue + ", " + isWindow + ", " + isLogined);
    }

    public void sendQRMaxViewADShowPingback(boolean isPlayerWindowFull) {
        send("sendQRMaxViewADShowPingback", isPlayerWindowFull);
    }

    public void sendVipPurchaseTipClickPingback(AdItem adItem, boolean isVip) {
        send("sendVipPurchaseTipClickPingback", adItem + ", " + isVip);
    }

    public void sendVipPurchaseTipShowPingback(AdItem adItem, boolean isVip) {
        send("sendVipPurchaseTipShowPingback", adItem + ", " + isVip);
    }
}
