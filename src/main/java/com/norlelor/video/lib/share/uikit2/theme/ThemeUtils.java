/*
 * Static helpers for the theme code: they turn resource names into Android ids of the app's
 * package, read styleable fields by reflection, parse color strings, and build drawables.
 * Drawables come from "#"-joined color strings, JSON shape files, or image files. transformColor
 * and createDrawableFromJson both end in getLinearDrawable, which maps a 45-degree angle to a
 * gradient orientation.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.lib.share.utils.io.FileUtil;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

public class ThemeUtils {
    private static final String TAG = "theme/ThemeUtils";
    /**
     * The package whose R$styleable class is reflected; it is fixed here, not taken from
     * getPackageName.
     */
    public static final String R_PREFIX = "com.bralazo.wonderland";

    /**
     * Each angle maps to one GradientDrawable orientation in getLinearDrawable; any other angle
     * falls back to TOP_BOTTOM.
     */
    public final static int GRADIENT_ANGLE_TOP_BOTTOM = 0;
    public final static int GRADIENT_ANGLE_TR_BL = 45;
    public final static int GRADIENT_ANGLE_RIGHT_LEFT = 90;
    public final static int GRADIENT_ANGLE_BR_TL = 135;
    public final static int GRADIENT_ANGLE_BOTTOM_TOP = 180;
    public final static int GRADIENT_ANGLE_BL_TR = 225;
    public final static int GRADIENT_ANGLE_LEFT_RIGHT = 270;
    public final static int GRADIENT_ANGLE_TL_BR = 315;
    private static String PACKAGE_NAME;

    /**
     * Looked up lazily and cached without locking; threads that race here each fetch the name.
     */
    private static String getPackageName() {
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = AppContextHolder.getInstance().getPackageName();
        }
        return PACKAGE_NAME;
    }

    /**
     * Each getXxxId returns 0 when no resource of that type and name exists in the package.
     */
    public static int getStringId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "string", pkg);
    }

    public static int getColorId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "color", pkg);
    }

    public static int getDrawableId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "drawable", pkg);
    }

    public static int getLayoutId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "layout", pkg);
    }

    public static int getDimenId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "dimen", pkg);
    }

    public static int getId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "id", pkg);
    }

    public static int getStyleId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "style", pkg);
    }

    public static int getAnimId(String name) {
        String pkg = getPackageName();
        return ResourceHelper.getResources().getIdentifier(name, "anim", pkg);
    }

    /**
     * 根据名字，获取对应的代码里的内置变量
     */
    public static int[] getStyleableIntArray(String name) {
        // Reads a static int[] field of R$styleable by name. Any failure, including a missing
        // class or field, prints the stack trace and yields null.
        int[] result = null;
        try {
            String clsName = R_PREFIX + ".R$styleable";
            Class claz = Class.forName(clsName);
            Field field = claz.getDeclaredField(name);
            result = (int[]) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据名字，获取对应的代码里的内置变量
     */
    public static int getStyleableIntArrayIndex(String name) {
        // Reads a static int field of R$styleable by name; any failure yields 0.
        int result = 0;
        try {
            String clsName = R_PREFIX + ".R$styleable";
            Class claz = Class.forName(clsName);
            Field field = claz.getDeclaredField(name);
            result = (Integer) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 when parsing fails. A successful parse of "#FFFFFFFF" also returns -1, which is
     * why callers check for white.
     */
    public static int parseColor(@NonNull String colorStr) {
        Integer color = parseColorOrNull(colorStr);
        return color == null ? -1 : color;
    }

    /**
     * Same as parseColor, but returns null on a parse failure so that opaque white stays usable.
     */
    private static Integer parseColorOrNull(@NonNull String colorStr) {
        try {
            // Adds the prefix so bare hex parses, e.g. "FF0000" becomes "#FF0000";
            // Color.parseColor throws on anything it cannot read.
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            LogUtils.d(TAG, "parseColor fail, colorStr -> " + colorStr);
            return null;
        }
    }

    public static Drawable createDrawableFromImage(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Drawable result = null;
        try {
            // Decodes the file with the file name as the source name, so image types the platform
            // recognises load as their drawable type.
            result = Drawable.createFromResourceStream(ResourceHelper.getResources(),
                    null, new FileInputStream(file), file.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects startColor and endColor, both required; angle and the four radii are optional. For
     * example, {"startColor":"#FF0000","endColor":"#0000FF","angle":90,"topLeftRadius":8.6} gives
     * a RIGHT_LEFT gradient whose top-left radius is 8 before scaling.
     */
    public static Drawable createDrawableFromJson(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            String colorJson = FileUtil.readFile(file);
            if (StringUtils2.isEmpty(colorJson)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(colorJson);
            String startColorStr = jsonObject.getString(ThemeConstants.SHAPE_START_COLOR);
            String endColorStr = jsonObject.getString(ThemeConstants.SHAPE_END_COLOR);
            // fastjson's getIntValue and getFloatValue give 0 for absent keys, so the angle
            // defaults to TOP_BOTTOM and the corners default to square.
            int angle = jsonObject.getIntValue(ThemeConstants.SHAPE_ANGLE);
            int topLeftRadius = (int) jsonObject.getFloatValue(ThemeConstants.SHAPE_TOP_LEFT_RADIUS);
            int topRightRadius = (int) jsonObject.getFloatValue(ThemeConstants.SHAPE_TOP_RIGHT_RADIUS);
            int bottomLeftRadius = (int) jsonObject.getFloatValue(ThemeConstants.SHAPE_BOTTOM_LEFT_RADIUS);
            int bottomRightRadius = (int) jsonObject.getFloatValue(ThemeConstants.SHAPE_BOTTOM_RIGHT_RADIUS);
            if (StringUtils2.isEmpty(startColorStr) || StringUtils2.isEmpty(endColorStr)) {
                LogUtils.w(TAG, "createDrawableFromJson fail, parseJson error, colorJson -> " + colorJson);
                return null;
            }
            // Radii are truncated to int first, then scaled by ResourceHelper.scaleSize.
            float topLeft = ResourceHelper.scaleSize(topLeftRadius);
            float topRight = ResourceHelper.scaleSize(topRightRadius);
            float bottomLeft = ResourceHelper.scaleSize(bottomLeftRadius);
            float bottomRight = ResourceHelper.scaleSize(bottomRightRadius);
            // Android expects x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left.
            float[] cornerRadii = new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft};
            return getLinearDrawable(parseColor(startColorStr), parseColor(endColorStr), angle, cornerRadii);
        } catch (Exception e) {
            LogUtils.w(TAG, "createDrawableFromJson fail, parseJson error.");
        }
        return null;
    }

    public static Drawable getLinearDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple = 45) int angle) {
        return getLinearDrawable(startColor, endColor, angle, null);
    }

    /**
     * Splits on "#": "#FF0000" gives ["", "FF0000"], a solid color. "#FF0000#0000FF" gives a
     * top-to-bottom gradient, and "#FF0000#0000FF#90" a RIGHT_LEFT one. A string with no "#" or
     * with more than three parts returns null.
     */
    public static Drawable transformColor(String value) {
        String[] colorList = value.split(ThemeConstants.COLOR_TAG);
        Drawable result = null;
        if (colorList.length == 1) {
            return result;
        }
        if (colorList.length == 2) {
            // parseColorOrNull is used so that opaque white is kept rather than mistaken for a
            // failure.
            Integer pureColor = parseColorOrNull(colorList[1]);
            if (pureColor != null) {
                result = new ColorDrawable(pureColor);
            }
        } else if (colorList.length == 3) {
            Integer startColor = parseColorOrNull(colorList[1]);
            Integer endColor = parseColorOrNull(colorList[2]);
            if (startColor != null && endColor != null) {
                result = getLinearDrawable(startColor, endColor, GRADIENT_ANGLE_TOP_BOTTOM);
            }
        } else if (colorList.length == 4) {
            Integer startColor = parseColorOrNull(colorList[1]);
            Integer endColor = parseColorOrNull(colorList[2]);
            int angle = StringUtils2.parseInt(colorList[3]);
            if (startColor != null && endColor != null) {
                result = getLinearDrawable(startColor, endColor, angle);
            }
        }
        return result;
    }

    /**
     * Corner radii are applied only when exactly 8 values are given; otherwise the gradient keeps
     * square corners.
     */
    public static Drawable getLinearDrawable(@ColorInt int startColor, @ColorInt int endColor, @Size(multiple = 45) int angle, @Size(value = 8) float[] cornerRadii) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        switch (angle) {
            case GRADIENT_ANGLE_TR_BL:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case GRADIENT_ANGLE_RIGHT_LEFT:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case GRADIENT_ANGLE_BR_TL:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case GRADIENT_ANGLE_BOTTOM_TOP:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case GRADIENT_ANGLE_BL_TR:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case GRADIENT_ANGLE_LEFT_RIGHT:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case GRADIENT_ANGLE_TL_BR:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
                break;
        }
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        if (cornerRadii != null && cornerRadii.length == 8) {
            drawable.setCornerRadii(cornerRadii);
        }
        return drawable;
    }
}
