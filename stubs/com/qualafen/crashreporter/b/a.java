/*
 * Stand-in for the crash SDK's configuration (the maker's crash reporter is not served): the
 * crash callback, device id and block threshold the builder was given.
 */
package com.qualafen.crashreporter.b;

public class a {
    final d_2 callback;
    final String deviceId;
    final int blockThreshold;

    a(b_2 builder) {
        this.callback = builder.callback;
        this.deviceId = builder.deviceId;
        this.blockThreshold = builder.blockThreshold;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getBlockThreshold() {
        return blockThreshold;
    }

    public d_2 getCallback() {
        return callback;
    }
}
