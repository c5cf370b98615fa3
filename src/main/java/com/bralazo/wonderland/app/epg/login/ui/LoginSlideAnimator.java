/*
 * Runs one 400 ms horizontal slide over three side-by-side panels at once: the left panel moves
 * left by its own width, while the centre and right panels come in from minus and plus their
 * widths to their resting places. All three animations share one listener, so it gets each
 * callback three times.
 */
package com.bralazo.wonderland.app.epg.login.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class LoginSlideAnimator {
    public static void startSlideTransition(View contentLeft, View contentCenterWrap, View contentRight, Animation.AnimationListener listener) {
        // Widths are read at call time, so the views must already be laid out; a width of 0 gives
        // no visible movement.
        TranslateAnimation langAnim = new TranslateAnimation(0.0f, (float) (-contentLeft.getWidth()), 0.0f, 0.0f);
        langAnim.setDuration(400);
        langAnim.setAnimationListener(listener);

        TranslateAnimation loginAnim = new TranslateAnimation((float) (-contentCenterWrap.getWidth()), 0.0f, 0.0f, 0.0f);
        loginAnim.setDuration(400);
        loginAnim.setAnimationListener(listener);

        TranslateAnimation registerAnim = new TranslateAnimation((float) contentRight.getWidth(), 0.0f, 0.0f, 0.0f);
        registerAnim.setDuration(400);
        registerAnim.setAnimationListener(listener);

        contentLeft.startAnimation(langAnim);
        contentCenterWrap.startAnimation(loginAnim);
        contentRight.startAnimation(registerAnim);
    }
}
