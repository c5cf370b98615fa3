/*
 * Handles every media that is not a type-3 live carousel by passing each call straight to the
 * wrapped player with nothing added: data sources, queueing, controls, rate and listeners all
 * reach the player unchanged.
 */
package com.norlelor.video.player.carousel;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPlayer.OnSeekPreviewListener;
import com.norlelor.sdk.player.IMediaPlayer.OnStateChangedListener;
import com.norlelor.sdk.player.IPlayRateInfo;

class UniPlayerStrategy implements IPlayerStrategy {

    private final IMediaPlayer mPlayer;

    UniPlayerStrategy(IMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void sleep() {
        mPlayer.sleep();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(IMedia media) {
        mPlayer.setDataSource(media);
    }

    @Override
    public IMedia getDataSource() {
        return mPlayer.getDataSource();
    }

    @Override
    public void setNextDataSource(IMedia media) {
        mPlayer.setNextDataSource(media);
    }

    @Override
    public IMedia getNextDataSource() {
        return mPlayer.getNextDataSource();
    }

    @Override
    public void setOnSeekPreviewListener(OnSeekPreviewListener preview) {
        mPlayer.setOnSeekPreviewListener(preview);
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        return mPlayer.setRate(rate);
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mPlayer.setOnStateChangedListener(listener);
    }

    @Override
    public boolean isCompatibleMedia(IMedia media) {
        // Exact complement of CarouselPlayerStrategy.isCompatibleMedia: any non-live media, or
        // live media of a type other than 3. Null is rejected.
        return media != null
                && (!media.isLive() || media.getLiveType() != 3);
    }
}
