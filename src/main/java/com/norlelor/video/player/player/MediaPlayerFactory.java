package com.norlelor.video.player.player;

import android.content.Context;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.carousel.CarouselPlayer;
import com.norlelor.video.player.feature.interact.player.InteractVideoPlayer;

/**
 * Builds the player PlayerSdk hands out: an InteractVideoPlayer (a UniPlayer that also runs
 * interactive videos) inside a CarouselPlayer (which plays carousel channels by schedule and
 * passes all other media through).
 */
public class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    public IMediaPlayer createPlayer(Context context, Parameter parameter) {
        Parameter playerParameter = parameter != null ? parameter : Parameter.createInstance();
        IMediaPlayer player = new CarouselPlayer(new InteractVideoPlayer(context, playerParameter));
        LogUtils.d(TAG, "createPlayer " + player);
        return player;
    }
}
