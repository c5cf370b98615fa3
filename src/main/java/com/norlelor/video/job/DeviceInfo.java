package com.norlelor.video.job;

/**
 * Facts about the device that size the thread pools.
 */
public class DeviceInfo {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
