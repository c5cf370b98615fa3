package com.norlelor.sdk.ext.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's manager (an ad service, not rebuilt here): it keeps the ad pingbacks
 * it is sent, in order, and has no naming ads to give.
 */
public class AdManager {
    private static final AdManager sInstance = new AdManager();
    private final List<String> mPingbacks = new ArrayList<>();

    public static AdManager getInstance() {
        return sInstance;
    }

    public void sendAdPingback(int adType, int adId, String url, int action) {
        sendAdPingback(adType, adId, url, action, "");
    }

    public synchronized void sendAdPingback(int adType, int adId, String url, int action, String detail) {
        mPingbacks.add(adType + "/" + adId + "/" + action + " " + url + " " + detail);
    }

    /** Asks for the naming ad of a slot; no ad comes. */
    public void requestNamingAd(int type) {
    }
}
