/*
 * Pairs a start time on the elapsedRealtime clock with a duration, where -1 means never expire.
 */
package com.bralazo.wonderland.lib.share.cache.expiry;

import android.os.SystemClock;

public final class ExpiryPolicy{
    private long duration;
    private long timestamp;

    public ExpiryPolicy(long timestamp, long duration) {
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public boolean isExpired() {
        // For example, with timestamp 1000 and duration 500, this turns true once elapsedRealtime
        // passes 1500. The comparison is strict, so at exactly 1500 the entry is still live.
        return duration != -1 && SystemClock.elapsedRealtime() - timestamp > duration;
    }

}
