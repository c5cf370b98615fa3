package com.norlelor.video.player.ads;

import com.norlelor.sdk.player.utils.LogUtils;

/**
 * 浮层广告事件触发
 * 
 */
public class CommonOverlayAdHintItem extends AbsAdHintItem {
    private final String TAG = "Player/Lib/Ads/CommonOverlayAdHintItem@"
            + Integer.toHexString(hashCode());

    /**
     * Idle until a request is noted. Showing or rewinding returns the state to idle.
     */
    private interface State{
        int STATE_IDLE = 0;//初始状态
        int STATE_REQUESTNOTIFIED = 1;//需要请求通知状态
    }
    
    private int mCurrentState = State.STATE_IDLE;
    
    public CommonOverlayAdHintItem(long requestDataPos, long showDataPos, int sequenceId) {
        super(requestDataPos, showDataPos, sequenceId);
        mAdType = 5;
        LogUtils.d(TAG, "init, mRequestDataPos:" + mRequestDataPos + ", mShowDataPos:" + mShowDataPos
                              + ", mSequenceId:" + mSequenceId);
    }

    /**
     * onShowData fires once per request, when the position reaches mShowDataPos in
     * STATE_REQUESTNOTIFIED. The state returns to idle only if a listener received it. Positions
     * between the request and show points note the request.
     */
    @Override
    public void checkIfNotifyShowData(long curPos) {
        LogUtils.d(TAG, "checkIfNotifyShowData(currentPosition:" + curPos + "), " + this);
        if(curPos >= mShowDataPos){
            if(mCurrentState==State.STATE_REQUESTNOTIFIED){
                if(mHintListener != null){
                    mHintListener.onShowData(mShowDataPos);
                    mCurrentState = State.STATE_IDLE;
                }
            }
        }else if(curPos < mRequestDataPos){
            mCurrentState = State.STATE_IDLE;
        }else{
            mCurrentState = State.STATE_REQUESTNOTIFIED;
        }
    }

}
