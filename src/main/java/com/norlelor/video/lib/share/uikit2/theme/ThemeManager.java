/*
 * Resolves theme colors and drawables by name from a downloaded theme folder, and falls back to
 * the app's own resources. The constructor picks the folder from the MD5 of the saved theme URL.
 * Each lookup reads that suffix's color.json, which maps a name to a color literal, a file base
 * name, or nothing, and caches the result per suffix and name. clear() empties the caches and
 * drops the singleton so the next getInstance() rereads the saved URL, then deletes stale theme
 * folders on a worker thread. isNeedDownloadFile and saveThemeFileUrl are the hooks used around a
 * download.
 */
package com.norlelor.video.lib.share.uikit2.theme;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.utils.AppPreference;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.lib.share.utils.io.FileUtil;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.ThreadUtils3;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeManager {
    private static final String TAG = "theme/ThemeManager";
    /**
     * Screen widths within 20 px of a nominal width count as that resolution; 720p covers 1260 to
     * 1300 inclusive.
     */
    private final static int TOLERANCE = 20;
    private final static int WIDTH_720P = 1280;
    private final static int WIDTH_1080P = 1920;
    private static final String PREFERENCE_NAME = "theme_config";
    private static final String THEME_URL = "theme_url";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThemeManager sSingleton;
    /**
     * Set only in the constructor and left null when no URL is saved; getStrColor then returns
     * null for every name.
     */
    private String mThemePath = null;
    /*所有color配置文件存储在内存中*/
    private Map<String, JSONObject> mColorJson = new ConcurrentHashMap<>();
    /*缓存主题替换的色值*/
    private Map<String, ConcurrentHashMap<String, Drawable>> mCacheDrawable = new ConcurrentHashMap<>();
    /**
     * The outer key is the suffix and the inner key is the requested name; values are resolved
     * ARGB ints.
     */
    private Map<String, ConcurrentHashMap<String, Integer>> mCacheColor = new ConcurrentHashMap<>();

    public static ThemeManager getInstance() {
        if (sSingleton == null) {
            synchronized (ThemeManager.class) {
                if (sSingleton == null) {
                    sSingleton = new ThemeManager();
                }
            }
        }
        return sSingleton;
    }

    private ThemeManager() {
        String themeFileUrl = fetchThemeFileUrl();
        if (!StringUtils2.isEmpty(themeFileUrl)) {
            String md5 = StringUtils2.md5(themeFileUrl);
            if (!StringUtils2.isEmpty(md5)) {
                mThemePath = ThemeConstants.FILE_THEME_PATH + File.separator + md5;
            }
        }
        LogUtils.d(TAG, "ThemeManager, mThemePath is " + mThemePath);
    }

    /**
     * Later lookups on this old instance refill from its own folder, because the caches are
     * emptied and only the singleton reference is dropped.
     */
    public void clear() {
        mColorJson.clear();
        mCacheColor.clear();
        mCacheDrawable.clear();
        sSingleton = null;
        ThreadUtils3.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is read again on the worker thread, so a URL saved just before clear()
                // decides what gets deleted.
                String themeFileUrl = fetchThemeFileUrl();
                if (StringUtils2.isEmpty(themeFileUrl)) {
                    // With no saved URL, every downloaded theme folder is removed.
                    FileUtil.delFolder(ThemeConstants.FILE_THEME_PATH);
                } else {
                    String md5 = StringUtils2.md5(themeFileUrl);
                    String themePath = ThemeConstants.FILE_THEME_PATH + File.separator + md5;
                    // 删除原来的主题文件
                    if (!StringUtils2.isEmpty(mThemePath) && !themePath.equals(mThemePath)) {
                        FileUtil.delFolder(mThemePath);
                    }
                }
            }
        });
    }

    /**
     * Reads <themePath>/<suffix>/color.json and caches the parsed object per suffix. Only non-null
     * results are cached, so a missing or unparseable file is read again on every call.
     */
    private JSONObject getColorJson(String suffix) {
        JSONObject jsonObject = mColorJson.get(suffix);
        if (jsonObject != null) {
            return jsonObject;
        }
        try {
            File file = new File(mThemePath + File.separator + suffix + File.separator + "color.json");
            if (file.exists() && file.isFile()) {
                String colorJson = FileUtil.readFile(file);
                if (!StringUtils2.isEmpty(colorJson)) {
                    jsonObject = JSON.parseObject(colorJson);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getColorJson fail, parseJson error.", e);
        }
        if (jsonObject != null) {
            mColorJson.put(suffix, jsonObject);
        }
        return jsonObject;
    }

    /**
     * Same pattern for tabcolor.json at the root of the theme folder. The result is cached in the
     * shared map under the "tab_indicator" key, so it cannot clash with a real suffix of that
     * name.
     */
    private JSONObject getTabIndicatorJson() {
        JSONObject jsonObject = mColorJson.get(ThemeConstants.RES_TAB_INDICATOR);
        if (jsonObject != null) {
            return jsonObject;
        }
        try {
            File file = new File(mThemePath + File.separator + ThemeConstants.TAB_COLOR_NAME);
            if (file.exists() && file.isFile()) {
                String colorJson = FileUtil.readFile(file);
                if (!StringUtils2.isEmpty(colorJson)) {
                    jsonObject = JSON.parseObject(colorJson);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getTabIndicatorJson fail, parseJson error.", e);
        }
        if (jsonObject != null) {
            mColorJson.put(ThemeConstants.RES_TAB_INDICATOR, jsonObject);
        }
        return jsonObject;
    }

    /**
     * Needed because parseColor also returns -1 on failure, and "#FFFFFFFF" parses to -1
     * (0xFFFFFFFF). The match ignores case, so "#ffffff" counts as white too.
     */
    private boolean isOpaqueWhite(String value) {
        return (ThemeConstants.COLOR_TAG + "FFFFFF").equalsIgnoreCase(value)
                || (ThemeConstants.COLOR_TAG + "FFFFFFFF").equalsIgnoreCase(value);
    }

    /**
     * Accepts "#" followed by 6 or 8 characters. The digits are not checked, so "#12345G" passes.
     */
    private boolean checkColorValid(String value) {
        if (value == null || value.length() <= 1) {
            return false;
        }
        if (!value.startsWith(ThemeConstants.COLOR_TAG)) {
            return false;
        }
        String realColor;
        realColor = value.substring(1);
        LogUtils.d(TAG, "checkColorValid realColor: " + realColor);
        return realColor.length() == 6 || realColor.length() == 8;
    }

    /**
     * Returns null without a theme folder and "" when the suffix has no color.json. A name absent
     * from the JSON yields fastjson's null; callers treat null and "" alike through isEmpty.
     */
    private String getStrColor(String name, String suffix) {
        if (StringUtils2.isEmpty(mThemePath)) {
            return null;
        }
        String color = "";
        try {
            JSONObject colorJson = getColorJson(suffix);
            if (colorJson != null) {
                color = colorJson.getString(name);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getStrColor fail, parseJson error.", e);
        }
        return color;
    }

    private boolean is720P() {
        int screenWidth = ResourceHelper.getScreenWidth();
        return screenWidth >= WIDTH_720P - TOLERANCE && screenWidth <= WIDTH_720P + TOLERANCE;
    }

    /**
     * Matches widths from 1900 to 1940 inclusive.
     */
    private boolean is1080P() {
        int screenWidth = ResourceHelper.getScreenWidth();
        return screenWidth >= WIDTH_1080P - TOLERANCE && screenWidth <= WIDTH_1080P + TOLERANCE;
    }

    /**
     * Finds a file in <themePath>/<suffix>/<res> whose name starts with name plus "." For example,
     * "bg" matches "bg.png" or "bg.json" but not "bg_focus.png". When several files match, the
     * first entry from listFiles wins, and that order is not defined.
     */
    private File getFile(final String name, String suffix, String res) {
        File file = new File(mThemePath + File.separator + suffix + File.separator + res);
        if (!file.exists()) {
            return null;
        }
        File[] imageFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(name + ".");
            }
        });
        if (imageFiles != null && imageFiles.length > 0) {
            return imageFiles[0];
        }
        return null;
    }

    /**
     * A 720p screen tries the "720" folder and falls back to "1080"; every other width reads only
     * "1080". A .json file is a gradient shape description; any other file is decoded as an image.
     */
    private Drawable createDrawableFromFile(String name, String suffix) {
        Drawable result = null;
        try {
            File file;
            if (is720P()) {
                file = getFile(name, suffix, "720");
                if (file == null) {
                    file = getFile(name, suffix, "1080");
                }
            } else {
                file = getFile(name, suffix, "1080");
            }
            // Any exception while building is logged and turns into a null result.
            if (file != null && file.exists()) {
                String fileName = file.getName();
                if (fileName.endsWith(".json")) {
                    result = ThemeUtils.createDrawableFromJson(file);
                } else {
                    result = ThemeUtils.createDrawableFromImage(file);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getBitmap fail.", e);
        }
        return result;
    }

    private Integer getCacheColor(String name, String suffix) {
        Integer value = null;
        Map<String, Integer> map = mCacheColor.get(suffix);
        if (map != null) {
            value = map.get(name);
        }
        return value;
    }

    /**
     * The per-suffix inner map is created on first use and put back on each call.
     */
    private void addCacheColor(String name, String suffix, int value) {
        ConcurrentHashMap<String, Integer> map = mCacheColor.get(suffix);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        map.put(name, value);
        mCacheColor.put(suffix, map);
    }

    private Drawable getCacheDrawable(String name, String suffix) {
        Drawable drawable = null;
        Map<String, Drawable> map = mCacheDrawable.get(suffix);
        if (map != null) {
            drawable = map.get(name);
        }
        return drawable;
    }

    private void addCacheDrawable(String name, String suffix, Drawable drawable) {
        ConcurrentHashMap<String, Drawable> map = mCacheDrawable.get(suffix);
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        map.put(name, drawable);
        mCacheDrawable.put(suffix, map);
    }

    /**
     * For the "_vip" suffix this first looks up "<name>_vip". For other suffixes the first lookup
     * uses an empty name. The plain name is tried whenever the first lookup yields no drawable.
     */
    private Drawable getDrawableFromInner(String name, String suffix) {
        String vipName = suffix.equals(ThemeConstants.RES_VIP) ? name + "_vip" : "";
        int id = ThemeUtils.getDrawableId(vipName);
        Drawable drawable = ResourceHelper.getDrawable(id);
        if (drawable == null) {
            id = ThemeUtils.getDrawableId(name);
            drawable = ResourceHelper.getDrawable(id);
        }
        return drawable;
    }

    /**
     * 获取drawable的资源
     *
     * @param name   资源名
     * @param suffix 后缀
     * @return Drawable
     */
    public Drawable getDrawable(String name, String suffix) {
        // Lookup order: cache, then the name as a color literal, then the suffix's color.json
        // entry, then built-in resources.
        Drawable result = null;
        if (StringUtils2.isEmpty(name) || StringUtils2.isEmpty(name.trim())) {
            return result;
        }
        // A null or empty suffix maps to "default", so the cache and the folder both use
        // <themePath>/default.
        if (StringUtils2.isEmpty(suffix)) {
            suffix = ThemeConstants.RES_DEFAULT;
        }
        result = getCacheDrawable(name, suffix);
        if (result != null) {
            return result;
        }
        // A literal name such as "#FF0000" becomes a drawable directly. An unparseable literal
        // returns null without consulting the theme; opaque white is exempt because it parses to
        // -1.
        if (name.startsWith(ThemeConstants.COLOR_TAG)) {
            int color = ThemeUtils.parseColor(name);
            if (color == -1 && !isOpaqueWhite(name)) {
                LogUtils.d(TAG, "getDrawable: name -> " + name + ", name.length -> "
                        + name.length() + ", suffix -> " + suffix + ", color -> " + color);
                return null;
            }
            result = ThemeUtils.transformColor(name);
        }
        if (result == null) {
            // The JSON value is a color literal, or a "#"-joined gradient, or a file base name.
            // For example, {"bg":"card_bg"} loads card_bg.png or card_bg.json from the resolution
            // folder.
            String value = getStrColor(name, suffix);
            if (StringUtils2.isEmpty(value)) {
                result = getDrawableFromInner(name, suffix);
            } else if (value.startsWith(ThemeConstants.COLOR_TAG)) {
                result = ThemeUtils.transformColor(value);
            } else {
                result = createDrawableFromFile(value, suffix);
                if (result == null) {
                    result = getDrawableFromInner(name, suffix);
                }
            }
        }
        // Only successes are cached, so a failed name is resolved again on the next call.
        if (result != null) {
            addCacheDrawable(name, suffix, result);
        }
        if (result == null) {
            LogUtils.d(TAG, "getDrawable: name -> " + name + ", name.length -> "
                    + name.length() + ", suffix -> " + suffix + ", drawable -> " + result);
        }
        return result;
    }

    /**
     * getIdentifier returns 0 for a missing name; id 0 means "<name>_vip" is absent or the suffix
     * is not "_vip", so the plain name is tried.
     */
    private int getIntColorFromInner(String name, String suffix) {
        String vipName = suffix.equals(ThemeConstants.RES_VIP) ? name + "_vip" : "";
        int id = ThemeUtils.getColorId(vipName);
        if (id == 0) {
            id = ThemeUtils.getColorId(name);
        }
        return ResourceHelper.getColor(id);
    }

    /**
     * 获取颜色值的资源
     *
     * @param name   资源名
     * @param suffix 后缀
     * @return 主题颜色
     */
    public int getIntColor(String name, String suffix) {
        // Blank names return 0 straight away and are never cached.
        Integer result = 0;
        if (StringUtils2.isEmpty(name) || StringUtils2.isEmpty(name.trim())) {
            return result;
        }
        if (StringUtils2.isEmpty(suffix)) {
            suffix = ThemeConstants.RES_DEFAULT;
        }
        result = getCacheColor(name, suffix);
        if (result != null) {
            return result;
        }
        // -1 marks "not resolved yet"; the white flag separates a real opaque white from that
        // marker.
        result = -1;
        boolean white = false;
        if (name.startsWith(ThemeConstants.COLOR_TAG)) {
            result = ThemeUtils.parseColor(name);
            white = isOpaqueWhite(name);
        }
        // Example: for name "title_color" with suffix null, "default" is used. With
        // {"title_color":"#FF0000"}, the result is 0xFFFF0000, which is -65536; it is cached and
        // returned.
        if (result == -1 && !white) {
            String value = getStrColor(name, suffix);
            // With no theme entry, the built-in color resource decides the result.
            if (StringUtils2.isEmpty(value)) {
                result = getIntColorFromInner(name, suffix);
            } else {
                result = ThemeUtils.parseColor(value);
                white = isOpaqueWhite(value);
            }
        }
        // 0 and an unresolved -1 are not cached, and an unresolved -1 is reported to callers as 0.
        if (result != 0 && (result != -1 || white)) {
            addCacheColor(name, suffix, result);
        }
        // Opaque white passes through as -1, which is its ARGB value; any other -1 becomes 0.
        return result == -1 && !white ? 0 : result;
    }

    /**
     * 获取TabIndicator的Drawable
     *
     * @param position Tab位置
     * @return TabIndicator的Drawable
     */
    public Drawable getTabIndicatorDrawable(int position) {
        // Keys are tab positions written as strings, so position 2 reads key "2". Values use the
        // "#"-joined format of transformColor.
        JSONObject jsonObject = getTabIndicatorJson();
        if (jsonObject != null) {
            String value = jsonObject.getString(String.valueOf(position));
            if (!StringUtils2.isEmpty(value)) {
                return ThemeUtils.transformColor(value);
            }
        }
        return null;
    }

    /**
     * 是否需要下载文件
     */
    public boolean isNeedDownloadFile(String themeFileUrl) {
        // Returns true when the folder for this URL's MD5 is missing, is not a directory, or is
        // empty. Otherwise it returns true only when the saved URL is empty or differs from this
        // one. An existing folder for a new URL therefore still reports a download as needed.
        if (StringUtils2.isEmpty(themeFileUrl)) {
            LogUtils.d(TAG, "theme url is null");
            return false;
        }
        String md5 = StringUtils2.md5(themeFileUrl);
        File file = new File(ThemeConstants.FILE_THEME_PATH + File.separator + md5);
        if (!file.exists() || !file.isDirectory()) {
            return true;
        }
        File[] fileList = file.listFiles();
        if (fileList == null || fileList.length <= 0) {
            return true;
        }
        String originalThemeFileUrl = fetchThemeFileUrl();
        return StringUtils2.isEmpty(originalThemeFileUrl) || !originalThemeFileUrl.equals(themeFileUrl);
    }

    public String getThemePath() {
        return mThemePath;
    }

    /**
     * 保存主题文件下载地址
     */
    public void saveThemeFileUrl(String themeFileUrl) {
        // The live instance keeps its old mThemePath; the new URL takes effect only after clear()
        // lets getInstance() build a fresh instance.
        new AppPreference(AppContextHolder.getInstance().getContext(), PREFERENCE_NAME).save(THEME_URL, themeFileUrl);
    }

    /**
     * 取出主题文件下载地址
     */
    public String fetchThemeFileUrl() {
        // A new AppPreference is built on each call, so the value is read from the "theme_config"
        // store every time.
        return new AppPreference(AppContextHolder.getInstance().getContext(), PREFERENCE_NAME).get(THEME_URL);
    }
}
