/*
 * Sets up crash capture and, on each crash, reports it twice: as a pingback event and as a crash
 * tracker form through FeedbackController. initXcrash reads public pingback fields from
 * UniPlayerSdk and goes on only when they exist and the config enables auto upload for SDK_CRASH;
 * then it initializes PingBack and registers the crash callback. The callback classifies the crash
 * and stores type, exception name, backtrace and a new event id in LogRecordPreference. It then
 * posts the pingback and calls sendCrashTracker, which reads those stored values back.
 */
package com.norlelor.video.player.feedback.crash;

import android.content.Context;
import android.util.Log;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feedback.FeedbackController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import xcrash.e_2;
import xcrash.j;
import xcrash.l;

public class CrashManager {
    private static final String TAG = "CrashManager";
    private static final String SDK_CRASH = "303";
    private static CrashManager instance;
    /**
     * Crash callback; all its work, including starting both uploads, runs on whatever thread
     * invokes it.
     */
    private e_2 iCrashCallback = new e_2() {
        @Override
        public void onCrash(String logPath, String emergency) throws IOException {
            Log.i(TAG, "crash logPath = " + logPath + " emergency = " + emergency);
            String errorReason;
            String activity = "";
            String excptnnm;
            String crashType;
            Map map = j.c(logPath, emergency);
            String backtrace;
            // The parsed map's "Crash type" picks the branch: java uses "java stacktrace",
            // reformatted, and derives the activity name from it; native and any other type use
            // "backtrace" unchanged and leave activity empty.
            if (StringUtils2.equals((String) map.get("Crash type"), "java")) {
                Log.i(TAG, "Java crash");
                backtrace = (String) map.get("java stacktrace");
                if (StringUtils2.isEmpty(backtrace)) {
                    Log.i(TAG, "backTrace is null ");
                }
                backtrace = CrashUtils.getFormatBacktrace(backtrace);
                activity = CrashUtils.getCrashActivityName(backtrace);
                crashType = "JAVA";
            } else if (StringUtils2.equals((String) map.get("Crash type"), "native")) {
                backtrace = (String) map.get("backtrace");
                Log.i(TAG, "Native crash");
                crashType = "NATIVE";
            } else {
                backtrace = (String) map.get("backtrace");
                crashType = "other";
            }
            // Normalized to empty so the exception-name, length and truncation steps below never
            // see null.
            if (backtrace == null) {
                backtrace = "";
            }
            excptnnm = CrashUtils.getExceptionName(backtrace, crashType);
            Log.i(TAG, "crash backtrace = " + backtrace);
            Log.i(TAG, "crash backtrace length = " + backtrace.length());

            // Stored before sendCrashTracker runs, since it reads type, exception and detail back
            // from these preferences.
            LogRecordPreference.saveCrashType(AppContextHolder.getInstance().getAppContext(), crashType);
            LogRecordPreference.saveException(AppContextHolder.getInstance().getAppContext(), excptnnm);
            Log.v(TAG, "crashType = " + crashType);
            Log.v(TAG, "excptnnm = " + excptnnm);
            // Caps the stored and sent text at 102 400 chars; e.g. a 150 000-char backtrace keeps
            // its first 102 400.
            if(!StringUtils2.isEmpty(backtrace) && backtrace.length() >= 100 * 1024){
               backtrace = backtrace.substring(0, 100 * 1024);
             }
            errorReason = backtrace;

            LogRecordPreference.saveCrashDetail(AppContextHolder.getInstance().getAppContext(), errorReason);
            Log.i(TAG, "errorReason:" + errorReason);

            Log.i(TAG, "crash file path = " + logPath);
            // A fresh event id is stored and also sent as "e" in the pingback.
            String eventId = PingBackUtils.createEventId();
            LogRecordPreference.saveEventId(AppContextHolder.getInstance().getAppContext(), eventId);

            long leftDataSize = CrashUtils.getLeftDataSize();
            Log.i(TAG, "leftdatasize  = " + leftDataSize);

            PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "0").add("ct", "SDKCrash").add("ec", SDK_CRASH)
                    .add("pfec", "").add("erreason", errorReason)
                    .add("activity", activity).add("excptnnm", excptnnm)
                    .add("leftdatasize", leftDataSize + "")
                    .add("crashtype", crashType).add("e", eventId);
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());

            // The tracker send starts only after the pingback post returns; its outcome goes to
            // the logging listener below.
            FeedbackController.getInstance().sendCrashTracker(listener);
        }
    };

    /**
     * Only logs the crash tracker result; nothing is retried.
     */
    private FeedBackManager.OnFeedbackFinishedListener listener = new FeedBackManager.OnFeedbackFinishedListener() {
        @Override
        public void onFailed(ISdkError iSdkError) {
            Log.d(TAG, "SendCrashLog() onFailed,error=" + iSdkError.toString());
        }

        @Override
        public void onSuccess(String id, String ip) {
            Log.d(TAG, "SendCrashLog() onSuccess(Id=" + id + ", Ip=" + ip);
        }
    };

    /**
     * Lazy creation with a second null check under the class lock.
     */
    public static CrashManager getInstance() {
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager();
                }
            }
        }
        return instance;
    }

    private CrashManager() {
    }

    /**
     * Splits a "key=value&key=value" string into a map, reading at most 17 fields; e.g.
     * "p2=1&u=abc" gives p2 to 1 and u to abc. Returns null when the SDK value is empty, and a
     * later duplicate key replaces the earlier one.
     */
    private Map<String, String> getPbMap() {
        String value = UniPlayerSdk.getInstance().getPbPublicFiledsForTvSdk();
        Log.d(TAG, "value = " + value);
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        Map<String, String> result = new HashMap();
        String line = value;
        String[] args = new String[17];
        for (int i = 0; i < args.length; i++) {
            // fewer fields than expected: all of them are consumed
            if (line == null) {
                break;
            }
            if (line.contains("&")) {
                args[i] = line.substring(0, line.indexOf("&"));
                line = line.substring(line.indexOf("&") + 1);
            } else {
                args[i] = line;
                line = null;
            }
            // The key is the text before the first "=" and the value everything after it, so a
            // value may itself contain "=".
            result.put(args[i].substring(0, args[i].indexOf("=")), args[i].substring(args[i].indexOf("=") + 1));
        }
        return result;
    }

    /**
     * Crash handling is set up only when the pingback fields are present and auto upload is
     * enabled for SDK_CRASH; otherwise it returns before PingBack is touched.
     */
    public void initXcrash() {
        PingBack.PingBackInitParams params = new PingBack.PingBackInitParams();
        boolean hasBDSDKHelp = false;
        Map<String, String> map = getPbMap();
        if (map != null) {
            params.sP2 = (String) map.get("p2");
            params.sDeviceId = (String) map.get("deviceid");
            params.sUUID = (String) map.get("dt");
            params.sMod = (String) map.get("mod");
            params.sAnonymityId = (String) map.get("u");
            params.sAppVersion = (String) map.get("v");
            params.sDomain = "pingback.example";
            hasBDSDKHelp = true;
        }
        SdkConfig config = SdkConfig.getInstance();
        boolean hasUpload = false;
        if (config.EnableAutoUploadLog(SDK_CRASH) && hasBDSDKHelp) {
            hasUpload = true;
        }
        Log.d(TAG, "initXcrash " + hasUpload);

        if (!hasUpload) {
            return;
        }
        // PingBack is initialized with the parsed identity fields before crash handling is
        // registered, since the crash callback posts through it.
        PingBack.getInstance().initialize(AppContextHolder.getInstance().getAppContext(), params);
        Context context = AppContextHolder.getInstance().getAppContext();
        l.a builder = new l.a();
        builder.h(Build.getVersion());
        builder.q(true);
        builder.m(100);
        builder.l(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"});
        builder.k(10);
        // The same callback instance is passed to the builder twice, here and below.
        builder.i(iCrashCallback);
        builder.D(true);
        builder.z(100);
        builder.w(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"});
        builder.v(10);
        builder.t(iCrashCallback);
        builder.a();
        builder.E(3);
        builder.F(512);
        builder.s(1000);
        l.e(context, builder);
    }


}
