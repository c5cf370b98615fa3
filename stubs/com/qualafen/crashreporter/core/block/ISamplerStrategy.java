/*
 * Stand-in for the crash SDK's sampling contract (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.core.block;

public interface ISamplerStrategy {
    boolean isNeedSampler();

    int getSampleThreshold();

    boolean isSamplerOpen();

    int getStackCollectThreshold();
}
