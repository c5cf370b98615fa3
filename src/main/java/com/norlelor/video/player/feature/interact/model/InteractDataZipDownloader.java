/*
 * Downloads an interactive-data zip for an id into a per-id folder under a root path, with
 * retries, and reports progress, success or failure through IDownloadCallback. downloadFile builds
 * a DownloadParam with two attempts and a save path of root/id/, wraps it in a ZipDownloadJob and
 * runs it on a JobController created once and shared by all calls. The job's onRun hands
 * downloadOnRun to ThreadUtils.execute. downloadOnRun validates the parameters, prunes other
 * entries in the root folder, may take a debug shortcut that reuses a zip already present, and
 * otherwise calls downloadRealy up to the retry count. downloadRealy streams the HTTP body to a
 * file, and deleteDir removes folders recursively.
 */
package com.norlelor.video.player.feature.interact.model;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.utils.job.Job;
import com.norlelor.sdk.utils.job.JobController;
import com.norlelor.sdk.utils.job.JobControllerImpl;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.utils.DebugLog;
import com.norlelor.video.player.feature.interact.utils.DevicesUtils;
import com.norlelor.video.player.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class InteractDataZipDownloader {
    /**
     * 10485760 bytes is 10 MiB, the least free internal storage that
     * checkInternalAvailableStorageSize accepts.
     */
    private static final int AVAILABLE_STORAGE_MIN_SIZE = 10485760;
    private static final int BUFFER_SIZE = 32768;
    /**
     * Serves as the connect and read timeout in milliseconds and as the cap on the wait between
     * retries.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static String TAG = "interact/model/PlayerInteractVideoZipDownloader@";
    /**
     * Created on the first downloadFile call and reused afterwards.
     */
    private static JobController mController;

    private static class ZipDownloadJob extends Job<DownloadParam> {
        private static final String TAG = "ZipDownloadJob@";
        private DownloadParam mDownloadParam;

        public ZipDownloadJob(String jobName, DownloadParam downloadParam) {
            super(jobName, downloadParam);
            this.mDownloadParam = downloadParam;
        }

        private boolean downloadOnRun() {
            String interactZipWholeFileName = null;
            ZipParam zipParam = this.mDownloadParam.getZipParam();
            IDownloadCallback downloadCallback = this.mDownloadParam.getDownloadCallback();
            // The url and save path must be non-empty and a callback present; otherwise control
            // falls to the parameter-error path at the end.
            if (zipParam != null && !TextUtils.isEmpty(zipParam.getUrl()) && !TextUtils.isEmpty(this.mDownloadParam.getSavePath()) && downloadCallback != null) {
                // This call comes before the debug check. Outside debug mode it deletes the root
                // folder's entries other than this id's, recreates the root and returns false.
                boolean checkFileExists = InteractDataZipDownloader.checkFileExists(this.mDownloadParam.getRootPath(), zipParam.getId());
                File file = new File(this.mDownloadParam.getSavePath());
                // In debug mode, with the root present and files already in the save folder, the
                // first name containing ".zip" is reported as a success without any network
                // access; if no name matches, the reported file name is null.
                if (DebugLog.isDebug() && checkFileExists && downloadCallback != null && file.list() != null && file.list().length > 0) {
                    for (String next : new ArrayList<>(Arrays.asList(file.list()))) {
                        if (next.contains(".zip")) {
                            interactZipWholeFileName = this.mDownloadParam.getSavePath() + next;
                            LogUtils.d(TAG, "测试环境下，由于本地直接上传zip包，不走下载");
                            break;
                        }
                    }
                    downloadCallback.onDownloadSuccess(zipParam.getUrl(), this.mDownloadParam.getSavePath(), interactZipWholeFileName);
                    return true;
                }
                // With the retry count of 2 set by downloadFile, at most two downloads are tried.
                for (int i = 0; i < this.mDownloadParam.getRetryCount(); i++) {
                    if (downloadReally(zipParam, this.mDownloadParam.getSavePath(), downloadCallback)) {
                        if (downloadCallback != null) {
                            LogUtils.d(TAG, "zip download success !");
                            String interactZipWholeFileName2 = InteractFileUtils.getInteractZipWholeFileName(this.mDownloadParam.getSavePath(), zipParam.getUrl());
                            downloadCallback.onDownloadSuccess(zipParam.getUrl(), this.mDownloadParam.getSavePath(), interactZipWholeFileName2);
                            return true;
                        }
                    } else {
                        try {
                            // The wait grows with each attempt: 3000 ms after the first failure
                            // and 4000 ms after the second, never above CONNECTION_TIMEOUT.
                            Thread.sleep(Math.min(((i + 1) * 1000) + 2000, InteractDataZipDownloader.CONNECTION_TIMEOUT));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (downloadCallback != null) {
                    LogUtils.d(TAG, "zip download failed, has retry max count !");
                    downloadCallback.onDownloadFail(zipParam.getUrl(), this.mDownloadParam.getSavePath(), "zip download failed, has retry max count !");
                }
                return false;
            } else if (DebugLog.isDebug()) {
                // Logs the first missing parameter it finds; when only the save path is empty, the
                // logged message is empty.
                LogUtils.d(TAG, zipParam == null ? "zip download mZipParam null !" : TextUtils.isEmpty(zipParam.getUrl()) ? "zip download mZipParam url null !" : downloadCallback == null ? "zip download downloadcallback null !" : "");
            }
            if (downloadCallback != null) {
                // url and path are passed as null because the parameters themselves may be the
                // missing ones.
                downloadCallback.onDownloadFail(null, null, "zip download params error !");
                return false;
            }
            return false;
        }

        private boolean downloadReally(ZipParam zipParam, String path, IDownloadCallback downloadCallback) {
            // The target name comes from the folder and url through InteractFileUtils, the same
            // call used when reporting success, so both name the same file.
            String interactZipWholeFileName = InteractFileUtils.getInteractZipWholeFileName(path, zipParam.getUrl());
            File file = new File(path);
            // Creates the per-id folder along with any missing parents.
            if (!file.exists()) {
                file.mkdirs();
            }
            return InteractDataZipDownloader.downloadRealy(zipParam.getUrl(), interactZipWholeFileName, downloadCallback);
        }

        @Override
        public void onRun(JobController controller) {
            // Outcomes reach the caller only through the callback.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    ZipDownloadJob.this.downloadOnRun();
                }
            });
        }
    }

    private static boolean checkInternalAvailableStorageSize() {
        return DevicesUtils.getAvailableInternalMemorySize() >= AVAILABLE_STORAGE_MIN_SIZE;
    }

    public static void downloadFile(Context context, ZipParam zipParam, String storePath, IDownloadCallback downloadCallback) {
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setZipParam(zipParam);
        downloadParam.setRetryCount(2);
        downloadParam.setRootPath(storePath);
        // For example, storePath "/data/x" and id "42" give "/data/x/42/"; the trailing slash lets
        // downloadOnRun append a file name directly.
        downloadParam.setSavePath(storePath + "/" + zipParam.getId() + "/");
        downloadParam.setDownloadCallback(downloadCallback);
        ZipDownloadJob zipDownloadJob = new ZipDownloadJob("ZipDownloadJob", downloadParam);
        if (mController == null) {
            mController = new JobControllerImpl();
        }
        zipDownloadJob.run(mController);
    }

    public static boolean downloadRealy(String downloadUrl, String fileName, IDownloadCallback downloadCallback) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            LogUtils.e(TAG, "downloadRealy downloadUrl=" + downloadUrl + ",fileName=" + fileName);
            File file = new File(fileName);
            // Any earlier file at the target name is removed before connecting, so a non-200
            // response leaves no file there.
            if (file.exists()) {
                file.delete();
            }
            // The url is passed through ServerSetting.url before the connection is opened.
            connection = (HttpURLConnection) new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(downloadUrl)).openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(CONNECTION_TIMEOUT);
            int responseCode = connection.getResponseCode();
            // Any status other than 200 is logged and fails this attempt.
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(fileName);
                long j = 0;
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    j += read;
                    fileOutputStream.write(bArr, 0, read);
                    if (downloadCallback != null) {
                        // Reports the running byte total after each chunk, e.g. 1024, 2048 and so
                        // on, ending with a shorter final chunk.
                        downloadCallback.onDownloadSizeChange(downloadUrl, j);
                    }
                }
            } else {
                LogUtils.e(TAG, "downloadRealy error", Integer.valueOf(responseCode));
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a timeout, fails the attempt; a partly written file can
            // stay until the next attempt deletes it.
            LogUtils.e(TAG, "downloadRealy exception:", e.getMessage());
            return false;
        } finally {
            // The finally block runs on every return path, including the early return for a
            // non-200 status.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns true only in debug mode when the root folder exists. Otherwise it deletes each child
     * of the root whose name differs from filePath, makes sure the root exists, and returns false.
     */
    private static boolean checkFileExists(String savePath, String filePath) {
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        File file = new File(savePath);
        if (DebugLog.isDebug() && file.exists()) {
            return true;
        }
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!file2.getName().equals(filePath)) {
                        deleteDir(file2.getAbsolutePath());
                    }
                }
            }
        }
        file.mkdirs();
        return false;
    }

    public static void deleteDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // A directory, or a path that does not exist, takes this branch; a null listing leaves
        // nothing to recurse into, so the path is deleted directly.
        if (!file.isFile()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                file.delete();
                return;
            }
            // Children are removed first because File.delete removes a directory only when it is
            // empty.
            for (int i = 0; i < listFiles.length; i++) {
                deleteDir(listFiles[i].getAbsolutePath());
            }
            file.delete();
            return;
        }
        file.delete();
    }
}
