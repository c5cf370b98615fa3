package com.norlelor.video.player.ui.ad.wholeconner;

/** Hears a corner ad timer run out; nextAction says what comes next. */
public interface IGifAdTimerListener {
    void timeIsUp(int nextAction);
}
