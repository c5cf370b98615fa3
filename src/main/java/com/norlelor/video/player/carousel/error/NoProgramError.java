package com.norlelor.video.player.carousel.error;

/** The carousel channel has no program now. */
public class NoProgramError extends CarouselError {
    public int getCode() {
        return 1;
    }

    public String getMessage() {
        return "no program on the channel now";
    }

    public String getErrorInfo() {
        return "";
    }
}
