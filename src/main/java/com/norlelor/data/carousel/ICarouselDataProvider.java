package com.norlelor.data.carousel;

import java.util.List;
import java.util.Map;

/** Carousel (channel) schedules: channels with their tags, and the programs of each. */
public interface ICarouselDataProvider {
    void getCarouselChannelInfo(OnCarouselDataListener<CarouselInfo> listener);

    void getCarouselProgramsOf(String tagId, OnCarouselDataListener<List<CarouselProgram>> listener);

    void getCurrentProgramsOf(List<String> channels, OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener);
}
