package com.norlelor.video.player.ui.ad.frontad;

/** What a purchase guide tip click tells the app (as JSON): the tip type, its index and the ad. */
public class GuideAdExtra {
    private int guideType;
    private int index;
    private int adType;
    private int adId;

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }
}
