package com.norlelor.cloudui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Resource look-ups of the block views by name, in the package the app sets at start.
 */
public class CloudUtilsGala {
    private static Context sPackageContext;
    private static String sPackageName;

    public static void setPackageContext(Context context) {
        sPackageContext = context;
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static String getPackageName() {
        if (sPackageName == null && sPackageContext != null) {
            return sPackageContext.getPackageName();
        }
        return sPackageName;
    }

    /**
     * A colour given as "#rrggbb"/"#aarrggbb" or as the name of a colour resource; transparent
     * when neither.
     */
    public static int getColorFromResidStr(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        if (value.startsWith("#")) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return Color.TRANSPARENT;
            }
        }
        if (sPackageContext == null) {
            return Color.TRANSPARENT;
        }
        int id = sPackageContext.getResources().getIdentifier(value, "color", getPackageName());
        return id == 0 ? Color.TRANSPARENT : sPackageContext.getResources().getColor(id);
    }

    /**
     * The drawable resource of that name, or null.
     */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name) || sPackageContext == null) {
            return null;
        }
        int id = sPackageContext.getResources().getIdentifier(name, "drawable", getPackageName());
        return id == 0 ? null : sPackageContext.getResources().getDrawable(id);
    }

    /**
     * Parses a JSON model.
     */
    public static <T> T getModelFromAssets(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
