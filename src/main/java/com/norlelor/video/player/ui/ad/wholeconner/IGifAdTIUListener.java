package com.norlelor.video.player.ui.ad.wholeconner;

/** Hears the corner ad timer say when to show and hide. */
public interface IGifAdTIUListener {
    void timeToshow();

    void timeTohide();
}
