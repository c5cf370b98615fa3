/*
 * Base for ad hint items that hold a request position, a show position and a sequence id fixed at
 * construction. Subclasses set mAdType and decide in checkIfNotifyShowData when to call the
 * listener stored by setOnAdHintListener.
 */
package com.norlelor.video.player.ads;

/**
 * 广告事件触发
 * 
 */
public abstract class AbsAdHintItem implements IAdHintItem {
    private final String TAG = "Player/Lib/Ads/AbsAdHintItem@"
            + Integer.toHexString(hashCode());
    /**
     * Stays 0 until a subclass constructor assigns it. The corner item assigns 3, and toString
     * reports it.
     */
    protected int mAdType;
    protected long mRequestDataPos;
    protected long mShowDataPos;
    protected int mSequenceId;

    protected IAdHintItem.AdHintListener mHintListener;

    public AbsAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        mRequestDataPos = requestDataPos;
        mShowDataPos = showDataPos;
        mSequenceId = sequenceId;
    }

    @Override
    public int getAdType() {
        return mAdType;
    }

    @Override
    public void setOnAdHintListener(IAdHintItem.AdHintListener adlistener) {
        this.mHintListener = adlistener;
    }

    @Override
    public String toString() {
        return TAG + "(type=" + mAdType + ", requestDataPos=" + mRequestDataPos + ", showDataPos="
                + mShowDataPos + ", sequenceId=" + mSequenceId + ")";
    }
}
