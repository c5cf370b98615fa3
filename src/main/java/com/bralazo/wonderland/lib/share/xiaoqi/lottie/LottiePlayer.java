/*
 * Drives one LottieAnimationView for the scene animations. setup must run first: it stores the
 * view and the animator listener and makes the view loop. loadScene cancels the current animation
 * and asks LottieCache for the scene's composition, which arrives in compositionListener and is
 * played. pause, resume and resumeAt re-register the listener around the view calls. enableLowMode
 * sets a suppressed flag that stops every later play or resume from starting the animation.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.lottie;

import android.animation.Animator;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiScene;

public class LottiePlayer {

    private LottieAnimationView animationView;
    /**
     * The listener is removed before each add throughout this class, so it is registered on the
     * view at most once.
     */
    private Animator.AnimatorListener listener;

    /**
     * Set only by enableLowMode and never cleared here. Once low mode is on, compositions are
     * still set and progress still moves, but nothing is started again.
     */
    private boolean suppressed = false;
    // Set while enableLowMode runs, to detect re-entrant calls
    private boolean lowModeGuard = false;

    private String assetPath(String animation) {
        // An animation named "idle" maps to "lottie_xiaoqi/idle.json".
        return "lottie_xiaoqi/" + animation + ".json";
    }

    private void stopAnimation() {
        LogUtils2.info("LottiePlayer", "cancelAnimation: ");
        if (animationView != null) {
            animationView.removeAnimatorListener(listener);
            animationView.cancelAnimation();
        }
    }

    private void playComposition(LottieComposition composition) {
        LogUtils2.info("LottiePlayer", "playAnimation: ");
        if (animationView != null) {
            animationView.setComposition(composition);
            animationView.removeAnimatorListener(listener);
            animationView.addAnimatorListener(listener);
            if (!suppressed) {
                animationView.playAnimation();
            }
        }
    }

    private OnCompositionLoadedListener compositionListener = new OnCompositionLoadedListener() {
        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
            // A failed load delivers null, and the current animation, already cancelled by
            // loadScene, is left as it is.
            if (composition == null) {
                return;
            }
            playComposition(composition);
        }
    };

    public void cancel() {
        stopAnimation();
    }

    public void pause() {
        LogUtils2.info("LottiePlayer", "onPause: ");
        if (animationView != null) {
            animationView.removeAnimatorListener(listener);
            animationView.pauseAnimation();
        }
    }

    public void resume() {
        LogUtils2.info("LottiePlayer", "onResume: ");
        // Does nothing while the view is animating, so the listener is not re-added and resume is
        // not called twice.
        if (animationView != null && !animationView.isAnimating()) {
            animationView.removeAnimatorListener(listener);
            animationView.addAnimatorListener(listener);
            if (!suppressed) {
                animationView.resumeAnimation();
            }
        }
    }

    public void resumeAt(float key) {
        LogUtils2.info("LottiePlayer", "onResume: ");
        if (animationView != null) {
            animationView.removeAnimatorListener(listener);
            animationView.addAnimatorListener(listener);
            // Keeps only the fractional part as the progress. 2.75 gives 0.75, and -0.25 gives
            // 0.75 because floor(-0.25) is -1.
            animationView.setProgress((float) (key - Math.floor(key)));
            if (!suppressed) {
                animationView.resumeAnimation();
            }
        }
    }

    public void loadScene(XiaoqiScene scene) {
        stopAnimation();
        // The scene's animation asset is tried first and an asset named after the scene is the
        // fallback. animationView comes from setup, so calling this before setup throws.
        LottieCache.getInstance().loadComposition(animationView.getContext(),
                assetPath(scene.animation),
                assetPath(scene.name),
                compositionListener);
    }

    public void setup(LottieAnimationView view, Animator.AnimatorListener listener, String assetDir) {
        animationView = view;
        // Looping makes the view fire onAnimationRepeat on every cycle, which BaseScenario turns
        // into onLoop calls.
        animationView.loop(true);
        animationView.setImageAssetsFolder(assetDir);
        animationView.useHardwareAcceleration(true);
        this.listener = listener;
    }

    public void enableLowMode() {
        LogUtils2.info("LottiePlayer", "turnOnLowMode: ");
        // A call that arrives while a previous call is still inside this method posts a turn-off
        // event and reports the log record instead of entering again.
        if (lowModeGuard) {
            LogUtils2.info("LottiePlayer", "turnOnLowMode: stack overflow detected");
            EventBusImpl.getDefault().postName("xiaoqi_turn_off");
            LogRecorder.getInstance().report();
            return;
        }
        lowModeGuard = true;
        suppressed = true;
        // Only a running animation is reset to the start and paused. A stopped one keeps its
        // frame.
        if (animationView.isAnimating()) {
            animationView.setProgress(0);
            animationView.pauseAnimation();
        }
        lowModeGuard = false;
    }
}
