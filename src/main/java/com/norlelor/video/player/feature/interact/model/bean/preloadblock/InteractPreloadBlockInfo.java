package com.norlelor.video.player.feature.interact.model.bean.preloadblock;

/** A play block to preload while an interactive block shows, and when. */
public class InteractPreloadBlockInfo {
    private String mPlayerBlockid;
    private String mPreLoadTime;

    public String getPlayerBlockid() {
        return mPlayerBlockid;
    }

    public void setPlayerBlockid(String playerBlockid) {
        mPlayerBlockid = playerBlockid;
    }

    public String getPreLoadTime() {
        return mPreLoadTime;
    }

    public void setPreLoadTime(String preLoadTime) {
        mPreLoadTime = preLoadTime;
    }
}
