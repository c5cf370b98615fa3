package com.norlelor.video.job;

/**
 * Where a job runs: the UI thread or the background pools, posted or run at once (SYNC), or the
 * one serial background thread.
 */
public enum RunningThread {
    UI_THREAD, UI_THREAD_SYNC, BACKGROUND_THREAD, BACKGROUND_THREAD_SYNC, SINGLE_BACKGROUND_THREAD;

    public boolean isRunningInUIThread() {
        return this == UI_THREAD || this == UI_THREAD_SYNC;
    }
}
