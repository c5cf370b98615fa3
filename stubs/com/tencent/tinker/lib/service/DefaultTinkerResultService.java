/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * service that receives a patch attempt's result.
 */
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class DefaultTinkerResultService extends Service {
    public static final String RESULT_EXTRA = "result_extra";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onPatchResult(intent == null ? null : (PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onPatchResult(PatchResult result) {
        TinkerLog.i("Tinker.DefaultTinkerResultService", "onPatchResult: %s", result);
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.exists()) {
            rawFile.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
