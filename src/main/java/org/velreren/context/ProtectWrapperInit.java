/*
 * In release builds, hooks a runnable into ProtectSoPath that later sets ProtectSoPath.sRemotePath
 * from a path saved in preferences. The path is applied only when a remote switch is on and the
 * saved app version equals the running APK version name. setOpen writes that switch, and
 * init(String) sets the path directly.
 */
package org.velreren.context;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.ProtectSoPath;
import org.velreren.video.util.ApkUtil;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 该类用于进行保护包动态插拔动作
 */
public class ProtectWrapperInit {

    private ProtectWrapperInit() {
    }

    private static final String SP_NAME = "launch_sharePreference";
    private static final String KEY_PATH = "PATH_PROTECT";
    private static final String KEY_APPV = "PATH_PROTECT_APPVERSION";
    private static final String OPEN_PROTECT_SO_REMOTE = "OPEN_PROTECT_SO_REMOTE";

    /**
     * Only assigns the runnable; nothing is read until ProtectSoPath runs sRunnable. When
     * isRelease is false, the hook is left as it was.
     */
    public static void init(final boolean isRelease, final Application context) {
        if (isRelease) {
            ProtectSoPath.sRunnable = new Runnable() {
                @Override
                public void run() {
                    runInit(context);
                }
            };
        }
    }

    @Deprecated
    public static boolean isInit() {
        return true;
    }

    /**
     * The path is applied only when all three checks pass: the switch is on, the stored version is
     * non-empty, and it equals the current version name. Any mismatch leaves sRemotePath
     * untouched.
     */
    private static void runInit(Context context) {
        if (isOpen()) {
            //初始化前将配置读取出来
            String appv = SharedPreferencesFactory.get(context, KEY_APPV, "", SP_NAME);
            if (!TextUtils.isEmpty(appv)) {
                String versionName = ApkUtil.getApkVersion(context);
                if (appv.equals(versionName)) {
                    String remotePath = SharedPreferencesFactory.get(context, KEY_PATH, "", SP_NAME);
                    init(remotePath);
                }
            }
        }
    }

    private static boolean isOpen() {
        // Reads through QyContext's app context and the flag-only overload of get, not the SP_NAME
        // file that holds the path keys. setOpen writes through the matching overload.
        return SharedPreferencesFactory.get(QyContext.getAppContext(), OPEN_PROTECT_SO_REMOTE, false);
    }

    public static void setOpen(Context context, boolean isOpen) {
        SharedPreferencesFactory.set(context, OPEN_PROTECT_SO_REMOTE, isOpen);
    }

    /**
     * Sets the path with no switch or version check. An empty string from runInit's default is
     * passed through as is.
     */
    public static void init(String remotePath) {
        ProtectSoPath.sRemotePath = remotePath;
    }
}
