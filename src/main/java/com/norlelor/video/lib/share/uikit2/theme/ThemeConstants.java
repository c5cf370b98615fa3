/*
 * Holds the shared names for the theme code: the preference key, the JSON field names of gradient
 * shape files, the folder and file names, and the "#" color prefix. The three paths are built
 * once, when the class first loads, from the app's private files directory. The context holder
 * must therefore already hold a context by then.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import java.io.File;

public class ThemeConstants {
    public static final String FILE_ZIP_PATH;
    public static final String THEME_KEY = "marketing_skin";
    public static final String FILE_THEME_PATH;
    public static final String SHAPE_ANGLE = "angle";
    public static final String SHAPE_BOTTOM_LEFT_RADIUS = "bottomLeftRadius";
    public static final String SHAPE_BOTTOM_RIGHT_RADIUS = "bottomRightRadius";
    public static final String SHAPE_END_COLOR = "endColor";
    public static final String SHAPE_START_COLOR = "startColor";
    public static final String SHAPE_TOP_LEFT_RADIUS = "topLeftRadius";
    public static final String SHAPE_TOP_RIGHT_RADIUS = "topRightRadius";
    public static final String FILE_PATH_PARENT;
    public static final String COLOR_TAG = "#";
    public static final String RES_ALL = "_all";
    public static final String RES_DEFAULT = "default";
    public static final String RES_FOCUS_COLOR = "focus_color";
    public static final String FOCUS_COLOR_NAME = "focus_color.json";
    public static final String RES_VIP = "_vip";
    public static final String RES_TAB_INDICATOR = "tab_indicator";
    public static final String TAB_COLOR_NAME = "tabcolor.json";

    static {
        // The trailing separator lets the two derived paths just append a name. For example, a
        // files dir of /data/x/files gives /data/x/files/theme and /data/x/files/Theme.zip.
        FILE_PATH_PARENT = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator;
        FILE_THEME_PATH = FILE_PATH_PARENT + "theme";
        FILE_ZIP_PATH = FILE_PATH_PARENT + "Theme.zip";
    }
}
