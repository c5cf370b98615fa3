package com.norlelor.video.player.utils;

import android.os.SystemClock;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The times of a playback's start-up steps (player created, prepared, surface created ...), by
 * name, in the clock's milliseconds.
 */
public enum PlayerTimelineRecorder {
    INSTANCE;

    private static final String TAG = "PlayerTimelineRecorder";
    private final Map<String, Long> mTimeStamps = new LinkedHashMap<>();
    private final Map<String, String> mSurfaceValues = new LinkedHashMap<>();
    private boolean mAutoPlayNext;

    public synchronized void recordTimeStamp(String key) {
        mTimeStamps.put(key, SystemClock.elapsedRealtime());
        LogUtils.d(TAG, "recordTimeStamp " + key + " autoPlayNext=" + mAutoPlayNext);
    }

    public synchronized void recordSurfaceTimeStamp(String key, String value) {
        mSurfaceValues.put(key, value);
        recordTimeStamp(key);
    }

    /** The next start-up is one that follows the last video by itself. */
    public synchronized void startRecordAutoPlayNext() {
        mTimeStamps.clear();
        mSurfaceValues.clear();
        mAutoPlayNext = true;
    }
}
