/*
 * Base class for a dialog that plays one Xiaoqi scene on its own. Showing it asks an XiaoqiModel
 * for the scene with the set id, and the model's onScene callback shows the dialogue, loads the
 * Lottie animation and gives the scene's audio to the shared player. Subclasses supply the
 * animation view and decide how dialogue is displayed. The base dialog's show and dismiss
 * listeners stay internal: callers' listeners are stored and called from them, and a dismiss also
 * stops audio and detaches the model.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.audio.AudioPlayerControl;
import com.bralazo.wonderland.lib.share.xiaoqi.lottie.LottiePlayer;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioManager;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioPlaybackListener;

public abstract class XiaoqiStandaloneDialog extends GalaCompatAlertDialog implements XiaoqiModel.Callback,
        Animator.AnimatorListener, AudioPlaybackListener {

    protected abstract LottieAnimationView getAnimationView();

    protected abstract void showDialogue(CharSequence dialogue);

    private LottiePlayer sceneRenderer = new LottiePlayer();

    private DialogInterface.OnShowListener showListener;

    private DialogInterface.OnDismissListener dismissListener;

    private XiaoqiModel model;

    /**
     * When true, the dialog dismisses itself once the scene's audio finishes.
     */
    private boolean autoDismiss;

    /**
     * Scene id requested on show; set it with setSceneId before show.
     */
    private int sceneId;

    public XiaoqiStandaloneDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Installs the only listeners the base dialog sees, because setOnShowListener and
     * setOnDismissListener are overridden to store callers' listeners instead of replacing these.
     */
    private void init() {
        model = new XiaoqiModel();
        model.setCallback(this);
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                destroy();
            }
        });
    }

    /**
     * Clears the model callback so the model no longer calls back into this dialog, and stops the
     * shared audio player, which is reached through a singleton rather than owned by this dialog.
     */
    private void destroy() {
        model.setCallback(null);
        AudioManager.getInstance().getPlayer().stop();
    }

    @Override
    public void onScene(XiaoqiScene scene) {
        showDialogue(scene.dialogue);
        sceneRenderer.setup(getAnimationView(), this, "lottie_xiaoqi/images");
        sceneRenderer.loadScene(scene);
        AudioPlayerControl player = AudioManager.getInstance().getPlayer();
        player.setCallback(this);
        player.setSource(scene.getAudioUrl());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAnimationStart: ");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAnimationEnd: ");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAnimationCancel: ");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAnimationRepeat: ");
    }

    @Override
    public void onAudioStart(AudioPlayerControl control) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAudioStart: ");
    }

    @Override
    public void onAudioFinished(AudioPlayerControl control) {
        LogUtils.info("XiaoqiStandaloneDialog", "onAudioEnd: ");
        if (autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void onAudioError(AudioPlayerControl control) {
        LogUtils.error("XiaoqiStandaloneDialog", "onAudioError: ");
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void show() {
        super.show();
        if (XiaoqiManager.isEnabled()) {
            model.setCallback(this);
            model.request(sceneId);
        }
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        showListener = listener;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

}
