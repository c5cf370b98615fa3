/*
 * Draws two concentric filled and outlined rings around a settable center, each fading as it
 * grows. start needs both center coordinates set to nonzero values. It builds one 2.5-second
 * linear animator whose keyframes drive both radii. The animator's update listener writes them
 * into waveRadii and requests redraws, and onDraw reads that list. stop ends the animator,
 * detaches its listener and puts both radii back at baseRadius.
 */
package com.bralazo.wonderland.app.home.mode;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElderWaveView extends View implements Animatable {
    /**
     * Current radius of each ring, indexed 0 and 1; resetRadii keeps exactly two entries, which
     * the update listener checks before writing.
     */
    private List<Float> waveRadii = new ArrayList<>();
    private ArrayList<ValueAnimator> animators = new ArrayList<>();
    private int waveColor = Color.parseColor("#00FF86");
    private Paint paint;
    private Paint strokePaint;
    /**
     * Starting radius of both rings; every keyframe target and alpha range is a multiple of it.
     */
    private float baseRadius = ResourceHelper.scaleSize(38);
    /**
     * Ring center; a zero value on either axis blocks start.
     */
    private float cx;
    private float cy;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 2);

    public ElderWaveView(Context context) {
        this(context, null);
    }

    public ElderWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ElderWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A coordinate of exactly 0 counts as unset, so a center lying on either axis line never
     * animates.
     */
    private boolean hasPosition() {
        return (this.cx == 0.0f || this.cy == 0.0f) ? false : true;
    }

    private void drawStrokeCircle(Canvas canvas, float x, float y, float radius, int alpha) {
        this.strokePaint.setAlpha(alpha);
        canvas.drawCircle(x, y, radius, this.strokePaint);
    }

    /**
     * Fades linearly from 153 at baseRadius to 0 at maxRadius; with maxRadius 6.6 times
     * baseRadius, a ring at 3.8 times baseRadius gets 153 × (2.8 / 5.6) = 76, and radii under
     * baseRadius give 0.
     */
    private int calcFillAlpha(float radius, float maxRadius) {
        float disRadius = maxRadius - this.baseRadius;
        if (radius < this.baseRadius) {
            return 0;
        }
        return (int) (153.0f * (1.0f - ((radius - this.baseRadius) / disRadius)));
    }

    /**
     * Same linear fade with a ceiling of 77, so the midway ring in the example above gets 38.
     */
    private int calcStrokeAlpha(float radius, float maxRadius) {
        float disRadius = maxRadius - this.baseRadius;
        if (radius < this.baseRadius) {
            return 0;
        }
        return (int) (77.0f * (1.0f - ((radius - this.baseRadius) / disRadius)));
    }

    private void init() {
        resetRadii();
        initPaints();
    }

    private void initPaints() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.waveColor);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(this.waveColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.0f);
    }

    private void createAnimators() {
        // Any previous animator is dropped first, so repeated start calls leave a single animator.
        clearAnimators();
        // Ring 0 grows from baseRadius to 6.6 times it over the first 52% (1300 ms of 2500) and
        // then holds.
        Keyframe firstKeyFrame0 = Keyframe.ofFloat(0.0f, this.baseRadius);
        Keyframe firstKeyFrame1 = Keyframe.ofFloat(0.52f, this.baseRadius * 6.6f);
        Keyframe firstKeyFrame2 = Keyframe.ofFloat(1.0f, this.baseRadius * 6.6f);
        // Ring 1 waits 12% (300 ms), grows to 5.6 times baseRadius by 60% (1500 ms), then holds.
        Keyframe secondKeyFrame0 = Keyframe.ofFloat(0.0f, this.baseRadius);
        Keyframe secondKeyFrame1 = Keyframe.ofFloat(0.12f, this.baseRadius);
        Keyframe secondKeyFrame2 = Keyframe.ofFloat(0.6f, this.baseRadius * 5.6f);
        Keyframe secondKeyFrame3 = Keyframe.ofFloat(1.0f, this.baseRadius * 5.6f);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe("first", firstKeyFrame0, firstKeyFrame1, firstKeyFrame2), PropertyValuesHolder.ofKeyframe("second", secondKeyFrame0, secondKeyFrame1, secondKeyFrame2, secondKeyFrame3));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(2500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (ElderWaveView.this.waveRadii.size() == 2) {
                    ElderWaveView.this.waveRadii.set(0, (Float) animator.getAnimatedValue("first"));
                    ElderWaveView.this.waveRadii.set(1, (Float) animator.getAnimatedValue("second"));
                    // Both rings hold still after 60%, so redraws stop there; no repeat is set, so
                    // the animation plays once.
                    if (animator.getAnimatedFraction() <= 0.6f) {
                        ElderWaveView.this.postInvalidate();
                    }
                }
            }
        });
        this.animators.add(valueAnimator);
    }

    private void clearRadii() {
        while (this.waveRadii.size() > 0) {
            this.waveRadii.remove(0);
        }
    }

    private void clearAnimators() {
        if (this.animators != null && this.animators.size() > 0) {
            // A running animator is stopped before removal so its listener no longer writes radii.
            if (isRunning()) {
                stop();
            }
            while (this.animators.size() > 0) {
                this.animators.remove(0);
            }
        }
    }

    private void resetRadii() {
        clearRadii();
        for (int i = 0; i < 2; i++) {
            this.waveRadii.add(Float.valueOf(this.baseRadius));
        }
    }

    @Override
    public boolean isRunning() {
        Iterator<ValueAnimator> it = this.animators.iterator();
        while (it.hasNext()) {
            // Returns on the first element, so only the first animator's state counts;
            // createAnimators adds one.
            return it.next().isRunning();
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        try {
            canvas.setDrawFilter(this.drawFilter);
            for (int i = 0; i < this.waveRadii.size(); i++) {
                // Ring i fades out at (6.6 − i) times baseRadius, the end radius its keyframes
                // reach, so each ring is invisible once fully grown; the filled disc takes the
                // 77-ceiling alpha and the outline the 153-ceiling alpha.
                this.paint.setAlpha(calcStrokeAlpha(this.waveRadii.get(i).floatValue(), (6.6f - ((float) i)) * this.baseRadius));
                canvas.drawCircle(this.cx, this.cy, this.waveRadii.get(i).floatValue(), this.paint);
                drawStrokeCircle(canvas, this.cx, this.cy, this.waveRadii.get(i).floatValue(), calcFillAlpha(this.waveRadii.get(i).floatValue(), (6.6f - ((float) i)) * this.baseRadius));
            }
        } catch (Exception e) {
            Log.e("AnimationView", "onDraw: execption", e);
        }
        canvas.restore();
    }

    /**
     * Must be set, along with cy, before start; later changes move the rings on the next redraw.
     */
    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public void setWaveColor(int color) {
        // Paint.setColor also sets alpha, but onDraw overrides alpha on every draw.
        this.waveColor = color;
        if (this.paint != null) {
            this.paint.setColor(this.waveColor);
        }
        if (this.strokePaint != null) {
            this.strokePaint.setColor(this.waveColor);
        }
    }

    @Override
    public void start() {
        Log.d("AnimationView", "start");
        // Without a position, start does nothing besides logging.
        if (hasPosition()) {
            createAnimators();
            Log.d("AnimationView", "realStart");
            for (int i = 0; i < this.animators.size(); i++) {
                this.animators.get(i).start();
            }
        }
    }

    @Override
    public void stop() {
        Log.d("AnimationView", "stop");
        if (this.animators != null) {
            Iterator<ValueAnimator> it = this.animators.iterator();
            while (it.hasNext()) {
                ValueAnimator animator = it.next();
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end() so the jump to final values is not
                    // written into waveRadii, which resetRadii then returns to baseRadius.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
        resetRadii();
    }
}
