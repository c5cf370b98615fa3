package com.norlelor.cloudui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
     * Parses the JSON model in the asset file at that path.
     */
    public static <T> T getModelFromAssets(String assetPath, Class<T> cls) throws IOException {
        InputStream in = sPackageContext.getAssets().open(assetPath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8"), cls);
        } finally {
            in.close();
        }
    }
}
