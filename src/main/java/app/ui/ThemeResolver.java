/*
 * Resolves theme attributes into color state lists, floats and ints, following attribute
 * references until a concrete value appears. All resolvers share one lazily created TypedValue, so
 * each reads its result out of it directly after resolveAttribute fills it.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;

import java.util.concurrent.ConcurrentHashMap;

public class ThemeResolver {

    private static TypedValue tempValue;
    private static ConcurrentHashMap<Integer, Integer> colors = new ConcurrentHashMap(64);
    private static ConcurrentHashMap<Integer, ColorStateList> colorStateLists = new ConcurrentHashMap(64);

    public ThemeResolver() {
    }


    @Nullable
    public static ColorStateList resolveColorStateList(Context context, Resources.Theme theme, int attr) {
        // 0 is never a valid attribute id, so it returns null at once.
        if (attr == 0) {
            return null;
        }

        if (tempValue == null) {
            tempValue = new TypedValue();
        }

        if (!theme.resolveAttribute(attr, tempValue, true)) {
            return null;
        }

        // An inline color becomes a single-color list, and a reference to another attribute
        // recurses. Anything else must carry a resource id, such as a color selector, which is
        // loaded by id; an id of 0 gives null.
        if (tempValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && tempValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ColorStateList.valueOf(tempValue.data);
        } else if (tempValue.type == TypedValue.TYPE_ATTRIBUTE) {
            return resolveColorStateList(context, theme, tempValue.data);
        } else {
            int resId = tempValue.resourceId;
            if (resId == 0) {
                return null;
            }

            return getColorStateList(context, resId);
        }
    }

    public static float getFloatAttr(Context context, int attr) {
        final Resources.Theme theme = context.getTheme();
        return resolveFloatAttr(theme, attr);
    }

    public static float resolveFloatAttr(Resources.Theme theme, int attr) {
        if (tempValue == null) {
            tempValue = new TypedValue();
        }

        if (!theme.resolveAttribute(attr, tempValue, true)) {
            // A missing attribute yields 0, which cannot be told apart from a real 0.0.
            return 0;
        }

        return tempValue.getFloat();
    }

    public static int resolveIntAttr(Resources.Theme theme, int attr) {
        if (tempValue == null) {
            tempValue = new TypedValue();
        }

        if (!theme.resolveAttribute(attr, tempValue, true)) {
            return 0;
        }

        // Follows chains of attribute references until a plain value appears; a missing attribute
        // at any step yields 0.
        if (tempValue.type == TypedValue.TYPE_ATTRIBUTE) {
            return resolveIntAttr(theme, tempValue.data);
        } else {
            return tempValue.data;
        }
    }


    @Nullable
    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
        // Context.getColorStateList exists from API 23 (M); older versions use the Resources
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }

        return context.getResources().getColorStateList(resId);
    }
}
