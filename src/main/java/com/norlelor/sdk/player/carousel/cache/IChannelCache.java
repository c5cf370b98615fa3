package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;

/** Keeps the carousel's channels and tags. */
public interface IChannelCache {
    CarouselInfo getCarouselInfo();

    void updateCarouselInfo(CarouselInfo carouselInfo);
}
