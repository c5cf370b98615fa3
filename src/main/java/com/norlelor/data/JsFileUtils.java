/*
 * Makes JavaScript files and a jar bundled in the app's assets available as real paths under the
 * app's files directory, copying each asset out when first needed. The JS getters return an
 * existing copy if present; otherwise they copy and return the path, or "" if the file still does
 * not exist. The jar getter caches its path in a static field and decides whether to copy again by
 * comparing the SdkConfig version with the version last stored in a multi-process
 * SharedPreferences file. It writes the current version back once the jar exists. The plugin-info
 * getter puts the plugin version in the file name and deletes older pluginInfo_ files before
 * copying.
 */
package com.norlelor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.sdk.env.PlayerRuntimeEnv;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsFileUtils {
    private static final String TAG = "JsFileUtils";

    /**
     * Name of the SharedPreferences file holding the client version recorded under
     * JS_EXCUTOR_JAR_VERSION.
     */
    private static String sPreferenceName = "gala.JsFileUtils";

    private static final String JS_EXCUTOR_JAR_VERSION = "js_excutor_jar_version";

    private JsFileUtils() {}

    /**
     * Ensures the parent directory of filepath exists so the later FileOutputStream can create the
     * file; returns at once if the path itself already exists.
     */
    private static void checkDir(String filepath)
    {
        File f = new File(filepath);
        if (f.exists())
        {
            return;
        }

        boolean isDirectory = f.isDirectory();
        if (isDirectory) {
            f.mkdirs();
        }

        File parentFile = f.getParentFile();
        if (parentFile.exists() == false) {
            parentFile.mkdirs();
        }
    }

    /**
     * Reads the whole asset into memory, sized by available(), and writes it to targetFilePath.
     * Returns false only when opening or reading the asset throws IOException; true is returned
     * whenever no IOException occurs, whatever writeFile reports.
     */
    private static boolean copyFileFromAssets(Context context, String fileInAssets, String targetFilePath)
    {
        LogUtils.d(TAG, "copyFileFromAssets(fileInAssets: " + fileInAssets + ", targetFilePath:" + targetFilePath + ")");
        boolean ret = true;
        try {
            InputStream is = context.getAssets().open(fileInAssets);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Write the entire asset to the target file.
            checkDir(targetFilePath);
            writeFile(targetFilePath, buffer);

        } catch (IOException e) {
            LogUtils.d(TAG, "copyFileFromAssets(fileInAssets: " + fileInAssets + ", targetFilePath:" + targetFilePath + "), exception occurs!" + e.toString());
            ret = false;
        }

        return ret;
    }

    /**
     * Returns the path of getPlayersCapability2.js in the files dir, copying it from config/ in
     * assets when absent; an existing copy is returned as is, and "" is returned if the file still
     * does not exist after the copy.
     */
    public static String getJsCapabilityFilePath(Context context )
    {
        String targetFilePath = context.getFilesDir().getAbsolutePath() + "/" + "getPlayersCapability2.js";

        if(isFileExit(targetFilePath))
        {
            return targetFilePath;
        }


        copyFileFromAssets(context,"config/getPlayersCapability2.js", targetFilePath);


        return (isFileExit(targetFilePath) ? targetFilePath : "");
    }

    /**
     * Same pattern as getJsCapabilityFilePath, applied to getPlayerConfig.js.
     */
    public static String getJsConfigFilePath(Context context)
    {
        String targetFilePath = context.getFilesDir().getAbsolutePath() + "/" + "getPlayerConfig.js";

        if (isFileExit(targetFilePath)) {
            return targetFilePath;
        }

        copyFileFromAssets(context, "config/getPlayerConfig.js", targetFilePath);
        return (isFileExit(targetFilePath) ? targetFilePath : "");
    }

    /**
     * Cached jar path for the life of the process; once non-empty, later calls skip both the
     * version check and the copy.
     */
    private static String sJsExcutorJarPath = "";
    private final static String JS_EXCUTOR_PATH = "lib/JsExcutor.jar";
    /**
     * Returns the extracted JsExcutor.jar path, working it out once per process. After confirming
     * the file exists it records the current client version, so the next process start sees
     * matching versions and reuses the file instead of copying it again.
     */
    public static String getJsJarPath(Context context) {
        LogUtils.d(TAG, "getDexClassLoader(), sJsExcutorJarPath = " + sJsExcutorJarPath);
        if (StringUtils2.isEmpty(sJsExcutorJarPath)) {
            String excutorJarVersion = getJsExcutorJarVersion(context);
            sJsExcutorJarPath = getJsExcutorJarPath(context, JS_EXCUTOR_PATH, excutorJarVersion);
        }

        if (!StringUtils2.isEmpty(sJsExcutorJarPath) && new File(sJsExcutorJarPath).exists()) {
            SharedPreferences sp = context.getSharedPreferences(sPreferenceName, Context.MODE_MULTI_PROCESS);
            String clientVersion = SdkConfig.getInstance().getVersion();
            sp.edit().putString(JS_EXCUTOR_JAR_VERSION, clientVersion).apply();
        }
        return sJsExcutorJarPath;
    }

    /**
     * Copies pathInAssets to the same relative path under the files dir, depending on the stored
     * version. If no version is stored, or it differs case-insensitively from the client version,
     * any old file is deleted and copied again. On an exact match, the existing file is kept, or
     * copied if missing. Example: stored "1.0" with client "1.1" gives a fresh copy. Stored "1.1"
     * with client "1.1" and the file present gives no copy. Returns the target path when the file
     * is kept or copied, otherwise null.
     */
    private static String getJsExcutorJarPath(Context context, String pathInAssets, String currentFileVersion) {
        LogUtils.d(TAG, "getJsExcutorJarPath(pathInAssets:" + pathInAssets + ",currentFileVersion:" + currentFileVersion + ")");
        if (StringUtils2.isEmpty(pathInAssets)) {
            return "";
        }

        boolean ret = false;
        String targetFilePath = context.getFilesDir() + "/" + pathInAssets;
        String clientVersion = SdkConfig.getInstance().getVersion();
        LogUtils.d(TAG, "getJsExcutorJarPath, clientVersion : " + clientVersion);
        if (StringUtils2.isEmpty(currentFileVersion) || (clientVersion != null && !clientVersion.equalsIgnoreCase(currentFileVersion))) { //updated
            File file = new File(targetFilePath);
            if (file.exists()) {
                file.delete();
            }
            ret = copyFileFromAssets(context,pathInAssets, targetFilePath);
        } else if (clientVersion != null && clientVersion.equals(currentFileVersion)){//not updated
            File file = new File(targetFilePath);
            if (file.exists()) {
                ret = true;
            } else {
                ret = copyFileFromAssets(context,pathInAssets, targetFilePath);
            }
        }

        if (ret) {
            LogUtils.d(TAG, "getJsExcutorJarPath, return " + targetFilePath);
            return targetFilePath;
        }

        LogUtils.d(TAG, "getJsExcutorJarPath, return null");
        return null;
    }

    /**
     * Reads the last recorded client version; an empty stored value becomes null so the caller
     * treats it the same as a version that was never recorded.
     */
    private static String getJsExcutorJarVersion(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(sPreferenceName, Context.MODE_MULTI_PROCESS);

        String version = sp.getString(JS_EXCUTOR_JAR_VERSION, "");
        if (StringUtils2.isEmpty(version)) {
            version = null;
        }

        LogUtils.d(TAG, "getJsExcutorJarVersion = " + version);
        return version;
    }

    /**
     * 获取从assets拷贝本地缓存的默认的JS配置文件
     */
    public static String getJsLocalDefaultPluginInfo(Context context)
    {
        // The file name embeds the plugin version, e.g. plugin version 3 yields pluginInfo_3.js,
        // so a change of plugin version misses the cached file and forces a fresh copy.
        String filesDir = context.getFilesDir().getAbsolutePath();
        String pluginVersionOfJs = "pluginInfo_" + PlayerRuntimeEnv.instance().getPluginVersion() + ".js";
        String targetFilePath = filesDir + "/" + pluginVersionOfJs;

        if (isFileExit(targetFilePath))
        {
            return targetFilePath;
        }

        // 把以前版本的js文件删掉，减少空间占用
        File file = new File(filesDir);
        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith("pluginInfo_");
            }
        };
        // The filter matches by name prefix only, so every regular file in the files dir whose
        // name starts with pluginInfo_ is removed, leaving room for the single copy made below.
        File[] files = file.listFiles(filter);
        for (File jsfile : files) {
            if (jsfile.isFile()) {
                jsfile.delete();
            }
        }

        // The asset name carries no version; the version appears only in the target file name.
        copyFileFromAssets(context,"config/pluginInfo.js", targetFilePath);

        return (isFileExit(targetFilePath) ? targetFilePath : "");
    }

    /**
     * Returns false for an empty path without touching the file system.
     */
    private static boolean isFileExit(String filepath)
    {
        if (StringUtils2.isEmpty(filepath))
        {
            return false;
        }

        File file = new File(filepath);
        return file.exists();
    }

    /**
     * Overwrites any existing content at path with buffer. Returns false and writes nothing for a
     * null or empty buffer, and also returns false when any exception occurs, which is swallowed.
     */
    private static boolean writeFile(String path, byte[] buffer)
    {
        int bufferSize = buffer != null ? buffer.length : 0;
        if(bufferSize != 0) {
            FileOutputStream fos = null;

            try {
                File f = new File(path);
                if(!f.exists()){
                    f.createNewFile();
                }

                fos = new FileOutputStream(path);
                fos.write(buffer);
                fos.close();
                return true;
            } catch (Exception ex) {
            }
        }
        return false;
    }

}
