/*
 * Fires the corner ad's show hint when the playback position falls in the same whole second as
 * mShowDataPos, comparing both after integer division by 1000. It fires once per visit to that
 * second, and leaving the second re-arms it, so seeking back fires it again.
 */
package com.norlelor.video.player.ads;

import com.norlelor.sdk.player.utils.LogUtils;

/**
 * 角标广告事件触发
 * 
 */
public class CornerAdHintItem extends AbsAdHintItem {
    private final String TAG = "Player/Lib/Ads/CornerAdHintItem@"
            + Integer.toHexString(hashCode());
    
    private boolean mHasNotifyReqData;
    private boolean mHasNotifyShowData;
    
    public CornerAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        super(requestDataPos, showDataPos, sequenceId);
        mAdType = 3;
        LogUtils.d(TAG, "init, mRequestDataPos:" + mRequestDataPos + ", mShowDataPos:" + mShowDataPos
                              + ", mSequenceId:" + mSequenceId);
    }

    @Override
    public void checkIfNotifyShowData(long curPos) {
        LogUtils.d(TAG, "checkIfNotifyShowData(currentPosition:" + curPos + "), " + this);
        // For a show position of 30500, positions 30000 through 30999 all give 30 and match, while
        // 31000 gives 31 and re-arms. The flag is set only when a listener exists, so a listener
        // set later still receives the hint within that second.
        if(curPos/1000L == mShowDataPos/1000L){
            //没有通知过
            if(!mHasNotifyShowData){
                if(mHintListener != null){
                    mHintListener.onShowData(mShowDataPos);
                    mHasNotifyShowData = true;
                }
            }
        }else{
            mHasNotifyShowData = false;
        }
    }

}
