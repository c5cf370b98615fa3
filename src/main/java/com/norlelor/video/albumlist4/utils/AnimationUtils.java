package com.norlelor.video.albumlist4.utils;

import android.content.Context;
import android.view.View;

import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

/**
 * View animations of the list widgets.
 */
public class AnimationUtils {
    /**
     * Shakes the view toward the direction (View.FOCUS_*) focus could not go.
     */
    public static void shakeAnimation(Context context, View view, int direction) {
        ViewAnimations.translateShakeDefault(context, view, direction);
    }
}
