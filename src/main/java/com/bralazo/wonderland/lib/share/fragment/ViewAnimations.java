/*
 * Runs view animations: slide-and-fade, alpha fades, throttled shakes from anim resources,
 * focus-direction translate shakes, and scale pulses up and down. State lives in view tags rather
 * than fields. Scale animators sit under scaleXTag and scaleYTag, active shakes under shakeXTag
 * and shakeYTag, and the last throttled start time in the view's plain tag. pulse, pulseScaled and
 * scaleAnimate all funnel into scaleAnimateWithCallback, which ends any stored animators before
 * starting new ones. When a scale-down ends, a LayerResetTask posted through ViewUtils.postIfSafe
 * drops the hardware layer.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.bralazo.wonderland.lib.share.R;

import java.lang.ref.WeakReference;

public class ViewAnimations {
    /**
     * Milliseconds used by fadeInDefault and fadeOutDefault.
     */
    private static int defaultDuration = 500;
    /**
     * Keys under which scaleAnimateWithCallback stores its current X and Y animators, so later
     * calls can end, cancel or inspect them.
     */
    private static int scaleXTag = R.id.animation_x;
    private static int scaleYTag = R.id.animation_y;
    /**
     * A tension of 3.0 makes a scale-up briefly pass its target before settling; scale-downs use
     * the linear interpolator instead.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);
    private static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Keys that mark an active horizontal or vertical translateShake; both are cleared when that
     * shake ends.
     */
    public static final int shakeXTag = R.id.shake_x;
    public static final int shakeYTag = R.id.shake_y;

    /**
     * `from` is a fraction of the view's own height. Entering moves from that offset to 0 while
     * fading from 0 to 1, and leaving does the reverse, so 0.5 slides in from half its height
     * below. Entering makes the view visible first, but leaving does not hide it.
     */
    public static void slideAndFade(View target, boolean in, int duration, float from, Animation.AnimationListener listener) {
        if (target == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation move;
        AlphaAnimation alpha;
        if (in) {
            target.setVisibility(View.VISIBLE);
            move = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, from,
                    Animation.RELATIVE_TO_SELF, 0
            );
            alpha = new AlphaAnimation(0, 1);
        } else {
            move = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, from
            );
            alpha = new AlphaAnimation(1, 0);
        }
        set.setDuration(duration);
        set.addAnimation(move);
        set.addAnimation(alpha);
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        target.startAnimation(set);
    }

    /**
     * Stops the animators stored by scaleAnimateWithCallback. Cancelling a started Y animator runs
     * its cancel listener, which snaps the scale back to 1.0.
     */
    public static void cancelScaleAnimations(View target) {
        if (target == null) {
            return;
        }
        ObjectAnimator scaleX = (ObjectAnimator) target.getTag(scaleXTag);
        if (scaleX != null) {
            scaleX.cancel();
        }
        ObjectAnimator scaleY = (ObjectAnimator) target.getTag(scaleYTag);
        if (scaleY != null) {
            scaleY.cancel();
        }
    }

    /**
     * Dips both scales to 0.9 and back over 150 ms while clicks are disabled. When it ends, clicks
     * come back and an unfocused view is forced to scale 1.0, while a focused view keeps its
     * starting scale, such as 1.08. These animators are not stored in tags, so
     * cancelScaleAnimations does not reach them.
     */
    public static void playClickScale(final View target) {
        target.setClickable(false);
        float sx = target.getScaleX();
        float sy = target.getScaleY();
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(target, "scaleX", sx, 0.9f, sx);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(target, "scaleY", sy, 0.9f, sy);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(150);
        set.playTogether(scaleAnimX, scaleAnimY);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setClickable(true);
                if (!target.isFocused()) {
                    target.setScaleX(1.0f);
                    target.setScaleY(1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    public static void fadeInDefault(View target, float from) {
        fadeInWithDuration(target, from, defaultDuration);
    }

    public static void fadeInWithDuration(View target, float from, int duration) {
        fadeIn(target, from, duration, null);
    }

    public static void fadeIn(View target, float from, int duration, Animation.AnimationListener listener) {
        Animation in = new AlphaAnimation(from, 1);
        in.setDuration(duration);
        if (listener != null) {
            in.setAnimationListener(listener);
        }
        target.startAnimation(in);
    }

    public static void fadeOutDefault(final View view, float from) {
        fadeOut(view, from, defaultDuration, false);
    }

    /**
     * With hide false no listener is set. Because the animation does not fill after, the view
     * shows at full opacity again when it ends.
     */
    public static void fadeOut(final View view, float from, int duration, boolean hide) {
        Animation out = new AlphaAnimation(from, 0);
        out.setDuration(duration);
        if (hide) {
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(out);
    }

    public static void shake(View target, long internal) {
        throttledAnimate(target, internal, R.anim.share_shake);
    }

    /**
     * Checks only the X animator. After a scale-up finishes, the animator stays in the tag but is
     * no longer started, so this returns false.
     */
    public static boolean isAnimating(View target) {
        if (target != null) {
            ObjectAnimator scaleAnimation = (ObjectAnimator) target.getTag(scaleXTag);
            if (scaleAnimation == null || !scaleAnimation.isStarted()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static void translateShakeDefault(Context context, final View view, int movement) {
        translateShake(context, view, movement, 500, 3.0f, 4.0f);
    }

    /**
     * FOCUS_UP and FOCUS_DOWN shake vertically; any other movement shakes horizontally. A second
     * call on the same axis while a shake is tagged is ignored, and a call on the other axis
     * clears the running animation and starts its own. CycleInterpolator(cycle) swings the offset
     * between -pixels and +pixels, so the defaults give 3 full swings of 4 px within 500 ms.
     */
    public static void translateShake(Context context, final View view, int movement, long duration, float cycle, float pixels) {
        TranslateAnimation shakeAnimation;
        TranslateAnimation xAni = (TranslateAnimation) view.getTag(shakeXTag);
        TranslateAnimation yAni = (TranslateAnimation) view.getTag(shakeYTag);
        if (movement != View.FOCUS_UP && movement != View.FOCUS_DOWN) {
            if (xAni != null) {
                return;
            }
            if (yAni != null) {
                view.clearAnimation();
            }
            shakeAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, pixels, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            view.setTag(shakeXTag, shakeAnimation);
        } else {
            if (yAni != null) {
                return;
            }
            if (xAni != null) {
                view.clearAnimation();
            }
            shakeAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, pixels);
            view.setTag(shakeYTag, shakeAnimation);
        }
        shakeAnimation.setDuration(duration);
        shakeAnimation.setInterpolator(new CycleInterpolator(cycle));
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both tags are cleared, so after any shake ends either axis can start again.
                view.setTag(shakeXTag, null);
                view.setTag(shakeYTag, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(shakeAnimation);
    }

    public static void shakeVertical(View target, long internal) {
        throttledAnimate(target, internal, R.anim.share_shake_y);
    }

    /**
     * The view's plain tag must hold only this Long or null, because it is cast without a check.
     * internal is the minimum gap in milliseconds between starts.
     */
    public static void throttledAnimate(View target, long internal, int animId) {
        if (target == null) {
            return;
        }
        // the view's default tag holds the time of the last start
        Long lastTs = (Long) target.getTag();
        // With internal 1000 and a last start at 5000, a call at 5800 is skipped because 800 is
        // not above 1000. A call at 6100 starts and records 6100.
        if (lastTs == null || AnimationUtils.currentAnimationTimeMillis() - lastTs.longValue() > internal) {
            Animation animation = AnimationUtils.loadAnimation(target.getContext(), animId);
            target.startAnimation(animation);
            target.setTag(Long.valueOf(AnimationUtils.currentAnimationTimeMillis()));
        }
    }

    public static void scaleAnimate(View view, boolean up, float scale, int duration) {
        scaleAnimateNoCallback(view, up, scale, duration, true);
    }

    public static void scaleAnimateNoCallback(View view, boolean up, float scale, int duration, boolean useLayer) {
        scaleAnimateWithCallback(view, up, scale, duration, useLayer, null);
    }

    /**
     * Scaling up animates from 1.0 to scale with overshoot, and scaling down animates from scale
     * to 1.0 linearly. A scale of 1.0 in either direction is set directly, and the method returns
     * before any callback is invoked.
     */
    public static void scaleAnimateWithCallback(final View view, final boolean up, float scale, int duration, final boolean useLayer, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = (ObjectAnimator) view.getTag(scaleXTag);
        ObjectAnimator scaleY = (ObjectAnimator) view.getTag(scaleYTag);
        // end() jumps an earlier animator to its final value and fires its end listener, so the
        // previous callback runs before the new animation starts.
        if (scaleX != null && scaleX.isRunning()) {
            scaleX.end();
        }
        if (scaleY != null && scaleY.isRunning()) {
            scaleY.end();
        }
        view.setTag(scaleXTag, null);
        view.setTag(scaleYTag, null);
        view.setDrawingCacheEnabled(true);
        if (up) {
            if (scale == 1.0f) {
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            } else {
                scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
                scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
                scaleX.setInterpolator(overshootInterpolator);
                scaleY.setInterpolator(overshootInterpolator);
            }
        } else if (scale == 1.0f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            return;
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f);
            scaleX.setInterpolator(linearInterpolator);
            scaleY.setInterpolator(linearInterpolator);
        }
        // The hardware layer stays through a scale-up and is dropped only by LayerResetTask after
        // a scale-down ends.
        if (useLayer && view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        scaleX.setDuration((long) duration);
        // Only the Y animator carries the listener, so callbacks fire once per X/Y pair.
        view.setTag(scaleXTag, scaleX);
        scaleX.start();
        scaleY.setDuration((long) duration);
        scaleY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a scale-up the tags keep both animators, so a later scale-down or
                // cancelScaleAnimations can find them.
                if (!up) {
                    // Posted rather than run directly. When postIfSafe declines, the layer type is
                    // left unchanged.
                    ViewUtils.postIfSafe(view, new LayerResetTask(view));
                    view.setTag(scaleXTag, null);
                    view.setTag(scaleYTag, null);
                }
                view.setDrawingCacheEnabled(false);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel snaps the scale to 1.0 whatever the direction.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setDrawingCacheEnabled(false);
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }
        });
        view.setTag(scaleYTag, scaleY);
        scaleY.start();
    }

    /**
     * Grows to 1.08 over 300 ms or shrinks back over 200 ms, without forcing a hardware layer.
     */
    public static void pulse(View view, boolean up) {
        scaleAnimateWithCallback(view, up, 1.08f, up ? 300 : 200, false, null);
    }

    public static void pulseScaled(View view, boolean up, float scale) {
        scaleAnimateWithCallback(view, up, scale, up ? 300 : 200, false, null);
    }

    /**
     * Holds the view weakly, so a pending post does not keep it alive; if the view is gone by run
     * time, nothing happens.
     */
    private static class LayerResetTask implements Runnable {
        private final WeakReference<View> viewRef;

        public LayerResetTask(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Invoked only from the Y animator listener in scaleAnimateWithCallback, and never when the
     * scale is 1.0.
     */
    public interface AnimationCallback {
        void onAnimationCancel();

        void onAnimationEnd();
    }
}
