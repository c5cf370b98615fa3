/*
 * Stand-in for the crash SDK's main-looper monitor contract (the maker's crash reporter is not
 * served): the events BlockLoopMonitor sends each monitor.
 */
package com.qualafen.crashreporter.core.block;

interface IMonitor {
    void printingOnceStart(long startTimestamp, long startThreadTimestamp);

    void printingOnceEnd(long endTimestamp, long endThreadTimestamp);

    void notifyBlockEvent(long timeCost, long threadTimeCost);

    void notifyLoopEvent(long startTime, long endTimestamp);
}
