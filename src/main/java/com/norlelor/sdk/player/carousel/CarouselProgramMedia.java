package com.norlelor.sdk.player.carousel;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.player.utils.MediaProxy;

/**
 * A program of a carousel channel as the media the player plays: the channel's media, with the
 * program's video, starting where the schedule is now.
 */
public class CarouselProgramMedia extends MediaProxy {
    private final CarouselProgram mProgram;

    public CarouselProgramMedia(CarouselProgram program, IMedia channel) {
        super(channel);
        mProgram = program;
    }

    public CarouselProgram getProgram() {
        return mProgram;
    }

    @Override
    public String getTvId() {
        return mProgram.getVodQid();
    }

    /** Where the schedule is now in the program. */
    @Override
    public int getStartPosition() {
        return (int) Math.max(0, System.currentTimeMillis() - mProgram.getBeginTime());
    }

    @Override
    public String toString() {
        return "CarouselProgramMedia{" + mProgram + "}";
    }
}
