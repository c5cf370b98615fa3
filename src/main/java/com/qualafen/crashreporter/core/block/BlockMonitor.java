/*
 * Turns loop callbacks into stack collection and block notifications. The start and end of each
 * message start and stop the stack collector, and a block event is handed to every registered
 * listener inside one JobManager job instead of inside the println call. Each action is gated on
 * the strategy's isNeedSampler.
 */
package com.qualafen.crashreporter.core.block;

import android.support.annotation.NonNull;

import com.qualafen.crashreporter.utils.JobManager;

import java.util.ArrayList;

final class BlockMonitor extends AbstractMonitor {
    private ArrayList<BlockListener> mBlockListenerList = new ArrayList<>();
    private BlockStackCollector mBlockStackCollector;
    BlockMonitor(@NonNull ISamplerStrategy samplerStrategy, BlockStackCollector blockStackCollector) {
        super(samplerStrategy);
        mBlockStackCollector = blockStackCollector;
    }

    void registerBlockListener(BlockListener blockListener) {
        // Null listeners are skipped; adding the same listener twice means it is notified twice.
        if (blockListener != null) {
            mBlockListenerList.add(blockListener);
        }
    }

    @Override
    boolean isEnable() {
        return getSamplerStrategy().isNeedSampler();
    }

    @Override
    public void printingOnceStart(long startTimestamp, long startThreadTimestamp) {
        if (!isEnable()) {
            return;
        }

        if (mBlockStackCollector != null) {
            mBlockStackCollector.start();
        }
    }

    @Override
    public void printingOnceEnd(long endTimestamp, long endThreadTimestamp) {
        if (!isEnable()) {
            return;
        }

        if (mBlockStackCollector != null) {
            mBlockStackCollector.stop();
        }
    }

    @Override
    public void notifyBlockEvent(final long timeCost, final long threadTimeCost) {
        // All listeners run in registration order inside a single posted job.
        if (isEnable() && mBlockListenerList.size() > 0) {
            JobManager.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    for (BlockListener blockListener : mBlockListenerList) {
                        blockListener.onBlockEvent(timeCost, threadTimeCost);
                    }
                }
            });
        }
    }

    interface BlockListener {
        void onBlockEvent(long timeCost, long threadTimeCost);
    }
}
