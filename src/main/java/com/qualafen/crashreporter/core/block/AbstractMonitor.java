/*
 * Base for the loop monitors: it keeps the sampler strategy given at construction and gives empty
 * defaults for the four loop callbacks. A subclass then overrides only the events it reacts to and
 * supplies isEnable.
 */
package com.qualafen.crashreporter.core.block;

abstract class AbstractMonitor implements IMonitor {
    private ISamplerStrategy mSamplerStrategy = null;

    AbstractMonitor(ISamplerStrategy samplerStrategy) {
        mSamplerStrategy = samplerStrategy;
    }

    ISamplerStrategy getSamplerStrategy() {
        return mSamplerStrategy;
    }

    abstract boolean isEnable();

    @Override
    public void printingOnceStart(long startTimestamp, long startThreadTimestamp) {

    }

    @Override
    public void printingOnceEnd(long endTimestamp, long endThreadTimestamp) {

    }

    @Override
    public void notifyBlockEvent(long timeCost, long threadTimeCost) {
    }

    @Override
    public void notifyLoopEvent(long startTime, long endTimestamp) {
    }
}
