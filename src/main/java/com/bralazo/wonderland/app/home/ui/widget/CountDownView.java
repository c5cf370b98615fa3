/*
 * Counts whole seconds down to zero in this TextView, showing each value, reporting each tick and
 * the finish to a CountDownListener, and optionally playing a scale-in animation on each tick.
 * init must supply a listener before start, because start and stop do nothing while it is null.
 * start calls tick, which reposts itself every 1000 ms through the handler; stop drops pending
 * posts and ends the animation. remainingSeconds is shared by all three and is not reset by stop.
 */
package com.bralazo.wonderland.app.home.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.bralazo.wonderland.app.home.fullscreenlogin.CountDownListener;

public class CountDownView extends TextView
{
    private CountDownListener countDownListener;
    /**
     * Ticks are posted to the main looper, so setText and the listener callbacks run on the UI
     * thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    /**
     * Starts at 0, so calling start without a positive init shows 0 and finishes on the first
     * tick.
     */
    private int remainingSeconds = 0;
    private ObjectAnimator scaleAnimator;
    private boolean scaleEnabled = false;
    private boolean started = false;

    public CountDownView(final Context context) {
        super(context);
    }

    public CountDownView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CountDownView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Builds the animator only once and reuses it after that; it grows the view from 20% to full
     * size in 400 ms, well inside the one-second tick.
     */
    private void initAnimator() {
        LogUtils.d("Ui/CountDownView", "initAnimator");
        if (this.scaleAnimator != null) {
            LogUtils.d("Ui/CountDownView", "initAnimator, scaleAnimator has already been init");
        }
        else {
            this.scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.0f) });
            this.scaleAnimator.setDuration(400L);
        }
    }

    // Shows the current value and schedules the next tick one second later until zero is reached.
    private void tick() {
        this.setText(String.valueOf(this.remainingSeconds));
        // With init(3), start shows 3, 2 and 1 a second apart and reports each, then shows 0 and
        // finishes. stop runs before onCountDownFinish, so the listener already sees isStart() as
        // false.
        if (this.remainingSeconds <= 0) {
            this.stop();
            this.countDownListener.onCountDownFinish();
        }
        else {
            if (this.scaleEnabled) {
                this.startScaleAnim();
            }
            this.countDownListener.onCountDownTick(this.remainingSeconds);
            // Decremented after reporting, so the listener gets the value that is on screen.
            --this.remainingSeconds;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CountDownView.this.tick();
                }
            }, 1000L);
        }
    }

    private void startScaleAnim() {
        LogUtils.d("Ui/CountDownView", "startScaleAnim");
        if (this.scaleAnimator == null) {
            LogUtils.d("Ui/CountDownView", "startScaleAnim, scaleAnimator == null");
        }
        else {
            this.scaleAnimator.start();
        }
    }

    private void stopScaleAnim() {
        LogUtils.d("Ui/CountDownView", "stopScaleAnim");
        if (this.scaleAnimator == null) {
            LogUtils.d("Ui/CountDownView", "stopScaleAnim, scaleAnimator == null");
        }
        else {
            this.scaleAnimator.end();
        }
    }

    public void init(int seconds, CountDownListener countDownListener, boolean scaleEnabled) {
        LogUtils.d("Ui/CountDownView", "init = ", seconds);
        // A zero or negative count keeps the previous value rather than resetting it.
        if (seconds > 0) {
            this.remainingSeconds = seconds;
        }
        this.countDownListener = countDownListener;
        this.scaleEnabled = scaleEnabled;
        // The animator is only built when scaling is asked for; startScaleAnim and stopScaleAnim
        // just log when it is missing.
        if (this.scaleEnabled) {
            this.initAnimator();
        }
    }

    public void init(int seconds, CountDownListener countDownListener) {
        this.init(seconds, countDownListener, false);
    }

    public boolean isStart() {
        return this.started;
    }

    public void start() {
        // The started guard keeps a second start from queuing a second, parallel tick chain.
        if (!this.started && this.countDownListener != null) {
            LogUtils.d("Ui/CountDownView", "start = ", this.remainingSeconds);
            this.started = true;
            this.tick();
        }
    }

    public void stop() {
        if (this.started && this.countDownListener != null) {
            LogUtils.d("Ui/CountDownView", "stop = ", this.remainingSeconds);
            // Drops the pending next tick; remainingSeconds is kept, so a later start continues
            // from the next value.
            this.handler.removeCallbacksAndMessages(null);
            this.started = false;
            if (this.scaleEnabled) {
                this.stopScaleAnim();
            }
        }
    }
}
