/*
 * Routes ad pingback calls to one IAdPingbackSender, chosen when the single instance is created.
 * It uses SdkAdPingbackHelper when Build.getBuildType() returns 1 and AdPingbackSender otherwise.
 * The instance is made on the first getInstance() call and reused afterwards, so that choice holds
 * for every later call. Each send method passes its arguments straight through and adds no logic
 * of its own.
 */
package com.norlelor.video.player.ui.ad;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.video.player.ui.ad.frontad.AdPingbackSender;
import com.norlelor.video.player.ui.ad.frontad.IAdPingbackSender;
import com.norlelor.video.player.ui.ad.frontad.SdkAdPingbackHelper;

public class AdPingbackUtils {
    /**
     * Stays null until getInstance() creates it behind a plain null check.
     */
    private static AdPingbackUtils mInstance = null;
    
    private IAdPingbackSender mAdPingbackSender;
    
    private AdPingbackUtils() {
        if (Build.getBuildType() == 1) {
            mAdPingbackSender = new SdkAdPingbackHelper();
        } else {
            mAdPingbackSender = new AdPingbackSender();
        }
    }
    
    public static AdPingbackUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AdPingbackUtils();
        }
        
        return mInstance;
    }
    
    public void sendCommonAdClickPingback() {
        mAdPingbackSender.sendCommonAdClickPingback();
    }
    
    public void sendCommonAdShowPingback(String tvqid, String tunlUrl) {
        mAdPingbackSender.sendCommonAdShowPingback(tvqid, tunlUrl);
    }
    
    /**
     * The hint and jump-image methods here call the sender's methods for the same event whose
     * names carry a Paster prefix.
     */
    public void sendHintClickPingback(AdItem adPauseItem) {
        mAdPingbackSender.sendPasterHintClickPingback(adPauseItem);
    }
    
    public void sendHintShowPingback(AdItem adPauseItem) {
        mAdPingbackSender.sendPasterHintShowPingback(adPauseItem);
    }

    /**
     * flag, resultCode, adType and requestCode go to the sender as given; this class does not read
     * them.
     */
    public void sendImgRequestPingback(boolean flag, int resultCode, int adType, int requestCode) {
        mAdPingbackSender.sendImgRequestPingback(flag, resultCode, adType, requestCode);
    }

    public void sendInteractAdBlockShowPingback(AdItem adPauseItem) {
        mAdPingbackSender.sendInteractAdBlockShowPingback(adPauseItem);
    }

    public void sendInteractAdClickPingBack(AdItem adPauseItem, String rpage, String currentBlock, String ruleId) {
        mAdPingbackSender.sendInteractAdClickPingBack(adPauseItem, rpage, currentBlock, ruleId);
    }

    public void sendJumpImgShowPingback(AdItem adPauseItem) {
        mAdPingbackSender.sendPasterJumpImgShowPingback(adPauseItem);
    }

    public void sendMaxViewAdShowPingback() {
        mAdPingbackSender.sendMaxViewAdShowPingback();
    }

    public void sendPasterAdShowPingback(AdItem adPauseItem) {
        mAdPingbackSender.sendPasterAdShowPingback(adPauseItem);
    }

    public void sendPasterAdSkipedPingback(AdItem adItem, int vvCount) {
       mAdPingbackSender.sendPasterAdSkipedPingback(adItem, vvCount);
    }
    
    
    public void sendPauseAdAudioDownloadPingBack(String block) {
       mAdPingbackSender.sendPauseAdAudioDownloadPingBack(block);
    }

    public void sendPauseAdAudioPlayPingBack() {
        mAdPingbackSender.sendPauseAdAudioPlayPingBack();
    }

    /**
     * The hide pingback takes an ad position that the show pingback lacks. Both take a
     * WrapperAdItem rather than an AdItem.
     */
    public void sendPauseHidePingback(WrapperAdItem adItem, int tvCount, int adPosition, int adCount, boolean isQR, boolean isPurchased) {
       mAdPingbackSender.sendPauseHidePingback(adItem, tvCount, adPosition, adCount, isQR, isPurchased);
    }

    public void sendPauseShowPingback(WrapperAdItem adItem, int tvCount, int adCount, boolean isQR, boolean isPurchased) {
       mAdPingbackSender.sendPauseShowPingback(adItem, tvCount, adCount, isQR, isPurchased);
    }

    /**
     * Only the purchase flag goes with the QR max-view pingback, while sendMaxViewAdShowPingback
     * takes no arguments.
     */
    public void sendQRMaxViewADShowPingback(boolean vipBuySuccess) {
        mAdPingbackSender.sendQRMaxViewADShowPingback(vipBuySuccess);
    }

    public void sendVipPurchaseTipClickPingback(AdItem adPauseItem, boolean vipBuySuccess) {
        mAdPingbackSender.sendVipPurchaseTipClickPingback(adPauseItem, vipBuySuccess);
    }

    public void sendVipPurchaseTipShowPingback(AdItem adPauseItem, boolean vipBuySuccess) {
        mAdPingbackSender.sendVipPurchaseTipShowPingback(adPauseItem, vipBuySuccess);
    }
}
