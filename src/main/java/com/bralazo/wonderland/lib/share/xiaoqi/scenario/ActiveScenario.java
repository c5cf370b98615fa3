/*
 * Shows the assistant's spoken dialogue as a bubble that slides in from the right, then scales up
 * from a pivot near its lower right, and later reverses that motion on exit. onShow picks the
 * path: the first time, a full enter runs and the current audio plays when the slide ends. Once
 * the bubble is in place, a new dialogue only fades the old text out and grows the new text in.
 * Only one animation is kept in the animator field, and every start cancels the previous one. A
 * Message passed to handleMessage is held until the exit animation ends and is then sent.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class ActiveScenario extends BaseScenario {
    /**
     * Holds the one running animation; null means none, and the enter listener reads it to tell a
     * normal end from a cancel.
     */
    private Animator animator;
    private CharSequence dialogue;
    /**
     * A hidden copy of the dialogue view that gets the new text at once, so its height can be read
     * while dialogueView still shows the old text.
     */
    private TextView measureView;
    /**
     * True once the enter slide has finished, and false again from the start of the exit
     * animation.
     */
    private boolean atPlayingPlace = false;

    public ActiveScenario(ScenarioEventController host) {
        super(new ScenarioConfig(2, R.layout.share_xiaoqi_scenario_active, false, 0), host);
    }

    @Override
    protected void onCreate(Context context) {
        LogUtils2.info("XiaoqiActiveScenario", "onCreate: ");
        super.onCreate(context);
        measureView = (TextView) findView(R.id.share_xiaoqi_dialogue_view_for_measure);
    }

    @Override
    protected void onShow() {
        LogUtils2.infoParts("XiaoqiActiveScenario", "scheduleEnterAnimation: ", atPlayingPlace);

        // Already in place means only the text changes; otherwise the view is reset and the full
        // enter animation runs.
        if (atPlayingPlace) {
            scheduleUpdateAnimation();
        } else {
            prepareEnter();
        }
    }

    @Override
    public void handleMessage(final Message message) {
        LogUtils2.info("XiaoqiActiveScenario", "scheduleExitAnimation: ");

        // Posted, so the exit animation starts on a later turn of the UI thread and not inside
        // this call.
        container.post(new Runnable() {
            @Override
            public void run() {
                startExitAnimation(message);
            }
        });
    }

    @Override
    protected void onBind() {
        // When not yet in place, the audio starts instead from onEnterAnimationDone, after the
        // slide ends.
        if (atPlayingPlace) {
            playCurrentAudio();
        }
    }

    @Override
    protected void setDialogue(CharSequence dialogue) {
        LogUtils2.infoParts("XiaoqiActiveScenario", "setDialogue: ", dialogue);
        // Stored for later: prepareEnter copies it into dialogueView at once, but the update
        // animation swaps it in only after the fade-out.
        this.dialogue = dialogue;
        // 使用measureView对播报内容&文字高度进行measure
        measureView.setText(dialogue);
    }

    @Override
    protected void onRelease() {
        cancelAnimation();
    }

    @Override
    public boolean consumesBack() {
        return true;
    }

    /**
     * Plays in order: a 200 ms slide of the container from 167 scaled units right to 0, a 1 ms
     * alpha jump to 1, then a 300 ms scale from 0.01 to 1, about 501 ms in all.
     */
    private Animator buildEnterAnimation() {
        // move to left
        Animator move = ObjectAnimator.ofFloat(containerView, "translationX",
                ResourceHelper.scaleSize(167),
                0);

        move.setDuration(200);
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancelAnimation clears the field before it calls end(), so an enter that is cut
                // short neither marks the bubble in place nor plays audio.
                if (ActiveScenario.this.animator != null) {
                    setAtPlayingPlace(true);
                    onEnterAnimationDone();
                }
                animation.removeListener(this);
            }
        });

        AnimatorSet animator = new AnimatorSet();
        animator.playSequentially(move,
                buildFadeAnimation(true),
                buildScaleAnimation(true));
        return animator;
    }

    /**
     * The reverse of the enter sequence: shrink to 0.01 in 300 ms, jump alpha to 0 in 1 ms, then
     * slide 167 scaled units right in 200 ms.
     */
    private Animator buildExitAnimation() {
        // move to right
        Animator move;
        move = ObjectAnimator.ofFloat(containerView, "translationX",
                 0,
                ResourceHelper.scaleSize(167));

        move.setDuration(200);

        AnimatorSet animator = new AnimatorSet();
        animator.playSequentially(buildScaleAnimation(false),
                buildFadeAnimation(false),
                move);
        return animator;
    }

    private void onEnterAnimationDone() {
        LogUtils2.info("XiaoqiActiveScenario", "onEnterMoveAnimationDone: ");
        playCurrentAudio();
    }

    /**
     * Fades the old text out over 300 ms, sets the stored dialogue when the fade ends, then jumps
     * alpha back to 1 and grows the new text from 0.01 scale, so the new line appears to pop out
     * of a point.
     */
    private Animator buildUpdateAnimation() {
        Animator fadeOut = ObjectAnimator.ofFloat(dialogueView, "alpha", 1.0F, 0.0F);
        fadeOut.setDuration(300);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialogueView.setText(dialogue);
                animation.removeListener(this);
            }
        });

        AnimatorSet animation = new AnimatorSet();
        animation.playSequentially(fadeOut,
                buildFadeAnimation(true),
                buildScaleAnimation(true));

        return animation;
    }

    /**
     * Scales both axes together on dialogueView over 300 ms; 0.01 is the nearly invisible end of
     * the range.
     */
    private Animator buildScaleAnimation(boolean enter) {
        float from;
        float to;
        if (enter) {
            from = 0.01F;
            to = 1.0F;
        } else {
            from = 1.0F;
            to = 0.01F;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", from, to);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", from, to);
        Animator animation = ObjectAnimator.ofPropertyValuesHolder(dialogueView, scaleX, scaleY);
        animation.setDuration(300);
        return animation;
    }

    /**
     * The 1 ms duration makes this an instant alpha change between 0 and 1, placed as a step
     * inside the sequences.
     */
    private Animator buildFadeAnimation(boolean enter) {
        int from;
        int to;
        if (enter) {
            from = 0;
            to = 1;
        } else {
            from = 1;
            to = 0;
        }

        final float fromFraction = from * 1.0F;
        final float toFraction = to * 1.0F;
        Animator animation = ObjectAnimator.ofFloat(dialogueView, "alpha", fromFraction, toFraction);
        animation.setDuration(1);
        return animation;
    }

    /**
     * Clears the field before ending, and removes the set's listeners, so nothing on the set (such
     * as the exit message send) fires from the forced end.
     */
    private void cancelAnimation() {
        if (animator != null) {
            Animator running = animator;
            animator = null;
            running.removeAllListeners();
            running.end();
        }
    }

    /**
     * Sets a start state that is hidden and tiny, so nothing flashes before the enter animation
     * sets visibility and runs.
     */
    private void prepareEnter() {
        dialogueView.setScaleX(0.1F);
        dialogueView.setScaleY(0.1F);
        dialogueView.setAlpha(0F);
        containerView.setVisibility(View.INVISIBLE);
        dialogueView.setText(dialogue);

        container.post(new Runnable() {
            @Override
            public void run() {
                startEnterAnimation();
            }
        });
    }

    private void scheduleUpdateAnimation() {
        container.post(new Runnable() {
            @Override
            public void run() {
                startUpdateAnimation();
            }
        });
    }

    private void setAtPlayingPlace(boolean playing) {
        LogUtils2.infoParts("XiaoqiActiveScenario", "setAtPlayingPlace: ", playing);
        atPlayingPlace = playing;
    }

    /**
     * The pivot sits at 81.6% of the width and 56 scaled units above the bottom; for a 500 px wide
     * view the pivot is at x = 408.
     */
    private void startEnterAnimation() {
        cancelAnimation();
        containerView.setVisibility(View.VISIBLE);
        dialogueView.setPivotX(dialogueView.getWidth() * 0.816F);
        dialogueView.setPivotY(dialogueView.getHeight() - ResourceHelper.scaleSize(56));

        animator = buildEnterAnimation();
        LogUtils2.info("XiaoqiActiveScenario", "startEnterAnimation: start");
        animator.start();
    }

    private void startUpdateAnimation() {
        cancelAnimation();

        dialogueView.setPivotX(dialogueView.getWidth() * 0.816F);
        // Height comes from measureView, which already holds the new text, so the pivot fits the
        // text that will grow in and not the old one.
        dialogueView.setPivotY(measureView.getHeight() - ResourceHelper.scaleSize(56));

        animator = buildUpdateAnimation();
        LogUtils2.info("XiaoqiActiveScenario", "startUpdateAnimation: start");
        animator.start();
    }

    private void startExitAnimation(final Message message) {
        cancelAnimation();
        containerView.setVisibility(View.VISIBLE);
        dialogueView.setPivotX(dialogueView.getWidth() * 0.816F);
        dialogueView.setPivotY(dialogueView.getHeight() - ResourceHelper.scaleSize(56));

        animator = buildExitAnimation();
        // The message goes to its target only when the exit animation ends; if a later start
        // cancels this one, the listener is removed first and the message is not sent.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils2.info("XiaoqiActiveScenario", "ExitAnimation.onAnimationEnd: ");
                message.sendToTarget();
                animation.removeListener(this);
            }
        });
        LogUtils2.info("XiaoqiActiveScenario", "startExitAnimation: start");
        // Cleared before the animation starts, so an onShow during the exit takes the full enter
        // path.
        setAtPlayingPlace(false);
        animator.start();
    }
}
