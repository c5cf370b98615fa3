/*
 * Stand-in for the crash SDK's configuration builder (the maker's crash reporter is not served).
 * The stand-in uses the crash callback, the device id and the block threshold; the other settings
 * are taken and not used.
 */
package com.qualafen.crashreporter.b;

public class b_2 {
    d_2 callback;
    String deviceId;
    int blockThreshold;

    public b_2 V(String uuid) {
        return this;
    }

    public b_2 W(String pCode) {
        return this;
    }

    public b_2 X(String p1Code) {
        return this;
    }

    public b_2 Y(String pfCode) {
        return this;
    }

    public b_2 Z(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public b_2 a0(String appVersion) {
        return this;
    }

    public b_2 b(boolean enabled) {
        return this;
    }

    public b_2 R(boolean enabled) {
        return this;
    }

    public b_2 S(String appId) {
        return this;
    }

    public b_2 T(d_2 callback) {
        this.callback = callback;
        return this;
    }

    public b_2 U(int blockThreshold) {
        this.blockThreshold = blockThreshold;
        return this;
    }

    public a a() {
        return new a(this);
    }
}
