package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;

import java.util.List;
import java.util.Map;

/** Keeps the programs running now on each channel. */
public interface ICurrentProgramCache {
    Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels);

    void updateCurrentPrograms(Map<String, List<CarouselProgram>> programMap);
}
