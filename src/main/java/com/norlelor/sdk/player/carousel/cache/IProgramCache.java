package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;

import java.util.List;

/** Keeps each channel's programs. */
public interface IProgramCache {
    List<CarouselProgram> getProgramsOf(String channelId);

    void updateChannelPrograms(String channelId, List<CarouselProgram> programs);
}
