package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.io.File;

/**
 * Hands a downloaded upgrade package to the system installer.
 */
public class ApkDownloader {
    private static final String TAG = "ApkDownloader";

    /**
     * Returns false when there is no package at apkPath or no installer takes it.
     */
    public boolean download(Context context, String apkPath) {
        if (context == null || StringUtils2.isEmpty(apkPath) || !new File(apkPath).exists()) {
            LogUtils2.warn(TAG, "no package to install: " + apkPath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LogUtils2.error(TAG, "install failed", e);
            return false;
        }
    }
}
