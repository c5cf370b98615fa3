package com.norlelor.video.player.mergebitstream;

/** Hears a new stream level table arrive. */
public interface IBitStreamConfigListener {
    void notifyConfigData(BitStreamConfigModel configInfo);
}
