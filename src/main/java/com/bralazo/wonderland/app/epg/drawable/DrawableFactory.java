/*
 * Builds focus-aware backgrounds by combining a focused and an unfocused drawable resource into a
 * StateListDrawable, optionally rounding their corners.
 */
package com.bralazo.wonderland.app.epg.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class DrawableFactory {
    /**
     * Corner radii are applied only when at least one is positive and both drawables are
     * GradientDrawables; otherwise the resources are used as loaded.
     */
    public static Drawable createCornerStateDrawable(final int unFocusedDrawableId, final int focusedDrawableId,
            final int topLeftRadius, final int topRightRadius, final int bottomRightRadius, final int bottomLeftRadius) {
        final Drawable unFocusedDrawable = ResourceHelper.getDrawable(unFocusedDrawableId);
        final Drawable focusedDrawable = ResourceHelper.getDrawable(focusedDrawableId);
        if ((topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) && unFocusedDrawable instanceof GradientDrawable && focusedDrawable instanceof GradientDrawable) {
            // GradientDrawable.setCornerRadii takes an x and a y radius per corner, clockwise from
            // top-left, so each value is repeated.
            float[] radiusArray = new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            };
            ((GradientDrawable) unFocusedDrawable.mutate()).setCornerRadii(radiusArray);
            ((GradientDrawable) focusedDrawable.mutate()).setCornerRadii(radiusArray);
        }

        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, and the empty state set matches
        // everything, so the focused entry must be added first.
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateDrawable.addState(new int[]{}, unFocusedDrawable);
        return stateDrawable;
    }
}
