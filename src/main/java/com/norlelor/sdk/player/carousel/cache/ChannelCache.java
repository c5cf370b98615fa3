package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;

/** Keeps the carousel's channels and tags until they are expiredTime ms old. */
class ChannelCache implements IChannelCache {
    private final long mExpiredTime;
    private CarouselInfo mCarouselInfo;
    private long mUpdateTime;

    ChannelCache(long expiredTime) {
        mExpiredTime = expiredTime;
    }

    @Override
    public synchronized CarouselInfo getCarouselInfo() {
        if (mCarouselInfo != null && System.currentTimeMillis() - mUpdateTime <= mExpiredTime) {
            return mCarouselInfo;
        }
        return null;
    }

    @Override
    public synchronized void updateCarouselInfo(CarouselInfo carouselInfo) {
        mCarouselInfo = carouselInfo;
        mUpdateTime = System.currentTimeMillis();
    }
}
