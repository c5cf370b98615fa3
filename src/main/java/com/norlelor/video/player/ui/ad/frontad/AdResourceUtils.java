package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The ad views' resources by id. */
public class AdResourceUtils {
    public static int getDemins(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
