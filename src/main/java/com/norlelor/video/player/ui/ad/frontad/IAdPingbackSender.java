/*
 * Declares the reporting calls the player makes for ad events. These cover shows, clicks, skips
 * and hides of paster, pause, interactive, max-view, QR and VIP purchase-tip ads, plus image
 * requests and pause-ad audio events. Each implementation decides what, if anything, is sent.
 */
package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.player.ui.ad.WrapperAdItem;

public interface IAdPingbackSender {
    void sendCommonAdClickPingback();

    void sendCommonAdShowPingback(String adType, String duration);

    void sendImgRequestPingback(boolean isTimeoutMode, int showtime, int loadTime, int isSuccess);

    void sendInteractAdBlockShowPingback(AdItem adItem);

    void sendInteractAdClickPingBack(AdItem adItem, String cd, String c1, String c2);

    void sendMaxViewAdShowPingback();

    void sendPasterAdShowPingback(AdItem adItem);

    void sendPasterAdSkipedPingback(AdItem adItem, int skipType);

    void sendPasterHintClickPingback(AdItem adItem);

    void sendPasterHintShowPingback(AdItem adItem);

    void sendPasterJumpImgShowPingback(AdItem adItem);

    void sendPauseAdAudioDownloadPingBack(String extendinfo);

    void sendPauseAdAudioPlayPingBack();

    /**
     * Pause-ad reports take the wrapper item rather than AdItem, and the hide report also carries
     * how long the ad was shown.
     */
    void sendPauseHidePingback(WrapperAdItem adItem, int showTime, int firstValue, int secondValue, boolean isWindow, boolean isLogined);

    void sendPauseShowPingback(WrapperAdItem adItem, int firstValue, int secondValue, boolean isWindow, boolean isLogined);

    /**
     * Receives whether the player window is full screen at the moment the max-view QR ad is
     * reported.
     */
    void sendQRMaxViewADShowPingback(boolean isPlayerWindowFull);

    void sendVipPurchaseTipClickPingback(AdItem adItem, boolean isVip);

    void sendVipPurchaseTipShowPingback(AdItem adItem, boolean isVip);
}
