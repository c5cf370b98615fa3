/*
 * Implements a pausable one-shot countdown on the main looper. setDuration stores the length in
 * milliseconds and an action value that is passed back to the listener when time runs out.
 * startTiming posts a delayed message for the time still left, pauseTiming cancels it and adds the
 * elapsed wall-clock time to a running total, and the next startTiming counts only what remains.
 * reset clears the durations and the total, while release also drops the listener.
 */
package com.norlelor.video.player.ui.ad.wholeconner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.player.utils.LogUtils;

public class GifAdTimer implements IGifAdTimer
{
    private final String TAG = "ad/GifAdTimer";
    private IGifAdTimerListener mTimerListener;
    private Handler mHandler;
    private int mDuration = 0;
    private int mNextAction; 
    /**
     * Wall-clock time of the latest startTiming; only meaningful while mIsTiming is true.
     */
    private long mStartCountSysTime = 0; 
    /**
     * Milliseconds already counted in earlier start/pause segments of the current duration.
     */
    private long mAllReadyCountTime = 0; 
    private boolean mIsTiming = false; 
    private static final int TIME_IS_UP = 1; 
    public GifAdTimer()
    {
        mHandler = new Handler(Looper.getMainLooper())
        {

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Runs on the main thread, so the listener is always called there.
                if (msg.what == TIME_IS_UP)
                {
                    timeIsUp();
                }
            }

        };
    }

    private void timeIsUp()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "timeIsUp mTimerListener = "+mTimerListener);
        }
        if(mTimerListener != null){
            mTimerListener.timeIsUp(mNextAction);
        }
    }
    @Override
    public void pauseTiming()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "pauseTiming mIsTiming = "+mIsTiming+"，mDuration = "+mDuration+"，mAllReadyCountTime = "+mAllReadyCountTime);
        }
        if(mIsTiming){
            mIsTiming = false;
            mHandler.removeMessages(TIME_IS_UP);
            // Example: duration 5000, started and paused after 2000 ms, leaves 2000 here, and the
            // next startTiming posts the message with a 3000 ms delay.
            mAllReadyCountTime = mAllReadyCountTime+(System.currentTimeMillis() - mStartCountSysTime);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "pauseTiming mAllReadyCountTime = "+mAllReadyCountTime);
            }
        }
    }

    @Override
    public void release()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "release ");
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        // Accumulated time and the duration are kept, unlike reset().
        mIsTiming = false;
        mTimerListener = null;
    }

    @Override
    public void reset()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "reset ");
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mIsTiming = false;
        mDuration = 0;
        mStartCountSysTime = 0;
        mAllReadyCountTime = 0;
    }

    @Override
    public void setDuration(int duration,int nextAction)
    {
        mDuration = duration;
        mNextAction = nextAction;
    }

    @Override
    public void setWholeConnerTimerListener(IGifAdTimerListener listener)
    {
        mTimerListener = listener;
    }

    @Override
    public void startTiming()
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "startTiming mIsTiming = "+mIsTiming);
        }
        // A repeated start while already timing is ignored. mIsTiming also stays true after the
        // time is up, so starting again needs pauseTiming, reset or release first.
        if(!mIsTiming){
            mIsTiming = true;
            mStartCountSysTime = System.currentTimeMillis();
            // Clears any pending message so only one expiry can be queued.
            mHandler.removeCallbacksAndMessages(null);
            int remain = mDuration - (int)mAllReadyCountTime;
            if(remain > 0){
                mHandler.sendEmptyMessageDelayed(TIME_IS_UP, remain);
            }else{
                // With no time left, for example a duration of 0, the listener fires synchronously
                // inside startTiming.
                timeIsUp();
            }
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "startTiming remain =  "+remain);
            }
        }
    }


}
