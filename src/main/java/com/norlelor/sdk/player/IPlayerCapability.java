package com.norlelor.sdk.player;

/** The device's player capabilities by feature. */
public interface IPlayerCapability {
    class CapabilityFeature {
        /** HEVC 4K at 25 fps, SDR. */
        public static final long sHevc4K25Sdr = 1L;
    }
}
