/*
 * Static helpers that connect the Android host app with the Cocos JavaScript game and the device
 * it runs on. They build the writable directories for hot-updated native libraries, assets and
 * their manifests. They read packaged and downloaded text, app version data and a bundled
 * properties file. They send broadcasts to other apps for playback, history, device id and going
 * to the background, and they queue JavaScript calls onto the GL thread. Shared state lives in
 * static fields that the setters fill and other code reads: start time, launch counts, hot-update
 * versions and the network-speed sample.
 */
package org.cocos2dx.javascript.utis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.bralazo.wonderland.R;
import com.ixnotix.tvapi.NativeTmcPlayer;
import com.qualafen.crashreporter.CrashReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.tinker.WonderlandApplicationContext;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Returns true for null or zero length, so callers can test a value without a separate null
     * check.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Assigned once when the class is first loaded and never reassigned, so every broadcast,
     * activity start, resource read and data call below uses that first context.
     */
    private static Context appContext = AppActivity.getContext();

    public static final String prefName = "app";

    public static final String launchTimesKey = "launchTimes";
    public static final String failLaunchTimesKey = "failLaunchTimesKey";
    public static final String versionCodeKey = "versionCode";

    public static final String tagPrefix = "cocos:";

    public static final String COCOS_SO_NAME = "libcocos2djs.so";

    public static final double SPLASH_TIME = 2.5;

    private static String openAPKJsonStr = "";
    /**
     * Returns the empty string until setOpenAPKJsonStr stores a value.
     */
    public static String getOpenAPKJsonStr() {
        return openAPKJsonStr;
    }
    /**
     * Returns the value it just stored, so a caller can set and use it in one expression.
     */
    public static String setOpenAPKJsonStr(String s) {
        return openAPKJsonStr = s;
    }

    // 应用启动次数
    private static int appOnStartTimes = 0;
    public static int getAppOnStartTimes() {
        return appOnStartTimes;
    }
    public static void setAppOnStartTimes(int t) {
        appOnStartTimes = t;
    }

    public static String sDfp = "";
    public static String sEnvInfo = "";

    public static final String soManifestName = "projectSo.manifest";
    public static final String soManifestNameInWritablePath = "project.manifest";

    // 可写的 so 与 manifest 所在目录
    public static String getWritableLibAndManifestPath(Context context) {
        // Resolves under the app's private files directory, for example filesDir +
        // "/custom_remote_so/". The lib and manifest helpers below build their paths from it.
        return context.getFilesDir() + "/custom_remote_so/";
    }

    // 可写的 assets 与 manifest 所在目录
    public static String getWritableAssetsAndManifestPath(Context context) {
        return context.getFilesDir() + "/custom_remote_assets/";
    }

    // 可写的完整 so 与 manifest 所在目录
    public static String getWritableFullSoLibAndManifestPath(Context context) {
        return context.getFilesDir() + "/custom_remote_full_so/";
    }

    public static final String JIMI_CONTROL_BROADCAST_ACTION = "com.gitvchild.jimi.control";
    public static final String JIMI_PLAYER_BROADCAST_ACTION = "com.gitvchild.jimi.player";
    public static final String JIMI_HISTORY_BROADCAST_ACTION = "com.xgimi.home.history";
    public static final String BASELINE_SEND_ACTION = "com.bralazo.wonderland.login";
    public static final String BASELINE_RECEIVER_ACTION = "com.opt.video.action.SHARE_OPT_TOKEN";

    private static long appStartTimeStamp = 0;

    public static void setAppStartTimeStamp() {
        appStartTimeStamp = System.currentTimeMillis();
    }

    /**
     * Prefixing with "" turns the long into a decimal string; it gives "0" until
     * setAppStartTimeStamp has run.
     */
    public static String getAppStartTimeStamp() {
        return "" + appStartTimeStamp;
    }

    public static String getDfp() {
        return sDfp;
    }

    public static String getEnvInfo() {
        return sEnvInfo;
    }

    // 获取可写目录下的 so 地址
    public static String getWritableLibPath(Context context) {
        // Adds a "so/" subfolder, giving filesDir + "/custom_remote_so/so/". The manifest for the
        // same tree sits beside it, not inside it.
        return getWritableLibAndManifestPath(context) + "so/";
    }

    public static String getWritableFullSoLibPath(Context context) {
        return getWritableFullSoLibAndManifestPath(context) + "so/";
    }

    public static String getWritableManifestPath(Context context) {
        return getWritableLibAndManifestPath(context) + "project.manifest";
    }

    public static String getWritableFullSoManifestPath(Context context) {
        return getWritableFullSoLibAndManifestPath(context) + "project.manifest";
    }

    public static String getOriginLibPath(Context context) {
        // The directory where the installed package keeps its bundled native libraries, with a
        // trailing slash so a file name can be appended directly.
        return context.getApplicationInfo().nativeLibraryDir + "/";
    }

    public static String getOriginManifestPath(Context context) {
        // A path relative to the packaged game resources, not a file-system path, and it does not
        // depend on the context passed in.
        return "res/raw-assets/resources/hotUpdate/" + soManifestName;
    }

    /**
     * Created lazily on the first getQdsc call and then reused by every later call.
     */
    private static NativeTmcPlayer tmcPlayer;
    /**
     * Only resId is passed on to the player, together with the application-wide context.
     */
    public static String getQdsc(final String resId, final String pid) {
        if (tmcPlayer == null) {
            tmcPlayer = new NativeTmcPlayer();
        }
        return tmcPlayer.qdsc(WonderlandApplicationContext.sContext, resId);
    }

    public static int getVersionCode() {
        // Stays 0 if the package lookup fails, so 0 means the code could not be read.
        int nVersionCode = 0;
        PackageManager packageManager = WonderlandApplicationContext.sContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(WonderlandApplicationContext.sContext.getPackageName(), 0);
            nVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nVersionCode;
    }

    public static int getProcessId() {
        return android.os.Process.myPid();
    }

    public static String getVersionName() {
        PackageManager packageManager = WonderlandApplicationContext.sContext.getPackageManager();
        // Stays "" if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(WonderlandApplicationContext.sContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Both versions read "default" until setHotUpdateVersion is called.
     */
    public static String mSoVersion = "default";
    public static String mAssetVersion = "default";
    public static void setHotUpdateVersion(final String soVersion, final String assetVersion) {
        mSoVersion = soVersion;
        mAssetVersion = assetVersion;
        Log.d("cocos Utils", "setHotUpdateVersion: so:" + mSoVersion + ", asset:" + mAssetVersion);
    }

    /**
     * Reads an asset line by line and adds "\n" after each line, so the result always ends with a
     * newline, even if the file did not. On any error it returns whatever was read so far, or ""
     * if nothing was.
     */
    public static String getContentByAsset(String filePath, Activity activity) {
        StringBuilder stringBuilder = new StringBuilder("");
        BufferedReader bufferedReader = null;
        try {
            InputStream inputStream = activity.getAssets().open(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the file in 1024-char chunks and keeps its own line breaks unchanged. filePath is an
     * absolute path, and a missing or unreadable file gives "".
     */
    public static String getContentInWritablePath(String filePath, Activity activity) {
        StringBuilder stringBuilder = new StringBuilder("");
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            InputStreamReader reader = new InputStreamReader(fileInputStream, "UTF-8");
            char[] buffer = new char[1024];
            int readSize = 0;
            while ((readSize = reader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, readSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static void installApk(String path, int apkType) {
        // Only type 0 starts the system package installer for the file; every other value does
        // nothing.
        switch (apkType) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                appContext.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Set by moveTaskToBack and cleared by moveTaskToBack2, so it shows which of the two ran last.
     */
    public static boolean hasCalledMoveTaskToBack = false;

    /**
     * The flag is set right away on the caller's thread, but the broadcast and the task move run
     * later on the UI thread, in that order, so listeners are told before the activity leaves the
     * foreground.
     */
    public static void moveTaskToBack() {
        hasCalledMoveTaskToBack = true;
        Log.d("cocos Utils", "moveTaskToBack");
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMoveTaskToBackBroadcast();

                // Passing true lets the task go to the back even when this is not the root
                // activity; the returned flag is only logged.
                boolean ret = AppActivity.getActivity().moveTaskToBack(true);
                Log.d("cocos Utils", "moveTaskToBack result: " + (ret ? "true" : "false"));
            }
        });
    }

    public static void sendMoveTaskToBackBroadcast() {
        Intent intent = new Intent(JIMI_PLAYER_BROADCAST_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("gitvchild_cmd_ex", "moveTaskToBack");
        intent.putExtras(bundle);
        Log.d("cocos Utils", "sendMoveTaskToBackBroadcast");
        appContext.sendBroadcast(intent);
    }

    /**
     * Rather than moving its own task, it starts the home screen in a new task, and the home
     * screen then covers the app.
     */
    public static void moveTaskToBack2() {
        hasCalledMoveTaskToBack = false;

        Log.d("cocos Utils", "moveTaskToBack2");
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                AppActivity.getActivity().startActivity(homeIntent);
            }
        });
    }

    /**
     * The previous sample, kept between calls. Each call replaces it, so every reading covers the
     * time since the previous call.
     */
    private static long lastRxBytes = 0;
    private static long lastSampleTime = 0;
    /**
     * Returns bytes received per second by this app's uid since the last call. For example, 500000
     * bytes over 2000 ms gives 1000 * 500000 / 2000 = 250000. On the first call the elapsed time
     * is zero, so it returns 0, and it also returns 0 when no new bytes arrived.
     */
    public static int getNetSpeed() {
        int kbps = 0;
        long nowRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long nowSampleTime = System.currentTimeMillis();
        if (lastSampleTime == 0) {
            lastSampleTime = nowSampleTime;
        }
        long tmpTime = nowSampleTime - lastSampleTime;
        long tmpRxBytes = nowRxBytes - lastRxBytes;
        if (tmpTime > 0 && tmpRxBytes > 0) {
            long speed = (1000 * tmpRxBytes) / tmpTime;
            // The multiply is done in long, and the result is capped at Integer.MAX_VALUE so the
            // int cast cannot wrap.
            if (speed < Integer.MAX_VALUE)
                kbps = (int) speed;
            else
                kbps = Integer.MAX_VALUE;
        }
        lastRxBytes = nowRxBytes;
        lastSampleTime = nowSampleTime;
        return kbps;
    }

    private static Properties wonderProperties;
    public static String getWonderConfig(String key) {
        // The raw resource is loaded only once. If loading fails, the empty Properties object is
        // still cached, so every later key returns "".
        if (wonderProperties == null) {
            wonderProperties = new Properties();
            Resources resources = appContext.getResources();
            InputStream rawResource = resources.openRawResource(R.raw.wonder);
            try {
                wonderProperties.load(rawResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing key gives "", and values are trimmed, so surrounding spaces in the file are
        // dropped.
        String ret = wonderProperties.getProperty(key, "");
        ret = ret.trim();
        Log.d("cocos Utils", "getWonderConfig: " + ret);
        return ret;
    }

    public static void setPlayRecordItem(String jsonStr) {
        // 通过广播把本地播放记录发给桌面
        Intent localHistoryIntent = new Intent(JIMI_HISTORY_BROADCAST_ACTION);

        Bundle bundle = new Bundle();
        bundle.putInt("XgimiHistoryType", 100);
        bundle.putString("type", "gitvchild");
        try {
            // Every field read here is required. If a key is missing or has the wrong type, a
            // JSONException skips the broadcast entirely.
            JSONObject jsonObject = new JSONObject(jsonStr);
            bundle.putString("videoId", "" + jsonObject.getInt("tvId"));
            bundle.putString("albumId", "" + jsonObject.getInt("albumId"));

            bundle.putString("videoName", jsonObject.getString("baseTitle"));
            bundle.putString("videoPic", jsonObject.getString("basePic"));
            // Converts seconds to milliseconds in long arithmetic, for example 1000 becomes
            // 1000000, without int overflow.
            bundle.putLong("historyAddTime", jsonObject.getInt("timeStamp") * 1000L);
            bundle.putLong("playTime", jsonObject.getInt("content"));

            localHistoryIntent.putExtras(bundle);

            Log.d("cocos Utils", "Local record broadcast has sent! jsonStr: " + jsonStr);
            appContext.sendBroadcast(localHistoryIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendPlayBroadcast(String cmd, int timestamp) {
        Intent intent = new Intent(JIMI_PLAYER_BROADCAST_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("gitvchild_cmd_ex", cmd);
        // The int timestamp is widened to long, so receivers read it with getLong.
        bundle.putLong("timestamp", timestamp);
        intent.putExtras(bundle);
        Log.d("cocos Utils", "sendPlayBroadcast gitvchild_cmd_ex: " + cmd + ", timestamp: " + String.valueOf(timestamp));
        appContext.sendBroadcast(intent);
    }

    public static void sendDeviceIdBroadcast(String deviceId) {
        Intent intent = new Intent(BASELINE_RECEIVER_ACTION);
        // Lets receivers in apps that are currently stopped receive the broadcast too.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        intent.putExtras(bundle);
        Log.d("cocos Utils", "sendDeviceIdBroadcastToBaseLine device_id: " + deviceId);
        appContext.sendBroadcast(intent);
    }

    public static int getTimeStampInSecond() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static void sendPingback(String jsonString) {
        // A shorthand for evalJavascriptCommand with the command name "pingback".
        evalJavascriptCommand("pingback", jsonString);
    }

    public static void evalJavascriptCommand(final String command, final String jsonString) {
        Log.d("cocos Utils", "evalJavascriptCommand: " + command + ", " + jsonString);
        // The command is put in double quotes, but jsonString is inserted as is, so it must
        // already be a valid JavaScript expression such as a JSON object literal. If
        // window.javaToJsBridge is not defined, the script only logs.
        final String script = "if(window.javaToJsBridge) {window.javaToJsBridge(" +
                "\"" + command + "\", " + jsonString + ")}  else {cc.log(\"no window.javaToJsBridge\")}";

        // The script engine runs on the GL thread, so the evaluation is queued there and happens
        // after this method has returned.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("cocos Utils", "Utils.evalJavascriptCommand run code: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // 格式为 versionCode_commitId，有补丁时取补丁的 commit id，否则取基础包的
    public static String getSnapshotVersion() {
        String commitId = LocalTinkerUtils.getPatchGitCommitId();
        // Assumes the patch id is never null; an empty string means no patch is applied, so the id
        // of the base package is used instead.
        if (commitId.isEmpty()) {
            commitId = LocalTinkerUtils.getBaseApkGitCommitId();
        }
        // Gives, for example, "12_abc" for version code 12 and commit "abc"; the leading "" makes
        // the whole expression string concatenation.
        return "" + Utils.getVersionCode() + '_' + commitId;
    }

    public static void reportJsWarning(String msg, String stack, String addr, String plgt, String plgid) {
        Log.d("cocos Utils", "reportJsWarning, msg: " + msg + ", stack:" + stack + ", addr:" + addr + ", plgt:" + plgt + ", plgid" + plgid);
        CrashReporter.getInstance().reportJsWarning(msg, stack, addr, plgt, plgid);
    }

    public static String encryptSafeData(String plainData) {
        return com.seccenter.Utils.encryptData(appContext, plainData);
    }

    public static String decryptSafeData(String encData) {
        return com.seccenter.Utils.decryptData(appContext, encData);
    }

    public static boolean saveSafeData(String data) {
        // Writes to a fixed file on external storage that fetchErrorData reads back.
        String filePath = Environment.getExternalStorageDirectory() + "/gala/user/error.info";
        Log.i("cocos Utils", "debuglh filePath: " + filePath);

        boolean saved = false;
        File file = new File(filePath);
        try {
            // Creates the parent folders and an empty file first, so the save call always gets an
            // existing path. Any exception here or in the save returns false.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            saved = com.seccenter.Utils.saveData(appContext, filePath, data);
            Log.i("cocos Utils", "debuglh save_success: " + saved);
        } catch (Exception e) {
            Log.e("cocos Utils", "debuglh e: " + e.toString());
        }
        return saved;
    }

    public static String fetchSafeData() {
        // Reads a different file from the one saveSafeData writes; the external call decides what
        // comes back when the file is absent.
        String filePath = Environment.getExternalStorageDirectory() + "/gala/user/user.info";
        String data = "";
        data = com.seccenter.Utils.fetchData(appContext, filePath);
        Log.i("cocos Utils", "debuglh filePath: " + filePath);
        Log.i("cocos Utils", "debuglh fetch_data: " + data);
        return data;
    }

    public static String fetchErrorData() {
        String filePath = Environment.getExternalStorageDirectory() + "/gala/user/error.info";
        String data = "";
        data = com.seccenter.Utils.fetchData(appContext, filePath);
        Log.i("cocos Utils", "debuglh filePath: " + filePath);
        Log.i("cocos Utils", "debuglh fetch_data: " + data);
        return data;
    }

    public static boolean isNetworkConnected() {
        // Uses the activity context fetched at call time rather than the cached appContext.
        ConnectivityManager connectivity = (ConnectivityManager) AppActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Returns true as soon as any reported network is in the CONNECTED state.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getLog() {
        return AppActivity.mLogCore.getLog(10L);
    }

    public static void dumpInfo(String tag) {
        int writeVolume = DeviceUtils.getDataSpareQuantityMB();
        // Stays -1 when no external storage directory is reported, so the log line tells "no card"
        // apart from a card with 0 MB free.
        int sdcardWriteVolume = -1;
        if (!DeviceUtils.getExternalStorageDirectory().isEmpty()) {
            sdcardWriteVolume = DeviceUtils.getSDCardSpareQuantityMB();
        }
        Log.w("cocos Utils", "wonderland [" + tag + "]"
                + " TotalMemory: " + DeviceUtils.getMemorySize()
                + ", FreeMemory: " + DeviceUtils.getAvailMemory()
                + ", DisplayMetrics: " + DeviceUtils.getDisplayMetrics()
                + ", SDCard: " + sdcardWriteVolume
                + ",  WritableVolumn: " + writeVolume);
    }
}
