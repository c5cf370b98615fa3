/*
 * On each focus change, passes the view, its focus state, scale 1.1 and duration 200 to
 * ViewAnimations.scaleAnimate.
 */
package com.bralazo.wonderland.lib.share;

import android.view.View;

import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class FocusScaleListener implements View.OnFocusChangeListener {
    private float focusScale = 1.1f;
    private int focusDuration = 200;

    @Override
    public void onFocusChange(View v, boolean focused) {
        ViewAnimations.scaleAnimate(v, focused, focusScale, focusDuration);
    }
}
