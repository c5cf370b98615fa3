package org.velreren.context;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

import org.velreren.context.back.BackPopLayerManager;
import org.velreren.video.DeviceId;
import org.velreren.video.util.ApkUtil;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.FileUtil;

/**
 * The app's context: the application, which process this is, and the device and session ids
 * (from the device-id SDK) that requests and pingbacks carry.
 */
public final class QyContext {
    private static final String PLUGIN_PROCESS = ":plugin";
    private static Context sContext;
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    private static Context context(Context context) {
        return context != null ? context : sContext;
    }

    public static void bindContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // the back-to-app layer follows the activities from here
        if (sContext instanceof Application) {
            BackPopLayerManager.getInstance().registerObserver((Application) sContext);
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static boolean isMainProcess(Context context) {
        return FileUtil.isMainProcess(context(context));
    }

    /** One of the app's ":plugin" processes. */
    public static boolean isPluginProcess(Context context) {
        String name = FileUtil.getCurrentProcessName(context(context));
        return !TextUtils.isEmpty(name) && name.contains(PLUGIN_PROCESS);
    }

    public static String getAndroidId(Context context) {
        return context(context) == null ? "" : DeviceUtil.getAndroidId(context(context));
    }

    public static String getIMEI(Context context) {
        return context(context) == null ? "" : DeviceUtil.getImei(context(context));
    }

    /** "" until a context is bound. */
    public static String getQiyiId(Context context) {
        return context(context) == null ? "" : DeviceId.getQiyiId(context(context));
    }

    public static String getQiyiId() {
        return getQiyiId(sContext);
    }

    public static String getQiyiIdV2(Context context) {
        return context(context) == null ? "" : DeviceId.getBaseIQID(context(context));
    }

    /** One id for this run of the process. */
    public static String getSid(Context context) {
        return SESSION_ID;
    }

    public static String getClientVersion(Context context) {
        return ApkUtil.getApkVersion(context(context));
    }

    /** Screen size as "width*height". */
    public static String getResolution(Context context) {
        Context ctx = context(context);
        DisplayMetrics dm = ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
