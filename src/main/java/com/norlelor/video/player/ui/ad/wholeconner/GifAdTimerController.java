/*
 * Alternates a show phase and a hide phase with a single GifAdTimer. setTimeInfo stores both
 * durations, arms the timer for the show phase and immediately reports timeToshow. When the timer
 * fires, the controller re-arms it for the phase just entered with the opposite next action,
 * updates mState and notifies the listener. Show time counts only between onShow and onHide. The
 * hide countdown starts on onHide, so the timer never runs on its own after a phase change.
 */
package com.norlelor.video.player.ui.ad.wholeconner;

import com.norlelor.sdk.player.utils.LogUtils;

public class GifAdTimerController implements IGifAdTimerController
{
    private final String TAG = "ad/GifAdTimerController";
    private IGifAdTimer mWholeConnerTimer;
    private IGifAdTIUListener mTIUListener;

    /**
     * Action codes passed to the timer as nextAction and handed back to timeIsUp.
     */
    private final int SHOW = 0;
    private final int HIDE = 1;

    /**
     * Begins in the hide state, so onShow starts nothing until setTimeInfo has switched to the
     * show phase.
     */
    private GifAdTimerState mState = GifAdTimerState.STATE_IN_HIDE_TIME;
    private int mShowDuration = 0;
    private int mHideDuration = 0;

    public GifAdTimerController(){

        mWholeConnerTimer = new GifAdTimer();
        mWholeConnerTimer.setWholeConnerTimerListener(mWholeConnerTimerListener);
    }
    

    /**
     * Resetting first clears time accumulated in the previous phase. Example: SHOW arms
     * mShowDuration with next action HIDE, and HIDE arms mHideDuration with next action SHOW.
     */
    private void initNexDurationAndAction(int action)
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"initNexDurationAndAction  state = "+mState+"，mTIUListener = "+mTIUListener+"，curAction = "+action);
        }
        mWholeConnerTimer.reset();
        switch(action)
        {
        case SHOW:
            mWholeConnerTimer.setDuration(mShowDuration, HIDE);
            break;
        case HIDE:
            mWholeConnerTimer.setDuration(mHideDuration, SHOW);
            break;
        }

    }

    private IGifAdTimerListener mWholeConnerTimerListener = new IGifAdTimerListener(){

        @Override
        public void timeIsUp(int nextAction)
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"timeIsUp  state = "+mState+"，mTIUListener = "+mTIUListener +"，mHideDuration = "+mHideDuration);
            }
            // Re-arming comes before the state change and callback, so a listener that calls
            // onShow or onHide from its callback finds the timer reset and set to the new phase.
            initNexDurationAndAction(nextAction);
            if(nextAction == HIDE)
            {
                timeToHide();
            }else if(nextAction == SHOW){
                timeToshow();
            }
        }
    };

    private void timeToHide()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"timeToHide  state = "+mState+"，mTIUListener = "+mTIUListener +"，mHideDuration = "+mHideDuration);
        }
        mState = GifAdTimerState.STATE_IN_HIDE_TIME;
        if (mTIUListener != null)
        {
            mTIUListener.timeTohide();
        }
    }

    private void timeToshow()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"timeToshow  state = "+mState+"，mTIUListener = "+mTIUListener);
        }
        mState = GifAdTimerState.STATE_IN_SHOW_TIME;
        if (mTIUListener != null)
        {
            mTIUListener.timeToshow();
        }
    }

    @Override
    public void onHide()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"pauseTiming state = "+mState);
        }
        if(mState == GifAdTimerState.STATE_IN_SHOW_TIME)
        {
            mWholeConnerTimer.pauseTiming();
        }
        // With an interval of 0 the hide phase never starts counting, so the controller stays
        // hidden until setTimeInfo is called again.
        if(mState == GifAdTimerState.STATE_IN_HIDE_TIME && mHideDuration > 0){
            mWholeConnerTimer.startTiming();
        }
    }

    @Override
    public void onShow()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"startTiming state = "+mState);
        }
        // A duration of 0 means the show phase never expires.
        if(mState == GifAdTimerState.STATE_IN_SHOW_TIME && mShowDuration > 0){
            mWholeConnerTimer.startTiming();
        }
    }

    @Override
    public void release()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"release mState = "+mState);
        }
        // Keeps mState and both durations; only the listener and the timer's pending messages are
        // dropped.
        mTIUListener = null;
        mWholeConnerTimer.release();
    }

    @Override
    public void reset()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"reset mState = "+mState);
        }
        mState = GifAdTimerState.STATE_IN_HIDE_TIME;
        mShowDuration = 0;
        mHideDuration = 0;
        mWholeConnerTimer.reset();
    }

    @Override
    public void setTimeInfo(int duration, int interval)
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"setTimeInfo duration = "+duration+"interval = "+interval+"，state = "+mState);
        }
        mShowDuration = duration;
        mHideDuration = interval;
        // Arms the timer before timeToshow so that an onShow call made from the listener
        // immediately starts the show countdown.
        initNexDurationAndAction(SHOW);
        timeToshow();
    }

    @Override
    public void setTimeIsUpListener(IGifAdTIUListener timeIsUpListener)
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG,"setTimeIsUpListener  = "+timeIsUpListener);
        }
        mTIUListener = timeIsUpListener;
    }


}
