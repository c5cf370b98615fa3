/*
 * Samples stacks periodically on the timer thread handler. start posts a runnable after the
 * strategy's collect threshold, and each run calls doCollect and reposts itself every sample
 * interval until stop clears the flag and removes pending callbacks. start and stop do nothing
 * until a strategy that needs sampling has been set through setSamplerStrategy.
 */
package com.qualafen.crashreporter.core.block;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractStackCollector {
    private static final int DEFAULT_SAMPLE_INTERVAL = 300;

    private long mSampleInterval;
    private AtomicBoolean mShouldSample = new AtomicBoolean(false);

    private ISamplerStrategy mSamplerStrategy = null;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doCollect();

            // Reposts only while sampling is on, so a run already executing when stop is called
            // ends the chain.
            if (mShouldSample.get()) {
                HandlerThreadFactory.getTimerThreadHandler().postDelayed(mRunnable, mSampleInterval);
            }
        }
    };

    AbstractStackCollector(long sampleInterval) {
        // A zero interval falls back to 300 ms; for example, an interval of 0 gives a sample every
        // 300 ms after the first delay.
        mSampleInterval = 0 == sampleInterval ? DEFAULT_SAMPLE_INTERVAL : sampleInterval;
    }

    abstract void doCollect();

    public void start() {
        if (mSamplerStrategy == null || !mSamplerStrategy.isNeedSampler()) {
            return;
        }

        if (!mShouldSample.get()) {
            mShouldSample.set(true);

            // Removing before posting keeps at most one pending copy of the runnable on the
            // handler.
            HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(mRunnable);
            HandlerThreadFactory.getTimerThreadHandler().postDelayed(mRunnable, mSamplerStrategy.getStackCollectThreshold());
        }
    }

    public void stop() {
        if (mSamplerStrategy == null || !mSamplerStrategy.isNeedSampler()) {
            return;
        }

        if (mShouldSample.get()) {
            mShouldSample.set(false);
            HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(mRunnable);
        }
    }

    ISamplerStrategy getSamplerStrategy() {
        return mSamplerStrategy;
    }

    void setSamplerStrategy(ISamplerStrategy samplerStrategy) {
        mSamplerStrategy = samplerStrategy;
    }
}
