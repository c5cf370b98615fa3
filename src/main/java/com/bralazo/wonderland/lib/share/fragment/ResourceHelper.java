/*
 * Reads colours, dimensions, drawables and strings from the application context's resources,
 * caching colour and dimension lookups by resource id, and scales design sizes to the screen
 * width. A resource id of 0 short-circuits to 0 or null without touching Resources. Screen size is
 * read from the default display once and kept in static fields.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norlelor.cloudui.utils.CloudUtilsGala;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceHelper {
    /**
     * Ratio of the screen width to a 1920-pixel-wide layout, computed once when the class loads; a
     * 1280-pixel screen gives about 0.667. Loading the class therefore needs the app context to be
     * available.
     */
    private static final float density = (getResources().getDisplayMetrics().widthPixels / 1920.0f);
    /**
     * Concurrent maps let several threads look up at once; entries are never evicted, and two
     * threads missing together both read and store the same value.
     */
    private static final Map<Integer, Integer> dimenCache = new ConcurrentHashMap<>(64);
    private static final Map<Integer, Integer> dimenPixelCache = new ConcurrentHashMap<>(64);
    private static int screenHeight;
    private static int screenWidth;
    private static final Map<Integer, Integer> colorCache = new ConcurrentHashMap<>(64);

    public static int getColor(int cusResId) {
        if (cusResId == 0) {
            return 0;
        }
        Integer retVal = colorCache.get(cusResId);
        if (retVal != null) {
            return retVal;
        }
        int val = getResources().getColor(cusResId);
        colorCache.put(cusResId, val);
        return val;
    }

    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static int getDimen(int cusResId) {
        if (cusResId == 0) {
            return 0;
        }
        Integer retVal = dimenCache.get(cusResId);
        if (retVal != null) {
            return retVal;
        }
        // getDimension returns a float that the cast truncates, so 10.7 becomes 10, while
        // getDimensionPixelSize below rounds; hence the two separate caches.
        int val = (int) getResources().getDimension(cusResId);
        dimenCache.put(cusResId, val);
        return val;
    }

    public static int getDimenPixelSize(int cusResId) {
        if (cusResId == 0) {
            return 0;
        }
        Integer retVal = dimenPixelCache.get(cusResId);
        if (retVal != null) {
            return retVal;
        }
        int val = getResources().getDimensionPixelSize(cusResId);
        dimenPixelCache.put(cusResId, val);
        return val;
    }

    public static Drawable getDrawable(int cusResId) {
        if (cusResId == 0) {
            return null;
        }
        return getResources().getDrawable(cusResId);
    }

    public static Drawable getDrawableByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Resources resources = getResources();
        int id = resources.getIdentifier(name, "drawable", CloudUtilsGala.getPackageName());
        // getIdentifier returns 0 when no drawable with that name exists in the package, and the
        // miss is logged only in debug builds.
        if (id > 0) {
            return resources.getDrawable(id);
        }
        if (!LogUtils.isDebug) {
            return null;
        }
        LogUtils.log("ResourceUtil", "resource was not found: " + name);
        return null;
    }

    public static int scaleSize(int cusOriResValue) {
        if (cusOriResValue == 0) {
            return 0;
        }
        // Rounds half up: with density 0.667, 100 becomes floor(66.7 + 0.5) = 67.
        return (int) Math.floor(((double) (cusOriResValue * density)) + 0.5d);
    }

    public static short scaleSizeToShort(int cusOriResValue) {
        if (cusOriResValue == 0) {
            return (short) 0;
        }
        return (short) ((int) Math.floor(((double) (cusOriResValue * density)) + 0.5d));
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getScreenHeight() {
        // Zero means not read yet; the first call fills the field from the default display's
        // metrics and later calls reuse it.
        if (screenHeight > 0) {
            return screenHeight;
        }
        DisplayMetrics metrice = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrice);
        screenHeight = metrice.heightPixels;
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth > 0) {
            return screenWidth;
        }
        DisplayMetrics metrice = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrice);
        screenWidth = metrice.widthPixels;
        return screenWidth;
    }

    public static String getString(int cusResId) {
        if (cusResId == 0) {
            return null;
        }
        return getResources().getString(cusResId);
    }

    public static String getFormattedString(int cusResId, Object... formatArgs) {
        if (cusResId == 0) {
            return null;
        }
        return getResources().getString(cusResId, formatArgs);
    }

    public ResourceHelper() {
    }

    public static boolean isSmallScreen() {
        // A density below 1 means the screen is narrower than 1920 pixels.
        if (density < 1.0f) {
            return true;
        }
        return false;
    }
}
