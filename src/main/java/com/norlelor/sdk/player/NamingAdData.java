package com.norlelor.sdk.player;

import android.view.View;

/** A naming (trunk) ad ready to show: its view, text, id and type. */
public class NamingAdData {
    private View mAdView;
    private String mAdTxt;
    private int mAdID;
    private int mAdType;

    public NamingAdData setAdView(View adView) {
        mAdView = adView;
        return this;
    }

    public NamingAdData setAdTxt(String adTxt) {
        mAdTxt = adTxt;
        return this;
    }

    public NamingAdData setAdID(int adID) {
        mAdID = adID;
        return this;
    }

    public NamingAdData setAdType(int adType) {
        mAdType = adType;
        return this;
    }

    public View getAdView() {
        return mAdView;
    }

    public String getAdTxt() {
        return mAdTxt;
    }

    public int getAdID() {
        return mAdID;
    }

    public int getAdType() {
        return mAdType;
    }
}
