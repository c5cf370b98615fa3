package com.norlelor.video.player.ui.ad.wholeconner;

/** Times the show and hide spells of a corner ad. */
public interface IGifAdTimer {
    void setDuration(int duration, int nextAction);

    void setWholeConnerTimerListener(IGifAdTimerListener listener);

    void startTiming();

    void pauseTiming();

    void reset();

    void release();
}
