package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.res.Resources;

import com.norlelor.video.player.player.surface.SurfaceUtils;

/**
 * Screen sizes, dp to px, and the size a video takes on the screen for a ratio setting.
 */
public class DisPlayUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The width and height of a video shown full screen with the given ratio setting (see
     * SurfaceUtils.getRatioValue); an unknown ratio fills the screen.
     */
    public static int[] getRatioWidthAndHeight(int ratio, int videoWidth, int videoHeight) {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        float videoRatio = SurfaceUtils.getRatioValue(ratio, videoWidth, videoHeight);
        if (videoRatio <= 0.0F || screenHeight <= 0) {
            return new int[] { screenWidth, screenHeight };
        }
        if (videoRatio > (float) screenWidth / screenHeight) {
            return new int[] { screenWidth, Math.round(screenWidth / videoRatio) };
        }
        return new int[] { Math.round(screenHeight * videoRatio), screenHeight };
    }
}
