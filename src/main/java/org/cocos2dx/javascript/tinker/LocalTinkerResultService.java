/*
 * Receives the final patch result in a service, then tells the script layer, sends a pingback and
 * cleans up. onPatchResult ignores a null result and kills the patch service process. It passes a
 * result string to the JavaScript side through Utils.evalJavascriptCommand and sends the merge
 * result with its cost. Finally it logs on the main thread and, on success, deletes the raw patch
 * file.
 */
package org.cocos2dx.javascript.tinker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalTinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(final PatchResult patchResult) {
        // A null result is logged and dropped: no script call, pingback or file deletion happens.
        if (patchResult == null) {
            TinkerLog.e("Tinker.LocalTinkerResultService", "onPatchResult, received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.LocalTinkerResultService", "onPatchResult, receive result: %s", patchResult.toString());

        // kill the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Produces "{result:true}" or "{result:false}"; the key is unquoted, so the string is not
        // strict JSON.
        String finalResult = String.format("{result:%s}", patchResult.isSuccess ? "true" : "false");
        if (patchResult.isSuccess) {
            Utils.evalJavascriptCommand("tinkerMerge", finalResult);
        } else {
            Utils.evalJavascriptCommand("tinkerMerge", finalResult);
        }

        // send mergeDexResult pingback
        if (patchResult.isSuccess) {
            // Success maps to CODE_MERGE_DEX_OK and failure to CODE_MERGE_DEX_FAILED, and
            // patchResult.costTime is sent as the cost in either case.
            sendMergeDexResultPingback(LocalTinkerConstants.CODE_MERGE_DEX_OK, patchResult.costTime);
        } else {
            sendMergeDexResultPingback(LocalTinkerConstants.CODE_MERGE_DEX_FAILED, patchResult.costTime);
        }

        // Posts the outcome log to the main looper, so it runs later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (patchResult.isSuccess) {
                    TinkerLog.d("Tinker.LocalTinkerResultService", "onPatchResult, patch success");
                } else {
                    TinkerLog.d("Tinker.LocalTinkerResultService", "onPatchResult, patch fail");
                }
            }
        });

        if (patchResult.isSuccess) {
            TinkerLog.d("Tinker.LocalTinkerResultService", "onPatchResult, delete raw patch file");
            // Only a successful patch deletes its raw file; after a failure the file at
            // rawPatchFilePath stays on disk.
            deleteRawPatchFile(new File(patchResult.rawPatchFilePath));
        }
    }

    /**
     * Sends result_merge_dex as a string and cost_merge_dex as a number; a JSON failure is logged
     * and nothing is sent.
     */
    private static void sendMergeDexResultPingback(int result, long cost) {
        JSONObject jsonObject = new JSONObject();
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("result_merge_dex", String.valueOf(result));
            jsonObject.put("cost_merge_dex", cost);
            jsonObject.put("patchVersion", WonderlandPatchLoader.getPatchVersion());
            jsonObject.put("patchGitCommitId", WonderlandPatchLoader.getPatchGitCommitId());
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());
        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalTinkerResultService.tinkerpingback",
                    "sendMergeDexResultPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        Utils.sendPingback(data);
        Log.d(
                "Tinker.LocalTinkerResultService.tinkerpingback",
                "sendMergeDexResultPingback, ping back data:" + data
        );
    }
}
