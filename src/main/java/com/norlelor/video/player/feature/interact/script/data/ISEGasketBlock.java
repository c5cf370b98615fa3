package com.norlelor.video.player.feature.interact.script.data;

/** The gasket (filler) video played before an insert. */
public class ISEGasketBlock {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
