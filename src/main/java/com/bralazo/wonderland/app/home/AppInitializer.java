/*
 * Brings up the app's shared services when start is called. It records the start time and device
 * details in the context holder, then initModules, on the caller's thread, resets the event bus,
 * installs the crash reporter, log recorder and image loading, issues the home data request, and
 * sets up caches and the SDK context. Style, layout, plugin-data, preload and history setup then
 * go into one background task, so start returns before that work finishes.
 */
package com.bralazo.wonderland.app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;

import com.norlelor.cloudui.utils.CloudUtilsGala;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.flatbuffer.loader.LayoutLoader;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.utils.AppRuntimeEnvUikit;
import com.norlelor.video.lib.share.utils.io.FileUtil;
import com.bralazo.wonderland.app.home.preload.StartupPreloader;
import com.bralazo.wonderland.app.home.startup.datarequest.DataRequestManager;
import com.bralazo.wonderland.app.home.startup.datarequest.HomeDataConfig;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.PrivacyUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackConstants;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackInitializer;
import com.bralazo.wonderland.lib.share.cache.CacheHelper;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataInit;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class AppInitializer {
    /**
     * Wall-clock milliseconds from the most recent call to start; it stays 0 until start has run.
     */
    public static long startTime = 0;
    /**
     * Never reassigned in this class, so the downloader and the image provider both receive this
     * same initial value.
     */
    private String cachePath = "";

    /**
     * Each step finishes before the next begins, so the data request is issued before CacheHelper
     * and the SDK context are set up.
     */
    private void initModules(Context context) {
        EventBusImpl.getDefault().reset();
        initCrashReporter(context);
        initLogRecord(context);
        initImageProvider(context);
        DataRequestManager.getInstance().requestData();
        CacheHelper.init(context);
        initSdkContext(context);
    }

    /**
     * Returns false only on API level 15 (ICE_CREAM_SANDWICH_MR1); every other level, older or
     * newer, gets true.
     */
    private boolean isAshmemSupported() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * Builds the reporter config from the uuid, device id, pingback codes, app version and the
     * callback object below. It then passes the config to the reporter with the context from
     * AppContextHolder; only the callback uses the context argument.
     */
    private void initCrashReporter(final Context context) {
        LogUtils.i("AppicationTask", "initCrashMode");
        com.qualafen.crashreporter.b.d_2 crashCallback = new com.qualafen.crashreporter.b.d_2() {
            @Override
            public void a(JSONObject crashInfo, int crashType, String message) {
                LogUtils.i("AppicationTask", "onCrash, type:" + crashType + ", message:" + message);
                // Writes only the CrashMsg text to crash_info under the files directory; optString
                // gives an empty string when that key is absent, so a crash without it still
                // writes the file.
                FileUtil.writeFile(new StringBuilder(context.getFilesDir().getAbsolutePath()).append("/crash_info").toString(), crashInfo.optString("CrashMsg"));
            }

            @Override
            public boolean c() {
                return false;
            }

            @Override
            public JSONObject b(String processName, boolean isOnCrash, int crashType) {
                LogUtils.i("AppicationTask", "getAppData: process: " + processName + ", isOnCrash: " + isOnCrash);
                JSONObject appData = new JSONObject();
                // App data is filled only when isOnCrash is set; other calls get an empty JSON
                // object. A failed version lookup is printed, and the object is still returned,
                // possibly without ApkVersion.
                if (isOnCrash) {
                    try {
                        String appVersion = CommonDataProvider.getInstance().getAppVersion();
                        appData.put("ApkVersion", appVersion);
                        LogUtils.i("AppicationTask", "isOnCrash AppVersion: " + appVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return appData;
            }
        };
        String appVersion = CommonDataProvider.getInstance().getAppVersion();
        com.qualafen.crashreporter.b.b_2 builder = new com.qualafen.crashreporter.b.b_2();
        builder.V(CommonDataProvider.getInstance().getUuid());
        builder.Y(PingbackConstants.PF_CODE);
        builder.W(PingbackConstants.P_CODE);
        builder.X(PingbackConstants.P1_CODE);
        builder.Z(DeviceUtils.getDeviceId());
        builder.a0(appVersion);
        builder.b(true);
        builder.U(2000);
        builder.T(crashCallback);
        builder.R(true);
        builder.S(PingbackConstants.appId);
        com.qualafen.crashreporter.b.a crashConfig = builder.a();
        // Any Throwable from reporter setup is logged and swallowed so start can go on; the call
        // after this block still runs after such a failure.
        try {
            com.qualafen.crashreporter.a.b().e(AppContextHolder.getInstance().getContext(), crashConfig);
            LogUtils.i("AppicationTask", "initCrashMode, init done");
        } catch (Throwable th) {
            LogUtils.exception("AppicationTask", "initCrashMode, exception:", th);
        }
        com.qualafen.crashreporter.a.b().a();
    }

    /**
     * Downloader and image provider are both initialised with the same context and cachePath
     * before any size or thread settings are applied; the memory cache and bitmap pool sizes come
     * straight from MemoryLimits.
     */
    private void initImageProvider(Context context) {
        int imagePoolSize;
        ImageProviderApi.getImageProvider().setEnableScale(true);
        DownloaderAPI.getDownloader().initialize(context, this.cachePath);
        DownloaderAPI.getDownloader().setGifLimitSize(1024);
        DownloaderAPI.getDownloader().setEnableDebugLog(false);
        ImageProviderApi.getImageProvider().initialize(context, this.cachePath);
        int memoryLimit = MemoryLimits.getInstance().getMemoryCacheSize();
        int poolSize = MemoryLimits.getInstance().getImageCacheSize();
        ImageProviderApi.getImageProvider().setMemoryCacheSize(memoryLimit);
        ImageProviderApi.getImageProvider().setBitmapPoolSize(poolSize);
        // Two loader threads when HomeDataConfig.dataEnabled is set, three otherwise.
        if (HomeDataConfig.dataEnabled) {
            imagePoolSize = 2;
        } else {
            imagePoolSize = 3;
        }
        ImageProviderApi.getImageProvider().setThreadSize(imagePoolSize);
        ImageProviderApi.getImageProvider().setEnableAshmemInMemoryCache(isAshmemSupported());
        // RGB_565 uses 2 bytes per pixel and no alpha, so a 1920x1080 bitmap takes about 4 MB
        // instead of about 8 MB with ARGB_8888.
        ImageProviderApi.getImageProvider().setDecodeConfig(Bitmap.Config.RGB_565);
    }

    private void initLogRecord(Context context) {
        LogRecorder.init();
    }

    private void initSdkContext(Context context) {
        // On API 19 (KITKAT) the OAID flag is set before bindContext, so it is already in place
        // when the SDK context is bound.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            org.velreren.video.util.oaid.OaidUtil.DISABLE_OAID_SDK = true;
        }
        // On API 15, Class.forName loads and initialises AsyncTask now, so its static initializer
        // runs on the thread calling start; a failure is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (Throwable e) {
                LogUtils.e("AppicationTask", "Class.forName AsyncTask Error: " + e.getMessage());
            }
        }
        QyContext.bindContext(context);
        BabelPingbackInitializer.init(context);
    }

    /**
     * PrivacyUtils and the context-holder fields are set before initModules runs. The background
     * Runnable keeps a reference to context until it finishes.
     */
    public void start(final Context context) {
        LogUtils.i("AppicationTask", "AppicationTask invoke");
        PrivacyUtils.getInstance().init();
        startTime = System.currentTimeMillis();
        AppContextHolder.getInstance().setExtraInfo("");
        AppContextHolder.getInstance().setDeviceModel(DeviceUtils.getDeviceModel());
        AppContextHolder.getInstance().setAndroidVersion(DeviceUtils.getAndroidVersion());
        AppContextHolder.getInstance().setDebugMode(false);
        AppRuntimeEnvUikit.get().init(context);
        initModules(context);
        // Queued only after initModules has returned, so those modules are already set up when
        // this task runs; history init comes last, and its start and end are logged with
        // elapsedRealtime for timing.
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                CloudUtilsGala.setPackageName(context.getPackageName());
                CloudUtilsGala.setPackageContext(context);
                BuildUtil.initCardStyle();
                LayoutLoader.getInstance().initItemStyle();
                PluginShareDataInit.init();
                new StartupPreloader().preload(false);
                LogUtils.i("AppicationTask", "init common history start = " + SystemClock.elapsedRealtime());
                HistoryManager.getInstance().init();
                LogUtils.i("AppicationTask", "init common history end = " + SystemClock.elapsedRealtime());
            }
        });
    }
}
