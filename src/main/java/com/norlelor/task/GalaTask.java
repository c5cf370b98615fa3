package com.norlelor.task;

import com.norlelor.video.job.JM;

/**
 * Background work for the app's callers: each call runs the runnable on the job manager's
 * background threads (JM).
 */
public class GalaTask {

    public static void runBackground(Runnable runnable) {
        JM.postAsync(runnable);
    }

    public static void submit(Runnable runnable) {
        JM.getExecutor().execute(runnable);
    }
}
