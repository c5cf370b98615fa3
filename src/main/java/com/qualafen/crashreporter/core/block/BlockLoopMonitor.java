/*
 * Times each main-looper message by acting as the looper's Printer, which Android calls once
 * before and once after each dispatched message. The calls alternate: the first records wall and
 * thread-CPU start times and tells both child monitors to begin. The second reports a loop event,
 * reports a block when the wall time exceeds the sample threshold and the costs pass the dirty
 * check, and tells the children to end. Each event goes to BlockMonitor first and then to
 * BlockRateMonitor.
 */
package com.qualafen.crashreporter.core.block;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Printer;

public final class BlockLoopMonitor extends AbstractMonitor implements Printer {
    private static final String TAG = "BlockLoopMonitor";

    /**
     * Flips on each accepted println, so start and end are told apart purely by alternation.
     */
    private boolean mPrintingStarted;

    private long mStartTimestamp;
    private long mStartThreadTimestamp;

    private BlockMonitor mBlockMonitor;
    private BlockRateMonitor mBlockRateMonitor;

    BlockLoopMonitor(@NonNull ISamplerStrategy samplerStrategy, @NonNull BlockMonitor blockMonitor, @NonNull BlockRateMonitor blockRateMonitor) {
        super(samplerStrategy);

        mBlockMonitor = blockMonitor;
        mBlockRateMonitor = blockRateMonitor;
    }

    @Override
    public void println(String x) {
        // With both children disabled, the call is ignored without recording any time.
        if (!isEnable()) {
            return;
        }

        if (!mPrintingStarted) {
            mStartTimestamp = System.currentTimeMillis();
            mStartThreadTimestamp = SystemClock.currentThreadTimeMillis();

            mPrintingStarted = true;

            printingOnceStart(mStartTimestamp, mStartThreadTimestamp);
        } else {
            mPrintingStarted = false;

            long endTimestamp = System.currentTimeMillis();
            //loop event
            notifyLoopEvent(endTimestamp);

            //block event
            if (isBlock(endTimestamp)) {
                notifyBlockEvent(endTimestamp);
            }

            printingOnceEnd(endTimestamp, endTimestamp);
        }
    }

    /**
     * With a threshold of 500, a message taking 620 ms of wall time is a block, and one taking
     * exactly 500 ms is not.
     */
    private boolean isBlock(long endTimestamp) {
        return endTimestamp - mStartTimestamp > getSamplerStrategy().getSampleThreshold();
    }

    private void notifyBlockEvent(long endTimestamp) {
        // Thread CPU time excludes time the thread was not running, so threadTimeCost can be far
        // below timeCost when the main thread was waiting.
        long endThreadTime = SystemClock.currentThreadTimeMillis();

        long timeCost = endTimestamp - mStartTimestamp;
        long threadTimeCost = endThreadTime - mStartThreadTimestamp;

        //丢弃异常的耗时数据：CPU时间小于1，或任一耗时超过10秒
        if (isDirty(timeCost, threadTimeCost)) {
            return;
        }

        notifyBlockEvent(timeCost, threadTimeCost);
    }

    /**
     * For example, 620 and 0 are dirty, 12000 and 300 are dirty, and 620 and 40 are reported.
     */
    private boolean isDirty(long timeCost, long threadTimeCost) {
        return threadTimeCost < 1 || timeCost > 10000 || threadTimeCost > 10000;
    }

    private void notifyLoopEvent(long endTimestamp) {
        notifyLoopEvent(mStartTimestamp, endTimestamp);
    }

    @Override
    boolean isEnable() {
        // True when either child monitor is enabled.
        return (mBlockMonitor != null && mBlockMonitor.isEnable())
                || (mBlockRateMonitor != null && mBlockRateMonitor.isEnable());
    }

    @Override
    public void printingOnceStart(long startTimestamp, long startThreadTimestamp) {
        //让采集线程做启动操作
        mBlockMonitor.printingOnceStart(startTimestamp, startThreadTimestamp);
        mBlockRateMonitor.printingOnceStart(startTimestamp, startThreadTimestamp);
    }

    @Override
    public void printingOnceEnd(long endTimestamp, long endThreadTimestamp) {
        mBlockMonitor.printingOnceEnd(endTimestamp, endThreadTimestamp);
        mBlockRateMonitor.printingOnceEnd(endTimestamp, endThreadTimestamp);
    }

    @Override
    public void notifyBlockEvent(long timeCost, long threadTimeCost) {
        mBlockMonitor.notifyBlockEvent(timeCost, threadTimeCost);
        mBlockRateMonitor.notifyBlockEvent(timeCost, threadTimeCost);
    }

    @Override
    public void notifyLoopEvent(long startTime, long endTimestamp) {
        mBlockMonitor.notifyLoopEvent(startTime, endTimestamp);
        mBlockRateMonitor.notifyLoopEvent(startTime, endTimestamp);
    }
}
