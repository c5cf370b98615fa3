/*
 * Drives a view's alpha to give press and disabled feedback: full opacity normally, and
 * theme-supplied pressed and disabled alphas otherwise. The view is held weakly, so each update
 * first checks it is still alive and does nothing once it has been collected. updateEnabledAlpha
 * and updatePressedAlpha take a view whose enabled or pressed state decides the alpha, while
 * setDimEnabled reapplies the enabled alpha at once.
 */
package com.bralazo.wonderland.lib.share.pressfeedback;

import android.support.annotation.NonNull;
import android.view.View;

import app.ui.ThemeResolver;

import com.bralazo.wonderland.lib.share.R;

import java.lang.ref.WeakReference;

public class AlphaViewHelper {

    /**
     * Weak reference, so the helper does not keep the view reachable.
     */
    private WeakReference<View> viewRef;

    private boolean clickableAlpha = true;
    private boolean dimEnabled = true;

    private float normalAlpha = 1.0f;
    private float pressedAlpha = 0.5f;
    private float disabledAlpha = 0.5f;

    public AlphaViewHelper(@NonNull View view) {
        viewRef = new WeakReference<>(view);
        pressedAlpha = ThemeResolver.getFloatAttr(view.getContext(), R.attr.iqui_alpha_pressed);
        disabledAlpha = ThemeResolver.getFloatAttr(view.getContext(), R.attr.iqui_alpha_disabled);
    }

    public void updateEnabledAlpha(View v, boolean enable) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        float alpha = 0;
        // With dimming off a disabled view stays fully opaque; with it on, example: enable false
        // gives the disabled alpha read from the theme.
        if (!dimEnabled) {
            alpha = normalAlpha;
        } else {
            alpha = (enable)? normalAlpha : disabledAlpha;
        }

        // Only a different source view changes the held view's enabled flag, and only when the
        // flag actually differs.
        if (v != view && (view.isEnabled() != enable)) {
            view.setEnabled(enable);
        }

        view.setAlpha(alpha);
    }

    public void updatePressedAlpha(View v, boolean pressed) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        // Pressed alpha needs v enabled, clickable and pressed with clickableAlpha on; a disabled
        // v gets the disabled alpha only while dimming is on, otherwise the alpha is left
        // unchanged.
        if (v.isEnabled()) {
            boolean isPressed = clickableAlpha && pressed && v.isClickable();
            view.setAlpha(isPressed ? pressedAlpha : normalAlpha);
        } else if (dimEnabled) {
            view.setAlpha(disabledAlpha);
        }
    }


    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        final View view = viewRef.get();
        // Applies the new dim setting at once using the view's current enabled state.
        if (view != null) {
            updateEnabledAlpha(view, view.isEnabled());
        }
    }

    public void setClickableAlpha(boolean clickableAlpha) {
        this.clickableAlpha = clickableAlpha;
    }
}
