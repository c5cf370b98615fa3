/*
 * A sampling strategy driven by a switch and a block threshold set from outside. The switch
 * answers both isNeedSampler and isSamplerOpen and can be changed after construction through
 * setSampleSwitch.
 */
package com.qualafen.crashreporter.core.block;

public class NewBlockSampleStrategy implements ISamplerStrategy {

    private boolean mSampleSwitch;  //采样开关
    private int mBlockThreshold;  //采样阈值

    public NewBlockSampleStrategy(int blockThreshold,boolean sampleSwitch){
        mBlockThreshold = blockThreshold;
        mSampleSwitch = sampleSwitch;
    }

    @Override
    public boolean isNeedSampler() {
        return mSampleSwitch;
    }

    @Override
    public int getSampleThreshold() {
        return mBlockThreshold;
    }

    @Override
    public boolean isSamplerOpen() {
        return mSampleSwitch;
    }

    @Override
    public int getStackCollectThreshold() {
        // 80% of the block threshold, truncated; for example, 1000 gives 800 and 7 gives 5.
        return (int)(mBlockThreshold*0.8f);
    }

    /**
     * Changes the results of both isNeedSampler and isSamplerOpen.
     */
    public void setSampleSwitch(boolean sampleSwitch){
        this.mSampleSwitch = sampleSwitch;
    }
}
