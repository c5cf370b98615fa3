/*
 * Switches between its first two children on a timer. The visible child slides up and out while
 * the other slides up into place and fades in. start queues a delayed message on a handler bound
 * to the creating thread's looper. Each message runs one swap and re-queues itself after the
 * interval, until stop or release removes it. Swaps only happen while the mode is MODE_ALTERNATE,
 * so setMode must be called with it, since the default is MODE_NORMAL.
 */
package com.norlelor.video.player.ui.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class AlternatelView extends FrameLayout {
    private static final int ALTERNATE = 0;
    private static final int DEFAULT_DURATION = 500;
    /**
     * Default delay in milliseconds between swaps, used until setIntervalTime changes it.
     */
    private static final int DEFAULT_TIME = 3000;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_NORMAL = 0;
    /**
     * Length in milliseconds of each slide and fade animation. Both animators of a swap use it.
     */
    private int mDuration = DEFAULT_DURATION;
    /**
     * Each message does one swap and posts the next. The loop ends when the mode leaves
     * MODE_ALTERNATE, fewer than two children remain, or stop/release removes the ALTERNATE message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (AlternatelView.this.mMode == MODE_ALTERNATE && AlternatelView.this.getChildCount() > 1) {
                AlternatelView.this.alternatel();
                // The next swap is scheduled after this one starts, so the interval counts from
                // the start of the animation. An interval shorter than the duration lets a new
                // swap begin while the last one is still running.
                sendEmptyMessageDelayed(ALTERNATE, (long) AlternatelView.this.mIntervalTime);
            }
        }
    };
    private int mIntervalTime = DEFAULT_TIME;
    private int mMode = MODE_NORMAL;

    public AlternatelView(Context context) {
        super(context);
    }

    public AlternatelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlternatelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void alternatel() {
        if (getChildCount() > 1) {
            // The child with the higher alpha is treated as the visible one. On a tie, for example
            // both at 1.0 before the first swap, child 0 is hidden and child 1 shown. Children
            // past index 1 never take part.
            if (getChildAt(0).getAlpha() >= getChildAt(1).getAlpha()) {
                hide(getChildAt(0));
                show(getChildAt(1));
                return;
            }
            hide(getChildAt(1));
            show(getChildAt(0));
        }
    }

    private void hide(View view) {
        // Rises from its resting place by its own height while fading from 1 to 0. The movement
        // and the fade run in parallel. A view with height 0 only fades.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) (-view.getHeight())});
        oa.setDuration((long) this.mDuration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
        ObjectAnimator oafa = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        oafa.setDuration((long) this.mDuration);
        oafa.setInterpolator(new AccelerateDecelerateInterpolator());
        oafa.start();
    }

    private void show(View view) {
        // Starts one height below its resting place and rises to 0 while fading in, so it enters
        // from below as the other child leaves upward.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) view.getHeight(), 0.0f});
        oa.setDuration((long) this.mDuration);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.start();
        ObjectAnimator oafa = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        oafa.setDuration((long) this.mDuration);
        oafa.setInterpolator(new AccelerateDecelerateInterpolator());
        oafa.start();
    }

    /**
     * Has the same effect as stop: only the pending message is removed, and animators already
     * running finish on their own.
     */
    public void release() {
        this.mHandler.removeMessages(ALTERNATE);
    }

    public void setDuration(int duraion) {
        this.mDuration = duraion;
    }

    public void setIntervalTime(int interval) {
        this.mIntervalTime = interval;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * Does nothing unless at least two children exist at call time. Any queued message is removed
     * first, so repeated calls never run two loops. The first swap comes one interval later, not
     * at once.
     */
    public void start() {
        if (getChildCount() > 1) {
            this.mHandler.removeMessages(ALTERNATE);
            this.mHandler.sendEmptyMessageDelayed(ALTERNATE, (long) this.mIntervalTime);
        }
    }

    public void stop() {
        this.mHandler.removeMessages(ALTERNATE);
    }
}
