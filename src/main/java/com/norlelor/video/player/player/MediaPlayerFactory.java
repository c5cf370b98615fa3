package com.norlelor.video.player.player;

import android.content.Context;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.player.InteractVideoPlayer;

/**
 * Builds the player PlayerSdk hands out: an InteractVideoPlayer (a UniPlayer that also runs
 * interactive videos). Its events name it as their player, so callers can match them to it.
 */
public class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    public IMediaPlayer createPlayer(Context context, Parameter parameter) {
        Parameter playerParameter = parameter != null ? parameter : Parameter.createInstance();
        IMediaPlayer player = new InteractVideoPlayer(context, playerParameter);
        LogUtils.d(TAG, "createPlayer " + player);
        return player;
    }
}
