/*
 * A fixed sampling choice of 1 in 10000, made once when each instance is created. isSamplerOpen
 * always returns true, so the result depends only on SamplerUtils.isSampler. Both thresholds are
 * 0.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.SamplerUtils;

@Deprecated
public final class DefaultSampleStrategy implements ISamplerStrategy {

    private static final int SAMPLER_RATE = 1;
    private static final int SAMPLER_RATE_BASE = 10000;

    /**
     * The field initializer calls isSamplerOpen during construction; this is fine because that
     * method returns a constant.
     */
    private final boolean mIsNeedStrategy = isSamplerOpen() && SamplerUtils.isSampler(SAMPLER_RATE, SAMPLER_RATE_BASE);

    DefaultSampleStrategy() {
    }

    @Override
    public boolean isNeedSampler() {
        return mIsNeedStrategy;
    }

    @Override
    public int getSampleThreshold() {
        return 0;
    }

    @Override
    public boolean isSamplerOpen() {
        return true;
    }

    @Override
    public int getStackCollectThreshold() {
        return 0;
    }
}
