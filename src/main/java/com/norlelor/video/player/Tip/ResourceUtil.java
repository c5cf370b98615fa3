package com.norlelor.video.player.Tip;

import com.norlelor.sdk.env.PlayerRuntimeEnv;

/**
 * Sizes for the player's views: dimensions from the resources, and pixel values laid out for a
 * 1920 px wide screen scaled to this one.
 */
public class ResourceUtil {
    private static final float DESIGN_WIDTH = 1920.0F;

    public static int getPx(int designPx) {
        int screenWidth = PlayerRuntimeEnv.instance().getContext().getResources().getDisplayMetrics().widthPixels;
        return Math.round(designPx * screenWidth / DESIGN_WIDTH);
    }

    public static int getDimensionPixelSize(int id) {
        return PlayerRuntimeEnv.instance().getContext().getResources().getDimensionPixelSize(id);
    }
}
