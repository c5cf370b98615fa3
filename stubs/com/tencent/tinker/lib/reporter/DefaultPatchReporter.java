/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * patch events, written to the log.
 */
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {
    private static final String TAG = "Tinker.DefaultPatchReporter";
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchServiceStart(Intent intent) {
        TinkerLog.i(TAG, "patch service start");
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        TinkerLog.e(TAG, "dex opt fail: %s %s", patchFile, t);
    }

    public void onPatchException(File patchFile, Throwable e) {
        TinkerLog.e(TAG, "patch exception: %s %s", patchFile, e);
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        TinkerLog.e(TAG, "patch info corrupted: %s %s -> %s", patchFile, oldVersion, newVersion);
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        TinkerLog.e(TAG, "package check fail: %s %d", patchFile, errorCode);
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
        TinkerLog.i(TAG, "patch result: %s success %b cost %d", patchFile, success, cost);
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        TinkerLog.e(TAG, "extract fail: %s %s type %d", patchFile, filename, fileType);
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        TinkerLog.e(TAG, "version check fail: %s %s", patchFile, patchFileVersion);
    }
}
