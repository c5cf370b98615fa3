/*
 * Fetches upgrade information through UpgradeDataRequest, checks whether the server's version is
 * newer, splits the upgrade tip into a title and body, and downloads and MD5-verifies the APK in
 * the background. registerCallback starts the flow; the private callback stores the data with
 * setUpgradeData, which fills title and content, then calls downloadApk when hasNewVersion holds.
 * Progress and outcome are reported only as sticky EventBusImpl events, while apkReady and apkPath
 * are written from the background task and read through isApkReady and getApkPath. Subclasses
 * supply the current version, line separator and APK file name.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import android.util.Log;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.Md5Utils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.VersionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.fileutils.FileUtil2;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.install.InstallApkManager;
import com.bralazo.wonderland.lib.share.basic.model.http.UpgradeData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.data.FloatData;

import java.io.File;

public abstract class UpgradeDataManager {
    private static final String TAG = "UpgradeDataManager";
    /**
     * The base class creates its only instance as a WonderlandUpgradeManager, so getInstance
     * always returns that subclass.
     */
    private static UpgradeDataManager instance = new WonderlandUpgradeManager();
    /**
     * Set to true only after the APK on disk has matched the expected MD5; cleared by
     * clearApkReady.
     */
    private boolean apkReady = false;
    /**
     * Filled in by the background task in downloadApk, so it stays null until a download has been
     * attempted.
     */
    private String apkPath = null;
    private UpgradeData upgradeData;
    protected String title = "";
    protected String content = "";

    private UpgradeDataRequest.UpgradeCallback callback = new UpgradeDataRequest.UpgradeCallback() {
        @Override
        public void onUpgradeData(UpgradeData data) {
            if (data != null) {
                // Only data whose modType is "1" is used; any other value is ignored and posts no
                // event.
                if (data.modType.equals("1")) {
                    setUpgradeData(data);
                    if (hasNewVersion()) {
                        downloadApk(getApkFileName());
                    }
                }
            } else {
                // A null payload and a request failure both end in the sticky "not_upgrade_event".
                EventBusImpl.getDefault().postStickyName("not_upgrade_event");
            }
        }

        @Override
        public void onFail(String error) {
            EventBusImpl.getDefault().postStickyName("not_upgrade_event");
        }
    };


    public static UpgradeDataManager getInstance() {
        return instance;
    }

    protected abstract String getCurrentVersion();

    protected abstract String getLineSeparator();

    /**
     * Overridable; with the default "###", the text before its first occurrence becomes the title.
     */
    protected String getTitleSeparator() {
        return "###";
    }

    /**
     * 是否为新版本
     */
    private boolean hasNewVersion() {
        if (upgradeData == null) {
            return false;
        }

        // True only when compareVersion ranks the server's upVer above getCurrentVersion();
        // without upgrade data there is nothing to install.
        return VersionUtils.compareVersion(upgradeData.upVer,
                getCurrentVersion()) > 0;
    }

    protected abstract String getApkFileName();

    private void parseUpgradeTip(String updateTip) {
        LogUtils.d(TAG, "update tip = " + updateTip);
        // An empty tip returns early and keeps the previous title and content; otherwise both are
        // reset below.
        if (StringUtils2.isEmpty(updateTip)) return;

        //分割title和content
        title = "";
        content = "";
        String titleSeparator = getTitleSeparator();
        // Example with "###" and "##": the tip "New version###Faster##Fixes" gives the title "New
        // version" and leaves "Faster##Fixes" for the loop; without the separator the title stays
        // empty.
        if (updateTip.indexOf(titleSeparator) >= 0) {
            title = updateTip.substring(0, updateTip.indexOf(titleSeparator));
            updateTip = updateTip.substring(
                    updateTip.indexOf(titleSeparator) + titleSeparator.length());
        }

        StringBuilder currentTipCsv = new StringBuilder();

        String lineSeparator = getLineSeparator();
        // Each line separator becomes a newline, so "Faster##Fixes" turns into "Faster", a
        // newline, then "Fixes"; the text after the last separator is appended after the loop.
        while (updateTip.indexOf(lineSeparator) >= 0) {
            currentTipCsv.append(
                    updateTip.substring(0, updateTip.indexOf(lineSeparator)));
            currentTipCsv.append("\n");
            updateTip = updateTip.substring(
                    updateTip.indexOf(lineSeparator)
                            + lineSeparator.length());
        }
        currentTipCsv.append(updateTip);
        content = currentTipCsv.toString();
        LogUtils.d(TAG, "mContent = " + content);
    }

    private void setApkReady(boolean apkReady) {
        this.apkReady = apkReady;
    }

    public void clearApkReady() {
        this.apkReady = false;
    }

    /**
     * 获取apk路径
     */
    public String getApkPath() {
        // Same as returning apkPath, which is null until downloadApk's background task has run.
        if (apkPath != null) return apkPath;
        return null;
    }

    /**
     * md5值
     */
    public String getFileMd5() {
        return upgradeData != null ? upgradeData.upFileMd5 : null;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUpType() {
        // Null without data; otherwise upType concatenated onto an empty string, which the
        // download success path checks for emptiness.
        return upgradeData == null ? null : "" + upgradeData.upType;
    }

    public String getDownloadUrl() {
        return upgradeData != null ? upgradeData.upUrl : null;
    }

    public void registerCallback() {
        // Each call sends a fresh request; results arrive asynchronously in the callback field,
        // not in this method.
        UpgradeDataRequest.requestUpgradeInfo(callback);
    }

    public boolean isApkReady() {
        return apkReady;
    }

    public void setUpgradeData(UpgradeData upgradeData) {
        this.upgradeData = upgradeData;
        // The tip is parsed only when non-empty, so data without a tip keeps the earlier title and
        // content.
        if (upgradeData != null && !StringUtils2.isEmpty(upgradeData.upTip))
            parseUpgradeTip(this.upgradeData.upTip);
    }


    public void downloadApk(final String apkFileName) {
        LogUtils.d(TAG, "start download apk : ", apkFileName);

        // The URL comes from the stored upgrade data; without it no download starts and the
        // not-upgrade event is posted instead.
        if (getDownloadUrl() != null) {
            GalaTask.runBackground(new Runnable() {
                @Override
                public void run() {

                    // The file lives in the app's private files directory under the subclass's
                    // file name, so every download targets the same path.
                    apkPath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath()
                            + File.separator + apkFileName;
                    Log.d(TAG, "download savePath = " + apkPath);
                    // An existing file whose MD5 matches the server's value is reused: the
                    // complete event is posted and the APK is marked ready without downloading.
                    if (FileUtil2.exists(apkPath) &&
                            Md5Utils.checkMd5(apkPath, getFileMd5())
                    ) {
                        Log.d(TAG, "the new apk file has already exists :" + apkPath);
                        EventBusImpl.getDefault().postStickyName("download_complete_upgrade_event");
                        setApkReady(true);
                        return;
                    } else {

                        // A missing or mismatching file leads to a new download through
                        // InstallApkManager, announced by the start event.
                        EventBusImpl.getDefault().postStickyName("download_start_upgrade_event");
                        InstallApkManager mInstaller = new InstallApkManager();
                        mInstaller.startDownload(upgradeData, apkPath, new InstallApkManager.InstallCallback() {

                            @Override
                            public void onSuccess(String filePath) {
                                LogUtils.d(TAG, "download success = " + filePath);
                                // The MD5 is checked again on apkPath rather than on the reported
                                // filePath; a mismatch posts the error event and leaves apkReady
                                // unchanged.
                                if (!Md5Utils.checkMd5(apkPath, getFileMd5())) {
                                    LogUtils.d(TAG, "download md5 mismatch = " + apkPath);
                                    EventBusImpl.getDefault().postStickyName("download_error_upgrade_event");
                                    return;
                                }
                                // The complete event needs a non-empty getUpType(), but apkReady
                                // is set either way once the MD5 matches.
                                if (!StringUtils2.isEmpty(getUpType()))
                                    EventBusImpl.getDefault().postStickyName("download_complete_upgrade_event");
                                setApkReady(true);
                            }

                            @Override
                            public void onProgress(float progress) {
                                LogUtils.d(TAG, "download progress percent = " + progress);
                                // Values below 0.05 are not posted; later values go out as sticky
                                // FloatData events.
                                if (progress >= 0.05f)
                                    EventBusImpl.getDefault().postSticky(new FloatData(progress));
                            }

                            @Override
                            public void onError(long errorCode) {
                                LogUtils.d(TAG, "download error code = " + errorCode);
                                // Download errors post the same sticky error event as an MD5
                                // mismatch, with no retry here.
                                EventBusImpl.getDefault().postStickyName("download_error_upgrade_event");
                            }
                        });
                    }
                }
            });
        } else {
            LogUtils.d(TAG, "update message is invalid ");
            EventBusImpl.getDefault().postStickyName("not_upgrade_event");
        }
    }
}
