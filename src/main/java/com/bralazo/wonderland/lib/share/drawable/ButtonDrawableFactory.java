/*
 * Builds rounded gradient backgrounds for buttons. createStateDrawable pairs a normal and a
 * pressed left-to-right gradient inside a StateListDrawable, while createTintedDrawable builds one
 * drawable whose solid color comes from a ColorStateList. Each instance keeps a pill flag that
 * onBoundsChange turns into a corner radius every time the bounds change. GradientDrawable accepts
 * a ColorStateList only from Lollipop, so on older devices the tint is stored here and re-resolved
 * in onStateChange.
 */
package com.bralazo.wonderland.lib.share.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;

import app.ui.ResourceScale;

import com.bralazo.wonderland.lib.share.R;

public class ButtonDrawableFactory extends GradientDrawable {

    /**
     * Set only on pre-Lollipop devices; when non-null it makes the drawable stateful and drives
     * its color in onStateChange.
     */
    private ColorStateList tint;
    /**
     * When true, corners are half the shorter side so the ends are fully round; otherwise a fixed
     * scaled radius is used.
     */
    private boolean pill;

    public ButtonDrawableFactory(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    public static Drawable createStateDrawable(int startColor, int endColor, int pressStartColor,
            int pressEndColor, boolean pill) {
        int[] bgColor = new int[] {
                startColor, endColor };
        int[] pressedColor = new int[] {
                pressStartColor, pressEndColor };

        ButtonDrawableFactory normal =
                new ButtonDrawableFactory(Orientation.LEFT_RIGHT, bgColor);
        applyPill(normal, pill);

        ButtonDrawableFactory pressed =
                new ButtonDrawableFactory(Orientation.LEFT_RIGHT, pressedColor);
        applyPill(pressed, pill);

        StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so the empty state set must stay
        // last as the fallback; pressed, focused and the custom focused state all show the pressed
        // gradient.
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sld.addState(new int[]{android.R.attr.state_focused}, pressed);
        sld.addState(new int[]{R.attr.iqui_state_focused}, pressed);
        sld.addState(new int[]{}, normal);

        return sld;
    }

    public static Drawable createTintedDrawable(ColorStateList tint, boolean pill) {
        // Built with the pill-only constructor, so no gradient colors are set and the color comes
        // entirely from the tint.
        ButtonDrawableFactory tintButton = new ButtonDrawableFactory(pill);
        tintButton.setTint(tint);
        applyPill(tintButton, pill);
        return tintButton;
    }

    private boolean isLollipopOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    private static void applyPill(ButtonDrawableFactory option, boolean pill) {
        option.setPill(pill);
    }

    public ButtonDrawableFactory(boolean pill) {
        this.pill = pill;
    }

    public void setTint(@Nullable ColorStateList tint) {
        // From Lollipop the platform resolves the list per state itself; earlier, the list is kept
        // and the color for the current state is applied now, with transparent used when the list
        // is null or has no match.
        if (isLollipopOrLater()) {
            super.setColor(tint);
        } else {
            this.tint = tint;
            super.setColor(tint != null ? tint.getColorForState(getState(), Color.TRANSPARENT) : Color.TRANSPARENT);
        }
    }

    public void setPill(boolean pill) {
        this.pill = pill;
    }

    @Override
    public boolean isStateful() {
        // Reports stateful when the stored tint has states, so the framework keeps calling
        // onStateChange on older devices.
        return (tint != null && tint.isStateful()) || super.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (pill) {
            // Example: bounds of 300x80 give a radius of 80 >> 1 = 40, a full half-circle at each
            // end.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) >> 1);
        } else {
            // Non-pill buttons use a radius of 9 scaled by ResourceScale.
            setCornerRadius(ResourceScale.scaleDimen(9));
        }
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean result = super.onStateChange(stateSet);
        // Re-resolves the stored tint for the new states and reports a change so the drawable
        // redraws; from Lollipop on tint stays null and only the superclass handles state.
        if (tint != null ) {
            super.setColor(tint.getColorForState(stateSet, Color.TRANSPARENT));
            result = true;
        }
        return result;
    }
}
