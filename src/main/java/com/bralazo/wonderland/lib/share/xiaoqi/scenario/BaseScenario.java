/*
 * Gives a scenario screen its lifecycle for one scene: a dialogue line, a looping Lottie animation
 * and a piece of audio. create inflates the config's layout into the parent, and onCreate finds
 * the views and sets up the LottiePlayer. show binds the scene, which sets the dialogue, loads the
 * animation and, through onBind, starts the audio, then pauses at once if the host is not resumed.
 * One inner listener takes both animation and audio callbacks and turns them into host events,
 * onLoop calls and a pingback. destroy releases the animation and detaches the layout. Subclasses
 * extend it through the protected on* hooks.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.animation.Animator;
import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.fragment.DpadKeyHandler;
import com.bralazo.wonderland.lib.share.audio.AudioPlayerControl;
import com.bralazo.wonderland.lib.share.xiaoqi.KeyHandler;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiScene;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioManager;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioPlaybackListener;
import com.bralazo.wonderland.lib.share.xiaoqi.lottie.LottiePlayer;

/**
 * 场景基类
 */
public class BaseScenario implements Scenario {
    protected final ScenarioConfig config;
    protected final ScenarioEventController host;

    public BaseScenario(ScenarioConfig config, ScenarioEventController host) {
       this.config = config;
       this.host = host;
    }

    protected ViewGroup container;
    protected View containerView;
    protected TextView dialogueView;
    private XiaoqiScene scene;
    private LottiePlayer lottiePlayer = new LottiePlayer();
    /**
     * Serves as both the animator listener given to the LottiePlayer and the audio callback set on
     * the shared player.
     */
    private AudioAnimationListener audioListener = new AudioAnimationListener();
    /**
     * The player instance comes from AudioManager, so all scenarios share it and the last
     * callback set replaces earlier ones.
     */
    private AudioPlayerControl audioPlayer = AudioManager.getInstance().getPlayer();
    private DpadKeyHandler focusHelper = new DpadKeyHandler();
    protected KeyHandler callback;

    private class AudioAnimationListener implements
            Animator.AnimatorListener, AudioPlaybackListener {
        @Override
        public void onAnimationStart(Animator animator) {
            LogUtils2.info("XiaoqiScenario", "onAnimationStart: ");
            // Each animation start sends host event 5 and counts as a loop. Later loops come from
            // onAnimationRepeat.
            host.onEvent(5, null);
            onLoop();
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            LogUtils2.info("XiaoqiScenario", "onAnimationEnd: ");
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            LogUtils2.info("XiaoqiScenario", "onAnimationCancel: ");
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            LogUtils2.info("XiaoqiScenario", "onAnimationRepeat: ");
            onLoop();
        }

        @Override
        public void onAudioStart(AudioPlayerControl player) {
            LogUtils2.infoWithArg("XiaoqiScenario", "onAudioStart: ", player.getSource());
            sendAudioPingback();
        }

        @Override
        public void onAudioFinished(AudioPlayerControl player) {
            LogUtils2.infoWithArg("XiaoqiScenario", "onAudioEnd: ", player.getSource());
            // Only priority-0 configs report audio completion to the host. This covers both normal
            // completion and the player's 5-second timeout, since both go through finishPlayback.
            if (config.getPriority() == 0) {
                host.onEvent(6, null);
            }
        }

        @Override
        public void onAudioError(AudioPlayerControl player) { }
    }

    private void bindScene(XiaoqiScene xiaoqiScene) {
        scene = xiaoqiScene;
        setDialogue(scene.dialogue);
        loadAnimation(scene);
        onBind();
    }

    private void playAudio(XiaoqiScene scene) {
        LogUtils2.infoWithArg("XiaoqiScenario", "playAudio: ", scene);
        // The callback is set before the source because setSource fires onAudioStart right away,
        // and that call must reach this scenario.
        audioPlayer.setCallback(audioListener);
        audioPlayer.setSource(scene.getAudioUrl());
    }

    private void loadAnimation(XiaoqiScene scene) {
        lottiePlayer.loadScene(scene);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        forwardKeyEvent(event);
        return false;
    }

    @Override
    public boolean consumesBack() {
        return false;
    }

    @Override
    public void show(XiaoqiScene xiaoqiScene) {
        LogUtils2.info("XiaoqiScenario", "show: ");
        if (xiaoqiScene == null) {
            throw new IllegalArgumentException("scene is null");
        }
        bindScene(xiaoqiScene);
        onShow();
        // onShow runs first, so a scene shown while the host is paused starts its animation and
        // audio and then stops them immediately.
        if (!host.isResumed()) {
            onPause();
        }
    }

    @Override
    public void create(Context context, ViewGroup parent) {
        LogUtils2.info("XiaoqiScenario", "create: ");
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("container is null");
        }
        // The config's level is used as a layout resource id. It is inflated without attaching,
        // with the parent supplying layout params, and then added explicitly.
        container = (ViewGroup)
                LayoutInflater.from(context).inflate(config.getLevel(), parent, false);
        parent.addView(container);
        onCreate(context);
    }

    @Override
    public void setCallback(KeyHandler callback) {
         this.callback = callback;
     }

    /**
     * The subclass hook runs before the animation is cancelled.
     */
    protected void release() {
        onRelease();
        lottiePlayer.cancel();
    }

    protected void onRelease() {
    }

    protected View findView(int id) {
        return container != null ? container.findViewById(id) : null;
    }

    protected void onBind() {
        LogUtils2.info("XiaoqiScenario", "onBind: ");
        playCurrentAudio();
    }

    protected void onCreate(Context context) {
        LogUtils2.info("XiaoqiScenario", "onCreate: ");
        containerView = findView(R.id.share_xiaoqi_container);
        dialogueView = (TextView)findView(R.id.share_xiaoqi_dialogue_view);
        LottieAnimationView animationView = (LottieAnimationView)findView(R.id.share_xiaoqi_animation_view);
        // The same listener goes to the animation here and to the audio in playAudio, so one
        // object sees both.
        lottiePlayer.setup(animationView, audioListener, "lottie_xiaoqi/images");
    }

    protected void onShow() {
    }

    protected void onLoop() {
    }

    protected void onDestroy() {
       LogUtils2.info("XiaoqiScenario", "onDestroy: ");
    }

    @Override
    public void onPause() {
        LogUtils2.info("XiaoqiScenario", "onPause: ");
        lottiePlayer.pause();
        // Stops the shared player, whichever scenario last set its source.
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        LogUtils2.info("XiaoqiScenario", "onResume: ");
        // Only the animation resumes. Audio stopped in onPause is not restarted here;
        // playCurrentAudio restarts it.
        lottiePlayer.resume();
    }

    @Override
    public boolean isSkippable() {
        return config.isSkippable();
    }

    @Override
    public void destroy() {
        LogUtils2.info("XiaoqiScenario", "destroy: ");
        try {
            // onDestroy in the finally block still runs when there is no container and this
            // returns early.
            if (container == null)
                return;
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                // release and removal happen only while the container is still attached to a
                // parent. A detached container is only logged.
                release();
                parent.removeView(container);
            } else {
                LogUtils2.warn("XiaoqiScenario", "destroy: no parent");
            }
        }
        finally {
            onDestroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Uses the scene stored by show. Calling it before any show dereferences a null scene in
     * playAudio.
     */
    protected final void playCurrentAudio() {
        playAudio(scene);
    }

    private void sendAudioPingback() {
        // Sends the pingback only for scenes whose scenario value is 2, with the scene's label as
        // NumID.
        if (scene != null && scene.scenario == 2) {
            LogUtils2.debug("XiaoqiScenario", "send active Audio Play Pingback");
            PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
            builder.param("qtcurl", "AIQi");
            builder.param("block", "call");
            builder.param("c1", "");
            builder.param("qpid", "");
            builder.param("NumID", scene.label);
            builder.build().send();
        }
    }

    private void forwardKeyEvent(KeyEvent event) {
        if (container != null) {
            // Forwarded with whatever view inside the container has focus. onKeyEvent still
            // returns false, so the event is never reported as consumed.
            focusHelper.handleKeyEvent(event, container.findFocus());
        }
    }

    protected void setDialogue(CharSequence text) {
        if (dialogueView != null)
            dialogueView.setText(text);
    }

    protected void setProgress(float progress) {
        // Goes through resumeAt, so only the fractional part of progress is used and the animation
        // resumes unless low mode is on.
        lottiePlayer.resumeAt(progress);
    }

    protected void enableLowMode() {
        lottiePlayer.enableLowMode();
    }
}
