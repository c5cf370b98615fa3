/*
 * Reports the outcome of loading a patch at process start through Tinker's default load reporter.
 * In the main process it also records a JSON pingback describing that outcome. onLoadResult is the
 * one callback with extra behaviour: it branches on whether the current process is the main one
 * and on whether loadCode is 0, and it logs in both kinds of process. cacheDexLoadResultPingback
 * builds the record and hands the string to LocalTinkerConstants, which holds it instead of
 * sending it from here. Every other override forwards straight to DefaultLoadReporter.
 */
package org.cocos2dx.javascript.tinker;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalLoadReporter extends DefaultLoadReporter {
    public LocalLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        // Forwards unchanged; this and the other one-line overrides below add nothing over
        // DefaultLoadReporter.
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        // The default reporter handles the result first, so its own handling happens before any
        // pingback is built.
        super.onLoadResult(patchDirectory, loadCode, cost);
        // Only the main process records a pingback; any other process, such as the patch process,
        // just logs the outcome.
        if (ShareTinkerInternals.isInMainProcess(context)) {
            switch (loadCode) {
                // Load code 0 means success, and that case records CODE_LOAD_DEX_OK instead of the
                // raw code; any nonzero loadCode is recorded as its own decimal string.
                case 0:
                    Log.d(
                            "Tinker.LocalLoadReporter",
                            "onLoadResult, main process, patch load success, cost : " + cost
                    );
                    cacheDexLoadResultPingback(LocalTinkerConstants.CODE_LOAD_DEX_OK, cost);
                    break;
                default:
                    Log.d(
                            "Tinker.LocalLoadReporter",
                            "onLoadResult, main process, patch load fail, loadCode: " + loadCode
                    );
                    cacheDexLoadResultPingback(loadCode, cost);
                    break;
            }
        } else {
            switch (loadCode) {
                case 0:
                    Log.d(
                            "Tinker.LocalLoadReporter",
                            "onLoadResult, :patch process, patch load success, cost : " + cost
                    );
                    break;
                default:
                    Log.d(
                            "Tinker.LocalLoadReporter",
                            "onLoadResult, :patch process, patch load fail, loadCode: " + loadCode
                    );
                    break;
            }
        }
    }

    @Override
    public void onLoadException(Throwable throwable, int errorCode) {
        super.onLoadException(throwable, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchFile);
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String name) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectory, name);
    }

    /**
     * Builds one JSON record for this load and stores it; if a put fails, it logs the exception
     * and stores nothing for this load.
     */
    private void cacheDexLoadResultPingback(int result, long cost) {
        JSONObject jsonObject = new JSONObject();
        String patchVersion = "";
        String patchGitCommitId = "";
        // only get the patchVersion and patchGitCommitId when load ok
        if (result == LocalTinkerConstants.CODE_LOAD_DEX_OK) {
            patchVersion = LocalTinkerUtils.getPatchVersion();
            patchGitCommitId = LocalTinkerUtils.getPatchGitCommitId();
        }
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("result_load_dex", String.valueOf(result));
            // The result code goes in as a string but the cost as a JSON number, so a load costing
            // 120 gives "cost_load_dex":120 next to a quoted result code.
            jsonObject.put("cost_load_dex", cost);
            jsonObject.put("patchVersion", patchVersion);
            jsonObject.put("patchGitCommitId", patchGitCommitId);
            // Base APK identifiers are added on every outcome, unlike the patch identifiers above.
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());

        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalLoadReporter.tinkerpingback",
                    "cacheDexLoadResultPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        // Only stores the serialized record through LocalTinkerConstants; this method never sends
        // it.
        LocalTinkerConstants.setDexLoadResultJsonStr(data);
        Log.d(
                "Tinker.LocalLoadReporter.tinkerpingback",
                "cacheDexLoadResultPingback, ping back data:" + data
        );
    }
}
