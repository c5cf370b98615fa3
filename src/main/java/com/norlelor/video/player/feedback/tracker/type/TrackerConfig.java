package com.norlelor.video.player.feedback.tracker.type;

/** Where the player's log is written for a tracker report. */
public class TrackerConfig {
    public static final String LOG_PATH = "/sdcard/log.dat";
}
