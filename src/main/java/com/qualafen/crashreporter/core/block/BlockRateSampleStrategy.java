/*
 * Decides once, at construction, whether this device samples frozen-frame data. The rate string is
 * parsed by SamplerUtils into a numerator and a base, and the result is the open flag combined
 * with SamplerUtils.isSampler. Both thresholds are 0.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.SamplerUtils;

@Deprecated
final class BlockRateSampleStrategy implements ISamplerStrategy {

    private static final String TAG = "FrozenSampleStrategy";

    private final boolean mIsSamplerOpen;
    private final boolean mIsNeedSampler;

    BlockRateSampleStrategy(boolean isFrozenOpen, String frozenFrameRate) {
        mIsSamplerOpen = isFrozenOpen;
        // Defaults of 1 in 10000 stay in place if analysisDecimal throws for any reason, including
        // a null or malformed string.
        int rate = 1;
        int rateBase = 10000;
        try {
            int[] res = SamplerUtils.analysisDecimal(frozenFrameRate);
            rate = res[0];
            rateBase = res[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Because the result is cached, every later call gives the same answer for this instance.
        mIsNeedSampler = isNeedSampler(rate, rateBase);
    }

    private boolean isNeedSampler(int rate, int rateBase) {
        return isSamplerOpen() && SamplerUtils.isSampler(rate, rateBase);
    }

    @Override
    public boolean isNeedSampler() {
        return mIsNeedSampler;
    }

    @Override
    public int getSampleThreshold() {
        return 0;
    }

    @Override
    public boolean isSamplerOpen() {
        return mIsSamplerOpen;
    }

    @Override
    public int getStackCollectThreshold() {
        return 0;
    }
}
