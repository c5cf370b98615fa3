package com.norlelor.video.player.carousel;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;

/** How CarouselPlayer plays a kind of media: carousel channels by schedule, the rest as given. */
interface IPlayerStrategy {
    boolean isCompatibleMedia(IMedia media);

    void setDataSource(IMedia media);

    IMedia getDataSource();

    void setNextDataSource(IMedia media);

    IMedia getNextDataSource();

    void prepareAsync();

    void pause();

    void stop();

    void sleep();

    void release();

    void seekTo(long msec);

    IPlayRateInfo setRate(int rate);

    void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener);

    void setOnSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener listener);
}
