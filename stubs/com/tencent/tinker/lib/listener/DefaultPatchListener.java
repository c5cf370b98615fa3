/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): it
 * checks a received patch file, tries it, and reports the result to the patch reporter and the
 * app's result service.
 */
package com.tencent.tinker.lib.listener;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;

public class DefaultPatchListener {
    /** The patch file is missing or empty. */
    public static final int ERROR_PATCH_NOTEXIST = -2;
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    public int onPatchReceived(String path) {
        File patchFile = new File(path);
        int code = patchCheck(path, null);
        Tinker tinker = Tinker.with(context);
        if (code != 0) {
            tinker.getLoadReporter().onLoadPatchListenerReceiveFail(patchFile, code);
            return code;
        }
        long start = SystemClock.elapsedRealtime();
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = path;
        result.isSuccess = tinker.getUpgradePatch().tryPatch(context, path);
        result.costTime = SystemClock.elapsedRealtime() - start;
        tinker.getPatchReporter().onPatchResult(patchFile, result.isSuccess, result.costTime);
        context.startService(new Intent(context, tinker.getResultServiceClass())
                .putExtra(DefaultTinkerResultService.RESULT_EXTRA, result));
        return code;
    }

    public int patchCheck(String path, String patchMd5) {
        File patchFile = new File(path);
        return patchFile.isFile() && patchFile.length() > 0 ? 0 : ERROR_PATCH_NOTEXIST;
    }
}
