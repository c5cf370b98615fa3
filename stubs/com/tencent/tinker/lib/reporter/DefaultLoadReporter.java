/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * load events, written to the log.
 */
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class DefaultLoadReporter {
    private static final String TAG = "Tinker.DefaultLoadReporter";
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        TinkerLog.i(TAG, "patch received but refused: %s %d", patchFile, errorCode);
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        TinkerLog.i(TAG, "load result: %s %d cost %d", patchDirectory, loadCode, cost);
    }

    public void onLoadException(Throwable throwable, int errorCode) {
        TinkerLog.e(TAG, "load exception: %s %d", throwable, errorCode);
    }

    public void onLoadFileMd5Mismatch(File file, int fileType) {
        TinkerLog.e(TAG, "md5 mismatch: %s %d", file, fileType);
    }

    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        TinkerLog.e(TAG, "not found: %s %d", file, fileType);
    }

    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        TinkerLog.e(TAG, "package check fail: %s %d", patchFile, errorCode);
    }

    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchFile) {
        TinkerLog.e(TAG, "patch info corrupted: %s %s -> %s", patchFile, oldVersion, newVersion);
    }

    public void onLoadInterpret(int type, Throwable e) {
        TinkerLog.i(TAG, "interpret: %d %s", type, e);
    }

    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String name) {
        TinkerLog.i(TAG, "patch version changed: %s -> %s", oldVersion, newVersion);
    }
}
