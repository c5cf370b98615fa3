/*
 * Caches one Resources.Theme for a button. resolveTheme loads the default manager's theme for id 0
 * only when none is cached yet, and setTheme always replaces the cache with the theme for the
 * given id.
 */
package com.bralazo.wonderland.lib.share.ui.button;

import android.content.Context;
import android.content.res.Resources;

import com.bralazo.wonderland.lib.share.theme.ThemeManager;

public class ThemeHelper {
    private Resources.Theme theme;

    public static ThemeHelper create() {
        return new ThemeHelper();
    }

    public Resources.Theme resolveTheme(Context context) {
        if(this.theme == null) {
            this.theme = ThemeManager.getDefault(context).getTheme(0);
        }

        return this.theme;
    }

    public void setTheme(int resId, Context context) {
        this.theme = ThemeManager.getDefault(context).getTheme(resId);
    }
}
