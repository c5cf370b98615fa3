/*
 * Decides once, at construction, whether block sampling applies to this device. The open flag is
 * combined with SamplerUtils.isSampler applied to the rate parsed from blockRate, and the result
 * is cached. Both thresholds are 0.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.SamplerUtils;

@Deprecated
public class BlockSampleStrategy implements ISamplerStrategy {

    private static final String TAG = "BlockSamplerStrategy";

    private final boolean mIsSamplerOpen;
    private final boolean mIsNeedSampler;

    private int mBlockRate = 1;
    private int mBlockRateBase = 10000;

    public BlockSampleStrategy(boolean isBlockOpen, String blockRate) {
        mIsSamplerOpen = isBlockOpen;
        try {
            // If parsing throws, mBlockRate and mBlockRateBase keep their defaults of 1 and 10000.
            int[] res = SamplerUtils.analysisDecimal(blockRate);
            mBlockRate = res[0];
            mBlockRateBase = res[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // isSamplerOpen is read here after mIsSamplerOpen has been assigned, so the open flag is
        // already set.
        mIsNeedSampler = isSamplerOpen() && SamplerUtils.isSampler(mBlockRate, mBlockRateBase);
        DebugLog.d(TAG, "IsNeedSampler = " + mIsNeedSampler);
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
