/*
 * Extends Tinker's default patch reporter so that the start of the patch service is reported as a
 * pingback; every other patch callback forwards unchanged to DefaultPatchReporter.
 * onPatchServiceStart lets the default reporter act first and then logs. It then builds a JSON
 * record with the shared common fields, the start_process_merge_dex stage code, and the patch and
 * base APK identifiers, and sends it through Utils.sendPingback.
 */
package org.cocos2dx.javascript.tinker;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPatchReporter extends DefaultPatchReporter {
    public LocalPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        Log.d("Tinker.LocalPatchReporter", "onPatchServiceStart: patch service start");
        // Sent on every service start, after the default reporter has handled the intent; the
        // intent itself is not inspected here.
        sendStartMergeDexProcessPingback();
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        // Forwards unchanged, like the remaining overrides in this class.
        super.onPatchDexOptFail(patchFile, dexFiles, t);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        // No pingback is sent here; the merge result pingback comes from
        // LocalTinkerResultService.onPatchResult.
        super.onPatchResult(patchFile, success, cost);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
    }

    /**
     * The stage code goes in as a string, and the patch identifiers come from
     * WonderlandPatchLoader. On a JSON failure it logs and returns, so that service start produces
     * no pingback.
     */
    private static void sendStartMergeDexProcessPingback() {
        JSONObject jsonObject = new JSONObject();
        try {
            // common
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            // feature state
            jsonObject.put("start_process_merge_dex", String.valueOf(LocalTinkerConstants.CODE_START_PROCESS_MERGE_DEX));
            jsonObject.put("patchVersion", WonderlandPatchLoader.getPatchVersion());
            jsonObject.put("patchGitCommitId", WonderlandPatchLoader.getPatchGitCommitId());
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());
        } catch (JSONException e) {
            Log.d(
                    "Tinker.LocalPatchReporter.tinkerpingback",
                    "sendStartMergeDexProcessPingback, exception: ",
                    e
            );
            return;
        }
        String data = jsonObject.toString();
        Utils.sendPingback(data);
        Log.d(
                "Tinker.LocalPatchReporter.tinkerpingback",
                "sendStartMergeDexProcessPingback, ping back data:" + data
        );
    }
}
