package com.bralazo.wonderland.app.epg.player.contract;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * What the full-screen panels ask the player screen to do.
 */
public interface PanelListener {
    void onLoopChanged(boolean loop);

    void onEpgSelected(EPGData data, int pos);

    void onSeekChanged(long position);

    void onBitStreamChosen(VideoStream videoStream, AudioStream audioStream, String ratio);

    void onLoadIpAlbum(EPGData epgData);

    void onBuyVipClick();

    void onReviewClick();

    void onPlay();

    void onPause();

    void onRefreshProgress();

    void onSeekRequest(long timeLimit, long episodeLimit, String type);
}
