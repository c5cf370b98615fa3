/*
 * Process-wide holder that shares one IVHistoryRecorder and reference-counts its users. The first
 * getRecorder creates it, and the closeRecorder that brings the count back to zero releases and
 * drops it. Both methods are synchronized on the singleton, so creation and release cannot
 * interleave. For example, two getRecorder calls give counts 1 and 2 and share one instance, and
 * only the second closeRecorder releases it.
 */
package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global Manager to manage historypoint recorder instance.
 */
public class IVHistoryRecorderManager {
    private final String TAG = "IVHistoryRecorderManager@" + Integer.toHexString(hashCode());

    private IVHistoryRecorder mRecordRef;
    private AtomicInteger mOpenCounter = new AtomicInteger(0);

    public static IVHistoryRecorderManager getInstance() {
        return IVHistoryRecorderManagerHolder.sInstance;
    }

    /**
     * Holder-class idiom: sInstance is built when getInstance first touches this nested class, and
     * class initialization makes that creation happen exactly once.
     */
    private static class IVHistoryRecorderManagerHolder {
        private static final IVHistoryRecorderManager sInstance = new IVHistoryRecorderManager();
    };

    private IVHistoryRecorderManager() {
    }

    public synchronized IIVHistoryRecorder getRecorder() {
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, ">> getRecorder count = ", mOpenCounter.get());
        // Only the transition from 0 to 1 builds a recorder; later calls return the existing
        // mRecordRef.
        if (1 == mOpenCounter.incrementAndGet()) {
            mRecordRef = new IVHistoryRecorder();
        }
        return mRecordRef;
    }

    public synchronized void closeRecorder() {
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, ">> closeRecorder count = ", mOpenCounter.get());
        if (0 == mOpenCounter.decrementAndGet() && mRecordRef != null) {
            mRecordRef.release();
            mRecordRef = null;
        }
    }
}
