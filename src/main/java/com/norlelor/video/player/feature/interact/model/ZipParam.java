package com.norlelor.video.player.feature.interact.model;

/** A script package to download: its id (the folder it goes to) and URL. */
public class ZipParam {
    private final String mId;
    private final String mUrl;

    public ZipParam(String id, String url) {
        mId = id;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }
}
