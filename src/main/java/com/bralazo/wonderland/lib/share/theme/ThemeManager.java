/*
 * Keeps a registry from small integer ids to theme style resources and builds Resources.Theme
 * objects from them on demand. A single instance is created on the first getOrCreate call with the
 * resources passed then, and later calls return it whatever arguments they pass. Ids 0 and 1 are
 * registered during construction. Built themes are cached in a static array keyed by style
 * resource, so each style is turned into a Theme once and then shared.
 */
package com.bralazo.wonderland.lib.share.theme;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.bralazo.wonderland.lib.share.R;

/**
 * 1. 维护不同主题色的集合，提供了添加主题色和获取主题色的接口。
 */
public class ThemeManager {

    private static volatile ThemeManager instance;

    private SparseArray<ThemeItem> themeItems = new SparseArray<>();
    /**
     * Static, so built themes are shared beyond one instance; keyed by style resource, not by id.
     */
    private static SparseArray<Resources.Theme> themeCache = new SparseArray<>();

    /**
     * Used by ThemeItem to create new themes.
     */
    private final Resources resources;


    public ThemeManager(String themeName, Resources resources) {
        //持有一个resources，新建theme用
        this.resources = resources;

        addTheme(0, R.style.IQUI_Green);
        addTheme(1, R.style.IQUI_Vip);

    }

    @MainThread
    public static ThemeManager getDefault(Context context) {
        return ThemeManager.getOrCreate("default", context.getApplicationContext().getResources());
    }

    @MainThread
    public static ThemeManager getOrCreate(String themeName, Resources resources) {
        if (instance == null) {
            // The first caller's resources fix the singleton; themeName and resources of later
            // calls are ignored.
            instance = new ThemeManager(themeName, resources);
        }
        return instance;
    }

    /**
     * 添加一个theme
     */
    @MainThread
    public void addTheme(int id, int themeStyleResId) {
        // Negative ids are rejected; id 0 is accepted.
        if (id < 0) {
            throw new IllegalArgumentException("index must greater than 0");
        }

        ThemeItem item = themeItems.get(id);
        // Re-adding an id with the same style does nothing; a different style for an id already
        // taken throws.
        if (item != null) {
            if (item.getStyleRes() != themeStyleResId) {
                throw new RuntimeException("already exist the theme item for " + id);
            }
        } else {
            item = new ThemeItem(themeStyleResId);
            themeItems.append(id, item);
        }
    }

    /**
     * 获取对应的theme
     */
    @Nullable
    public Resources.Theme getTheme(int id) {
        // Unknown ids give null; known ids return the cached Theme for their style, built on the
        // first request.
        ThemeItem item = themeItems.get(id);
        if (item != null) {
            return item.createTheme();
        }
        return null;
    }


    class ThemeItem {
        private int styleRes;

        ThemeItem(int styleRes) {
            this.styleRes = styleRes;
        }

        public int getStyleRes() {
            return styleRes;
        }

        /**
         * 创建一个theme
         */
        @NonNull
        Resources.Theme createTheme() {
            Resources.Theme theme = themeCache.get(styleRes);
            if (theme == null) {
                theme = resources.newTheme();

                // Passing true lets this style's values override any already set on the new theme.
                theme.applyStyle(styleRes, true);
                themeCache.put(styleRes, theme);
            }
            return theme;
        }
    }


}
