/*
 * Downloads an upgrade APK through the shared DownloadManager and reports progress, the saved path
 * or an error code to an InstallCallback. Separately, it listens for one package add, remove or
 * replace broadcast and passes the package name to a PackageListener. startDownload stores the
 * callback in a field that the single download listener reads, so each new download sends all
 * later events to the newest callback. Set the PackageListener before calling register. The
 * receiver unregisters itself after the first broadcast it gets, so each register call covers one
 * event.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.UpgradeData;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.DownloadItem;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.DownloadManager;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.listener.DownloadListenerAdapter;

/**
 * APK安装管理器，负责下载APK并监听安装状态。
 */
public class InstallApkManager {
    private final static String TAG = "InstallApkManager";

    /**
     * Set by each startDownload call and read by every download event; null until the first
     * download starts.
     */
    private InstallCallback callback;
    /**
     * One listener instance serves every download; only onStart and onProgress reach the callback,
     * and the other overrides only log.
     */
    private DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {
        @Override
        public synchronized void onStart(DownloadItem downloadItem) {
            LogUtils2.debug(TAG, "download complete, ");
            // Download states 3 and 2 both count as success and deliver the item's save path; any
            // other state reports the item's error code instead.
            if (3 == downloadItem.getDownloadState()
                    || 2 == downloadItem.getDownloadState()) {
                LogUtils2.debug(TAG, "download complete success ");
                callback.onSuccess(downloadItem.savePath);
            } else {
                Log.d(TAG, "download complete failure ");
                Log.d(TAG, "download complete space not enough ");
                callback.onError(downloadItem.getErrorCode());
            }
        }

        @Override
        public void onProgress(DownloadItem downloadItem, long fileSize, long fileSizeDownloaded,
                               long speed, boolean isSupportSpeedControl) {
            super.onProgress(downloadItem, fileSize, fileSizeDownloaded, speed, isSupportSpeedControl);
            // A finished download maps to exactly 1, which also covers 0 of 0 bytes without
            // dividing 0 by 0; otherwise it is the fraction, e.g. 250 of 1000 bytes gives 0.25.
            float i = fileSize == fileSizeDownloaded ? 1 : (fileSizeDownloaded * 1F / fileSize);
            callback.onProgress(i);
        }

        @Override
        public void onPause(DownloadItem downloadItem) {
            super.onPause(downloadItem);
            Log.d(TAG, "on existed callback " + downloadItem.httpUrl);
        }

        @Override
        public void onError(int errorCode, DownloadItem downloadItem, DownloadException e) {
            super.onError(errorCode, downloadItem, e);
            Log.d(TAG, "on onError callback, retryCount = " + errorCode + " ," + "exception = " +
                    e.toString() + " ,httpUrl:" + downloadItem.httpUrl);
        }

        @Override
        public void onSuccess(DownloadItem item) {
            super.onSuccess(item);
            Log.d(TAG, "cancel download " + item.httpUrl);
        }

        @Override
        public void onCancel(DownloadItem item) {
            super.onCancel(item);
            Log.d(TAG, "on success callback " + item.httpUrl);
        }

        @Override
        public void onWait(DownloadItem item) {
            super.onWait(item);
            Log.d(TAG, "start download " + item.httpUrl);
        }
    };

    /**
     * Must be set through setPackageListener before a broadcast arrives, since onReceive calls it
     * without a null check.
     */
    private PackageListener packageListener;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive install message.");
            String action = intent.getAction();

            // Drops the first 8 characters of the intent's data string; with no data string the
            // listener receives null as the package name.
            String packageName = extractPackageName(intent.getDataString(), 8);

            // Only the three registered actions reach the listener, each through its matching
            // method.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Log.d(TAG, "receive install add message.");
                packageListener.onAdded(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Log.d(TAG, "receive install remove message.");
                packageListener.onRemoved(packageName);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Log.d(TAG, "receive install replace message.");
                packageListener.onReplaced(packageName);
            }

            // Runs after every received broadcast, so the receiver stops after one event and
            // register must be called again for the next.
            unregister();
        }
    };

    /**
     * 注册PACKAGE_ADDED,PACKAGE_REMOVED,PACKAGE_REPLACED广播。
     */
    public void register() {
        IntentFilter mFileter = new IntentFilter();
        mFileter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mFileter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        mFileter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry their package in a data URI with the package scheme, and a
        // filter without a data scheme would not match such intents.
        mFileter.addDataScheme("package");
        // Registers on the holder's context, and unregister goes through that same context so the
        // receiver can be found again.
        AppContextHolder.getInstance().getContext().registerReceiver(receiver, mFileter);
    }

    public void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    /**
     * 启动APK下载任务。
     *
     * @param upgradeData 升级信息
     * @param savePath    本地保存路径
     * @param callback    安装回调
     */
    public void startDownload(UpgradeData upgradeData, String savePath, InstallCallback callback) {
        this.callback = callback;
        // Built from the upgrade's URL and MD5 plus the caller's save path; the manager then
        // reports back only through downloadListener.
        DownloadItem downloadItem = new DownloadItem(upgradeData.upUrl, savePath, 500L, upgradeData.upFileMd5);
        DownloadManager.getInstance().submit(downloadItem, downloadListener);
    }

    /**
     * 去注册广播。
     */
    public void unregister() {
        // Also called by the receiver itself after its first broadcast.
        AppContextHolder.getInstance().getContext().unregisterReceiver(receiver);
    }

    /**
     * Returns null for a null or empty string, otherwise the suffix from beginIndex, e.g.
     * beginIndex 8 on a 20-character string keeps the last 12; a string shorter than beginIndex
     * throws StringIndexOutOfBoundsException.
     */
    private String extractPackageName(String resource, int beginIndex) {
        if (resource == null || resource.isEmpty()) {
            return null;
        }
        String packageName = resource.substring(beginIndex);
        LogUtils2.debug(TAG, "package name = " + packageName);
        return packageName;
    }

    /**
     * APK安装回调。
     */
    public interface InstallCallback {
        void onProgress(float progress);
        void onSuccess(String filePath);
        void onError(long errorCode);
    }
}
