/*
 * onAdd stamps each non-accumulate pingback with its add time. onHandlePingback later reads these
 * stamps in handling order and chains pingbacks whose stamp is within 200 ms of the previous one
 * into a burst. When a longer gap ends a burst, one of 15 or more gaps is reported as an error,
 * sampled outside debug mode. In debug mode, a burst of 10 or more is only logged. The timing
 * fields and the record list carry state between calls, so a pingback counts only if onAdd ran for
 * it first.
 */
package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * This class watches pingbacks add frequency.
 * It logs and reports when a lot of
 * pingbacks are added with a small interval.
 */
class PingbackFrequencyMonitor extends AbstractPingbackMonitor {

    /**
     * This is the largest gap, in milliseconds, between two add times that still continues a
     * burst. A gap of exactly 200 ms counts.
     */
    private static final long INTERVAL_THRESHOLD = 200L;
    private static final int ACCEPTABLE_COUNT_PER_INTERVAL = 15;
    /**
     * Bursts from this size up to 14 are only logged, and only in debug mode.
     */
    private static final int DEBUG_LOG_COUNT = 10;

    @Override
    public String getName() {
        return "PingbackFrequencyMonitor";
    }

    @Override
    public void onAdd(@Nullable Pingback pingback) {
        if (pingback != null && !pingback.isAccumulate()) {
            pingback.setAddTimestamp(System.currentTimeMillis());
        }
    }

    private void reportFrequency(long interval, int count, boolean err) {
        // Outside debug mode only error calls pass this guard, so a non-error burst never reaches
        // the sampling step.
        if (PingbackLog.isDebug() || err) {
            boolean report = false;
            if (!PingbackLog.isDebug()) {
                // Outside debug mode only a small sample is reported
                int rand = (new Random().nextInt(100000));
                // Only 10 of the 100000 possible values report, about one call in 10000.
                if (rand > 0 && rand <= 10) {
                    report = true;
                }
            } else {
                report = true;
            }
            if (report) {
                // Every shown call passes a count of at least 10, so the divisor is never zero.
                long avg = interval / (count - 1);
                StringBuilder builder = new StringBuilder();
                builder.append(count)
                        .append(" Pingbacks ")
                        .append(interval)
                        .append(" ms, average ")
                        .append(avg)
                        .append(" ms.");
                // Records hold the URL and params of each pingback after the one that opened the
                // burst.
                if (!mUrlRecords.isEmpty()) {
                    builder.append('\n');
                    synchronized (mUrlRecords) {
                        for (String URL : mUrlRecords) {
                            builder.append(URL).append('\n');
                        }
                    }
                }
                String msg = builder.toString();
                PingbackLog.v(getName(), msg);
                if (err) {
                    // Only error bursts go to the exception report. Debug-only bursts stop at the
                    // verbose log above.
                    PingbackBizExceptionUtils.report("PM_frequency_too_high", msg, 100);
                }
            }
        }
    }

    /**
     * -1 means there is no baseline yet, so the next stamped pingback only sets it.
     */
    private long mPrevAddedTimestamp = -1L;
    private long mSeqStartTimestamp = -1L;
    /**
     * This counts the within-threshold gaps in the current burst, which is one less than the
     * pingbacks in it.
     */
    private int mCounter = 0;
    private final List<String> mUrlRecords = new LinkedList<>();

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, int otherId) {
        if (pingback != null && !pingback.isAccumulate()) {
            long currentTime = pingback.getAddTimestamp();
            // Accumulate pingbacks and ones never stamped by onAdd are skipped without moving the
            // baseline.
            if (currentTime <= 0L) {
                return;
            }
            if (mPrevAddedTimestamp > 0L) {
                if (currentTime - mPrevAddedTimestamp <= INTERVAL_THRESHOLD) {
                    if (mCounter == 0) {
                        // The burst opened with the previous pingback, so its stamp is the start.
                        // After 0, 100 and 250 ms the counter is 2, and the interval is 250 once
                        // the burst ends.
                        mSeqStartTimestamp = mPrevAddedTimestamp;
                    }
                    Map<String, String> params = pingback.getParams();
                    String record = pingback.getUrl() + "; [params]: " + params.toString();
                    synchronized (mUrlRecords) {
                        mUrlRecords.add(record);
                    }
                    ++mCounter;
                } else {
                    // A burst is judged only when a longer gap arrives, so one still running is
                    // never reported.
                    if (mCounter >= ACCEPTABLE_COUNT_PER_INTERVAL) {
                        long interval = mPrevAddedTimestamp - mSeqStartTimestamp;
                        reportFrequency(interval, mCounter, true);
                    } else if (PingbackLog.isDebug()) {
                        if (mCounter >= DEBUG_LOG_COUNT) {
                            long interval = mPrevAddedTimestamp - mSeqStartTimestamp;
                            reportFrequency(interval, mCounter, false);
                        }
                    }
                    // The pingback that broke the chain becomes the new baseline just below and
                    // can open the next burst.
                    mSeqStartTimestamp = -1L;
                    mCounter = 0;
                    mUrlRecords.clear();
                }

            }
            // Updated for every stamped non-accumulate pingback, so each gap is measured against the
            // one just before it.
            mPrevAddedTimestamp = pingback.getAddTimestamp();
        }
    }

    @Override
    public void reset() {
        // After this, the next stamped pingback only sets a fresh baseline and cannot end or
        // extend an earlier burst.
        mPrevAddedTimestamp = -1L;
        mSeqStartTimestamp = -1L;
        mCounter = 0;
    }
}
