/*
 * Hooks into Tinker's patch-receiving step to log patch details and send three pingbacks around
 * the patch check. The constructor reads the app's memory class from ActivityManager and logs it.
 * When a patch arrives, onPatchReceived logs its path and size and delegates. patchCheck sends a
 * start pingback, runs the default check and sends its result code, and on a zero result it also
 * sends a merge-start pingback. Each pingback builds a JSON object with the same common fields,
 * one stage field, and the patch and base APK identifiers, then passes it to Utils.sendPingback.
 */
package org.cocos2dx.javascript.tinker;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description
 * LocalPatchListener is a Built-in logic
 * which define the strategy of starting Tinker's patch procedure
 */
public class LocalPatchListener extends DefaultPatchListener {
    /**
     * Per-app heap limit in megabytes as reported by ActivityManager.getMemoryClass, read once at
     * construction.
     */
    private final int memoryClass;

    public LocalPatchListener(Context context) {
        super(context);
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        this.memoryClass = am.getMemoryClass();
        TinkerLog.i("Tinker.LocalPatchListener", "LocalPatchListener instantiated, Application maxMemory:" + memoryClass);
    }

    @Override
    public int onPatchReceived(String path) {
        // The file or directory size is computed only for this log line; the path goes to the
        // default listener unchanged.
        TinkerLog.i(
                "Tinker.LocalPatchListener",
                "onPatchReceived, receive a patch file: %s, file size:%d",
                path,
                SharePatchFileUtil.getFileOrDirectorySize(new File(path))
        );

        return super.onPatchReceived(path);
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        // send pingback
        sendStartPatchCheckPingback();

        TinkerLog.i("Tinker.LocalPatchListener", "patchCheck， start patch check");
        // The start pingback is sent before the default check runs, so it goes out even when the
        // check then fails.
        int tinkerCheckResult = super.patchCheck(path, patchMd5);
        TinkerLog.i("Tinker.LocalPatchListener", "patchCheck， patch check result code : %d", tinkerCheckResult);

        // The raw check code is reported on every outcome, success or failure alike.
        sendPatchCheckResultPingback(tinkerCheckResult);

        // Only a zero code counts as a passed check, and only then is the start of the dex merge
        // reported. The code is returned unchanged, so the caller sees exactly what the default
        // check decided.
        if (tinkerCheckResult == 0) {
            // call send start mergeDex pingback
            sendStartMergeDexPingback();
            TinkerLog.i("Tinker.LocalPatchListener", "patchCheck， patch check success");
        } else {
            TinkerLog.i("Tinker.LocalPatchListener", "patchCheck， patch check failed");
        }
        return tinkerCheckResult;
    }
    
    /**
     * Sends the merge-start record with start_merge_dex set to CODE_START_MERGE_DEX as a string,
     * taking the patch identifiers from WonderlandPatchLoader. If any put throws, it logs and
     * returns without sending.
     */
    private static void sendStartMergeDexPingback() {
        JSONObject jsonObject = new JSONObject();
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("start_merge_dex", String.valueOf(LocalTinkerConstants.CODE_START_MERGE_DEX));
            jsonObject.put("patchVersion", WonderlandPatchLoader.getPatchVersion());
            jsonObject.put("patchGitCommitId", WonderlandPatchLoader.getPatchGitCommitId());
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());
        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalPatchListener.tinkerpingback",
                    "sendStartMergeDexPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        Utils.sendPingback(data);
        Log.d(
                "Tinker.LocalPatchListener.tinkerpingback",
                "sendStartMergeDexPingback, ping back data:" + data
        );
    }

    /**
     * Same record shape as the merge-start pingback, but with start_check_patch as the stage
     * field; it runs before the default check.
     */
    private void sendStartPatchCheckPingback() {
        JSONObject jsonObject = new JSONObject();
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("start_check_patch", String.valueOf(LocalTinkerConstants.CODE_START_CHECK_PATCH));
            jsonObject.put("patchVersion", WonderlandPatchLoader.getPatchVersion());
            jsonObject.put("patchGitCommitId", WonderlandPatchLoader.getPatchGitCommitId());
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());
        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalPatchListener.tinkerpingback",
                    "sendStartPatchCheckPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        Utils.sendPingback(data);
        Log.d(
                "Tinker.LocalPatchListener.tinkerpingback",
                "sendStartPatchCheckPingback, ping back data:" + data
        );
    }

    /**
     * The result code is sent as a string, so a result of 0 becomes "result_check_patch":"0"; a
     * JSON failure is logged and nothing is sent.
     */
    private void sendPatchCheckResultPingback(int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("result_check_patch", String.valueOf(result));
            jsonObject.put("patchVersion", WonderlandPatchLoader.getPatchVersion());
            jsonObject.put("patchGitCommitId", WonderlandPatchLoader.getPatchGitCommitId());
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());
        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalPatchListener.tinkerpingback",
                    "sendPatchCheckResultPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        Utils.sendPingback(data);
        Log.d(
                "Tinker.LocalPatchListener.tinkerpingback",
                "sendPatchCheckResultPingback, ping back data:" + data
        );
    }
}
