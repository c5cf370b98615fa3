package com.norlelor.data.carousel;

import java.util.List;

/** The carousel's tags and channels. */
public class CarouselInfo {
    private final List<CarouselTag> mTags;
    private final List<CarouselChannel> mChannels;

    public CarouselInfo(List<CarouselTag> tags, List<CarouselChannel> channels) {
        mTags = tags;
        mChannels = channels;
    }

    public List<CarouselTag> getTags() {
        return mTags;
    }

    public List<CarouselChannel> getChannels() {
        return mChannels;
    }
}
