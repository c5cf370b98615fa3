/*
 * Forwards block events and each loop event to an optional FrozenListener, each inside its own
 * JobManager job and only while the strategy's isNeedSampler is true. With the one-argument
 * constructor the listener is null and every event is dropped. The start and end callbacks keep
 * the empty behaviour of the base class.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.JobManager;

final class BlockRateMonitor extends AbstractMonitor {
    private FrozenListener mFrozenListener;

    BlockRateMonitor(ISamplerStrategy samplerStrategy) {
        super(samplerStrategy);
        mFrozenListener = null;
    }

    BlockRateMonitor(ISamplerStrategy samplerStrategy, FrozenListener frozenListener) {
        super(samplerStrategy);

        mFrozenListener = frozenListener;
    }

    @Override
    boolean isEnable() {
        return getSamplerStrategy().isNeedSampler();
    }

    @Override
    public void notifyBlockEvent(final long timeCost, final long threadTimeCost) {
        if (isEnable() && mFrozenListener != null) {
            JobManager.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    mFrozenListener.onFrozenEvent(timeCost, threadTimeCost);
                }
            });
        }
    }

    @Override
    public void notifyLoopEvent(final long startTime, final long endTimestamp) {
        if (isEnable() && mFrozenListener != null) {
            JobManager.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    mFrozenListener.onFrozenLoopEvent(startTime, endTimestamp);
                }
            });
        }
    }

    interface FrozenListener {
        void onFrozenEvent(long timeCosts, long threadTimeCosts);

        void onFrozenLoopEvent(long startTime, long endTimestamp);
    }
}
