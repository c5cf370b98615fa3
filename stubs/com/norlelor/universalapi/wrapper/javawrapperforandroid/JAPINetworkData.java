package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Stand-in for the native universal API library's timing of one network exchange (the library can't
 * be had).
 */
public class JAPINetworkData {
    public long total_time_ms;
}
