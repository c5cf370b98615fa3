package com.norlelor.video.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.InteractInfo;

/** A player that also tells the TV app of interactive video scripts. */
public interface ITVMediaPlayerExt {
    OnTvInteractInfoListener getTvInteractInfoListener();

    interface OnTvInteractInfoListener {
        void onInteractURLReady(IMediaPlayer player, IMedia media, InteractInfo info);

        void onNotifyInteractInfo(IMediaPlayer player, IMedia media, InteractInfo info);
    }
}
