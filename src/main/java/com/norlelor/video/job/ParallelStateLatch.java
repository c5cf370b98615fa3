/*
 * Records the highest state that parallel tasks report and opens a one-shot latch when the
 * finished state arrives, so isAllTaskFinished can be polled.
 */
package com.norlelor.video.job;

import java.util.concurrent.CountDownLatch;

/**
 * @ClassName ParallelStateLatch
 * @Introduction  used to wait parallel tasks finished
 */
public class ParallelStateLatch {
    private CountDownLatch syncLathc;
    private int[] taskStates = new int[1];

    public ParallelStateLatch() {
        syncLathc = new CountDownLatch(1);
    }

    /**
     * Only a strictly higher state is stored, returning -1; otherwise the stored state is
     * returned, e.g. stored 3, reporting 1 returns 3.
     */
    int compareAndSetState(int state) {
        synchronized (this) {
            if (state > taskStates[0]) {
                taskStates[0] = state;
            } else {
                return taskStates[0];
            }
        }

        // 3 = finished
        if (state == 3) {
            syncLathc.countDown();
            return -1;
        }
        return -1;
    }

    boolean isAllTaskFinished() {
        return (syncLathc.getCount() == 0);
    }
}
