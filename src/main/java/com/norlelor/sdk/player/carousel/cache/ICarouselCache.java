package com.norlelor.sdk.player.carousel.cache;

/** All the carousel's caches in one. */
public interface ICarouselCache extends IChannelCache, IProgramCache, ICurrentProgramCache {
}
