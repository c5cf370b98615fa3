/*
 * Fetches and installs a hot-fix patch described by a server JSON message. parsePatchJsonInfo
 * reads the fields, and checkPatchInfo compares them with the locally installed base APK and
 * patch, so only a matching, new patch is downloaded. downloadPatch runs on its own thread: it
 * picks external storage or the app files directory by free space, writes the file, verifies its
 * MD5 and hands it to Tinker for merging. Except for empty input, failures end in
 * notifyMergeFailed, which reports to the JavaScript side. The static patchVersion and
 * patchGitCommitId are set while parsing and read later by the pingbacks on the download thread.
 */
package org.cocos2dx.javascript.tinker;

import android.os.Environment;
import android.util.Log;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.tinker.utils.LocalTinkerUtils;
import org.cocos2dx.javascript.utis.CryptUtils;
import org.cocos2dx.javascript.utis.FileUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderlandPatchLoader {

    private static final String TAG = "Tinker.WonderlandPatchLoader";

    /**
     * Last server patch version seen by parsePatchJsonInfo. It starts empty, is returned by
     * getPatchVersion and is copied into every pingback payload.
     */
    private static String patchVersion = "";
    /**
     * Last server patch commit id seen by parsePatchJsonInfo. It starts empty and is used the same
     * way as patchVersion.
     */
    private static String patchGitCommitId = "";

    public static String getPatchRequestIp() {
        return "192.168.1.100";
    }

    public static String getPatchVersion() {
        return patchVersion;
    }

    public static String getPatchGitCommitId() {
        return patchGitCommitId;
    }

    /**
     * Entry point for the server's patch description. Empty input returns at once without
     * notifying JavaScript. Otherwise the method ends either by starting a download or by calling
     * notifyMergeFailed.
     */
    public static void parsePatchJsonInfo(String jsonData) {
        Log.d(TAG, "parsePatchJsonInfo, start....");
        Log.d(TAG, "parsePatchJsonInfo, patch json info : " + jsonData);
        if (Utils.isEmpty(jsonData)) {
            Log.d(TAG, "parsePatchJsonInfo, patch json info is empty.");
            return;
        }

        // Stays false unless every field parses and checkPatchInfo passes, so any exception in the
        // try block leads to the failure branch below.
        boolean isServerInfoAvailable = false;
        String patchUrl = "";
        String patchFileName = "";
        String patchMd5 = "";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // getString throws JSONException when a key is missing, so all eight keys are
            // required. A message without patchComments is rejected even though that field is only
            // logged.
            String serverBaseApkVersionName = jsonObject.getString("baseApkVersion");
            String serverBaseApkGitCommitId = jsonObject.getString("baseApkGitCommitId");
            String serverPatchVersion = jsonObject.getString("patchVersion");
            String serverPatchGitCommitId = jsonObject.getString("patchGitCommitId");
            patchFileName = jsonObject.getString("patchName");
            patchUrl = jsonObject.getString("patchUrl");
            patchMd5 = jsonObject.getString("patchMd5");
            String patchComments = jsonObject.getString("patchComments");

            Log.d(TAG, "parsePatchJsonInfo, server patch info parse result:\n"
                            + " baseApkVersion : " + serverBaseApkVersionName + "\n"
                            + " baseApkGitCommitId : " + serverBaseApkGitCommitId + "\n"
                            + " patchVersion : " + serverPatchVersion + "\n"
                            + " patchName : " + patchFileName + "\n"
                            + " patchGitCommitId : " + serverPatchGitCommitId + "\n"
                            + " patchUrl : " + patchUrl + "\n"
                            + " patchMd5 : " + patchMd5 + "\n"
                            + " patchComments : " + patchComments);
            // The statics are assigned before validation, so they hold the server values even when
            // the check fails. They must be set before downloadPatch, whose start pingback reads
            // them. If parsing throws earlier, they keep the values from the previous call.
            patchVersion = serverPatchVersion;
            patchGitCommitId = serverPatchGitCommitId;
            isServerInfoAvailable = checkPatchInfo(serverBaseApkVersionName, serverBaseApkGitCommitId,
                serverPatchVersion, serverPatchGitCommitId, patchFileName, patchUrl, patchMd5);

        } catch (JSONException e) {
            Log.e(TAG, "parsePatchJsonInfo, JSONException : ", e);
        } catch (Exception e) {
            Log.e(TAG, "parsePatchJsonInfo, Exception : ",e);
        }

        if (isServerInfoAvailable) {
            downloadPatch(patchUrl, patchFileName, patchMd5 );
        } else {
            notifyMergeFailed();
            Log.d(TAG, "parsePatchJsonInfo, check server patch info failed");
        }
    }

    /**
     * Accepts a patch only if the URL and MD5 are present, the base APK version and commit id are
     * present and both equal the local base APK, and the patch version and commit id are present.
     * The patch commit id must also differ from the locally installed patch, so a patch already
     * applied is not fetched again. Checks run in this order and the first failure returns false.
     */
    private static boolean checkPatchInfo(String serverBaseApkVersionName, String serverBaseApkGitCommitId,
        String serverPatchVersion, String serverPatchGitCommitId, String patchFileName,
        String patchDownloadUrl, String patchMd5) {
        Log.d(TAG, "checkPatchInfo, start");
        if (Utils.isEmpty(patchDownloadUrl) || Utils.isEmpty(patchMd5)) {
            Log.d(TAG, "checkPatchInfo, server patch url or patchMd5 is empty");
            return false;
        }
        if (Utils.isEmpty(serverBaseApkVersionName)) {
            Log.d(TAG, "checkPatchInfo, server patch's base apk version is empty");
            return false;
        }
        if (Utils.isEmpty(serverBaseApkGitCommitId)) {
            Log.d(TAG, "checkPatchInfo, server patch's base apk git commit id is empty");
            return false;
        }
        String localBaseApkVersionName = LocalTinkerUtils.getBaseApkVersionName();
        String localBaseApkGitCommitId = LocalTinkerUtils.getBaseApkGitCommitId();
        if (!serverBaseApkVersionName.equals(localBaseApkVersionName)
                || !serverBaseApkGitCommitId.equals(localBaseApkGitCommitId)) {
            Log.d(TAG, "checkPatchInfo, server patch's base apk "
                + "info(baseApkVersion, baseApkCommitId) is not equal to local apk base info(baseApkVersion, baseApkCommitId)");
            return false;
        }
        if (Utils.isEmpty(serverPatchGitCommitId)) {
            Log.d(TAG, "checkPatchInfo, server patch git commit id is empty");
            return false;
        }
        if (Utils.isEmpty(serverPatchVersion)) {
            Log.d(TAG, "checkPatchInfo, server patch version is empty");
            return false;
        }
        String localPatchGitCommitId = LocalTinkerUtils.getPatchGitCommitId();
        if (serverPatchGitCommitId.equals(localPatchGitCommitId)) {
            Log.d(TAG, "checkPatchInfo, server patch git commit id "
                    + "equal to local patch git commit id");
            return false;
        }

        if (serverPatchGitCommitId.equals(patchFileName)) {
            Log.d(TAG, "checkPatchInfo, server patch name is empty");
            return false;
        }

        Log.d(TAG, "checkPatchInfo, success");
        return true;
    }

    /**
     * Hashes the downloaded file and compares it with the server hash without regard to case, so
     * upper- and lower-case hex both match. An empty local hash counts as a failure. On any
     * mismatch the file is deleted, so a bad download does not stay on disk.
     */
    private static boolean checkPatchMd5(String patchMd5, String patchFilePathName) {
        Log.d(TAG, "downloadPatch, start");
        boolean checkResult = false;
        String localPatchMd5 = CryptUtils.md5sum(patchFilePathName);
        if (!Utils.isEmpty(localPatchMd5) && localPatchMd5.equalsIgnoreCase(patchMd5)) {
            checkResult = true;
            Log.d(TAG, "checkPatchMd5, md5 check success");
        } else {
            Log.d(TAG, "checkPatchMd5, md5 check failed, local Patch Md5 : " + localPatchMd5
                + ", server patch md5 : " + patchMd5);
            FileUtils.removeDir(patchFilePathName);
        }
        return checkResult;
    }

    /**
     * Returns the directory to write into, or an empty string when nothing is usable. A size of
     * zero or less also covers the -1 that HttpURLConnection reports when the length is unknown.
     * External storage wins when it has more free space than the patch needs. Only then is the app
     * files directory tried, and it is created if absent.
     */
    private static String getPatchDownloadPath(int patchFileSize) {

        if (patchFileSize <= 0) {
            Log.d(TAG, "getPatchDownloadPath, patch size <= 0");
            sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_SIZE_LESS_THAN_OR_EQUAL_TO_ZERO);
            return "";
        }

        String path = "";
        if (patchFileSize < LocalTinkerUtils.getSdcardAvailableSpace()) {
            // The root of external storage is used directly, not a subfolder, so the patch file
            // sits at the top level there.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.d(TAG, "getPatchDownloadPath, select sd card");
        } else if (patchFileSize < LocalTinkerUtils.getDataDirAvailableSpace()) {
            File dataPath = WonderlandApplicationContext.sContext.getFilesDir();
            path = dataPath.getAbsolutePath();
            if (!dataPath.exists()) {
                dataPath.mkdirs();
            }
            Log.d(TAG, "getPatchDownloadPath, select data dir");
        } else {
            // Both locations are too small, so the method falls through and returns the empty
            // path. The caller treats that as a stop.
            sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_NO_SPACE);
            Log.e(TAG, "getPatchPath, sd card has no enough space, data dir has no enough space");
        }
        return path;
    }

    /**
     * The start pingback is sent on the calling thread. The network transfer runs on a new thread
     * because Android forbids network I/O on the main thread. The thread ends either by merging
     * the patch or by calling notifyMergeFailed.
     */
    private static void downloadPatch(final String patchUrl, final String patchFileName, final String patchMd5) {
        Log.d(TAG, "downloadPatch, patch file url : " + patchUrl);
        sendStartDownloadPatchPingback();
        Thread downloadThread = new Thread (new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                String patchFilePathName = "";

                HttpURLConnection conn = null;
                BufferedInputStream bis = null;
                FileOutputStream sdCardFos = null;


                try {
                    URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(patchUrl));
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting and each read may each wait up to 20000 ms before an exception
                    // ends the download.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int fileLen = conn.getContentLength();
                    Log.d(TAG, "downloadPatch, patch file length : " + fileLen);
                    // The server-reported length picks the directory before any bytes are read, so
                    // a missing Content-Length stops the download here.
                    String path = getPatchDownloadPath(fileLen);
                    if (Utils.isEmpty(path)) {
                        Log.d(TAG, "downloadPatch, get patch download patch is empty, stop download");
                        notifyMergeFailed();
                        // This return skips the result handling at the end of run, so
                        // notifyMergeFailed is called here itself. The finally block still runs.
                        return;
                    }
                    Log.d(TAG, "downloadPatch, patch download path : " + path);
                    bis = new BufferedInputStream(conn.getInputStream());
                    String fileName = patchFileName;
                    // A missing name from the server falls back to a fixed file name.
                    if (Utils.isEmpty(fileName)) {
                        fileName = "default_patch_signed_7zip.apk";
                    }

                    String patchFilePath = path + File.separator + fileName;
                    File patchFile = new File(patchFilePath);
                    // Canonical paths resolve "..", so a server name such as "../x.apk" that
                    // leaves the chosen directory is rejected before any file is created.
                    if (!isInsideDir(new File(path), patchFile)) {
                        Log.d(TAG, "downloadPatch, patch file name resolves outside download path, stop download");
                        notifyMergeFailed();
                        return;
                    }
                    // An existing file with the same name is deleted first so the new download
                    // replaces it.
                    if (patchFile.exists()) {
                        FileUtils.removeDir(patchFilePath);
                        Log.d(TAG, "downloadPatch, the same file name path is exist, remove it");
                    }

                    Log.d(TAG, "downloadPatch, patch download full path name: " + patchFilePath);

                    sdCardFos = new FileOutputStream(patchFile);

                    long total = 0;
                    int len;
                    byte[] buf = new byte[1024];
                    Log.d(TAG, "downloadPatch, patch start loading....");
                    while ((len = bis.read(buf)) != -1) {
                        sdCardFos.write(buf, 0, len);
                        total += len;
                        // fileLen is positive here because getPatchDownloadPath rejected zero or
                        // less. For example, 512 bytes of a 2048-byte file logs 25%.
                        Log.d(TAG, "downloadPatch, loading ...." + (int) (total * 1.0f / fileLen * 100) + "%");
                    }
                    sdCardFos.flush();

                    // Success is reported once the bytes are written, before the MD5 check. This
                    // code therefore means the transfer finished, not that the file is valid.
                    sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_OK);
                    patchFilePathName = patchFile.getAbsolutePath();
                    Log.d(TAG, "downloadPatch, download patch success, patch file local path : "  + patchFilePathName);
                    isSuccess = checkPatchMd5(patchMd5, patchFilePathName);
                } catch(MalformedURLException e) {
                    Log.d(TAG, "downloadPatch, MalformedURLException : ", e);
                    sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_MALFORMED_URL_EXCEPTION);
                } catch (IOException e) {
                    Log.d(TAG, "downloadPatch, IOException : ", e);
                    sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_IO_EXCEPTION);
                } catch (Exception e) {
                    Log.d(TAG, "downloadPatch, Exception : ", e);
                    sendPatchDownloadResultPingback(LocalTinkerConstants.CODE_PATCH_DOWNLOAD_EXCEPTION);
                } finally{
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            //ignore
                            Log.d(TAG, "downloadPatch, close response inputStream, exception: ", e);
                        }
                    }
                    if (sdCardFos != null) {
                        try {
                            sdCardFos.close();
                        } catch (IOException e) {
                            //ignore
                            Log.d(TAG, "downloadPatch, close sd card FileOutputStream, exception: ", e);
                        }
                    }
                }

                // isSuccess is true only after the MD5 matched, so Tinker never receives a file
                // that failed verification.
                if (isSuccess) {
                    mergeNewDexWithPatch(patchFilePathName);
                } else {
                    notifyMergeFailed();
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Compares canonical paths, with symlinks and ".." resolved, and adds a trailing separator to
     * the base. For example, with base "/data/files", a target "/data/files2/p.apk" does not match
     * the prefix "/data/files/". A base that already ends in a separator, such as "/", is used as
     * is.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Tells the JavaScript side through the "tinkerMerge" command that no merge will happen, with
     * the payload {result:false, hasError:true}.
     */
    private static void notifyMergeFailed() {
        Utils.evalJavascriptCommand("tinkerMerge", String.format("{result:%s, hasError:%s}", "false", "true"));
    }

    /**
     * Reports that a download is starting. JSON errors are only logged, so a failed pingback never
     * stops the download.
     */
    private static void sendStartDownloadPatchPingback() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            jsonObject.put("start_download_patch", String.valueOf(LocalTinkerConstants.CODE_START_DOWNLOAD_PATCH));
            jsonObject.put("patchVersion", patchVersion);
            jsonObject.put("patchGitCommitId", patchGitCommitId);
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());

            String data = jsonObject.toString();
            Utils.sendPingback(data);
            Log.d("Tinker.WonderlandPatchLoader.tinkerpingback", "sendStartDownloadPatchPingback, ping back data:" + data);
        } catch (JSONException e) {
            Log.d("Tinker.WonderlandPatchLoader.tinkerpingback", "sendStartDownloadPatchPingback, exception: ", e);
        }
    }

    /**
     * Reports a download outcome code together with the current patch and base APK identity. It is
     * called from the download thread and from getPatchDownloadPath.
     */
    private static void sendPatchDownloadResultPingback(int resultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "11");
            jsonObject.put("ct", "tinker");
            jsonObject.put("result_download_patch", String.valueOf(resultCode));
            jsonObject.put("patchVersion", patchVersion);
            jsonObject.put("patchGitCommitId", patchGitCommitId);
            jsonObject.put("baseApkVersion", LocalTinkerUtils.getBaseApkVersionName());
            jsonObject.put("baseApkGitCommitId", LocalTinkerUtils.getBaseApkGitCommitId());

            String data = jsonObject.toString();
            Utils.sendPingback(data);
            Log.d("Tinker.WonderlandPatchLoader.tinkerpingback", "sendPatchDownloadResultPingback, ping back data:" + data);
        } catch (JSONException e) {
            Log.d("Tinker.WonderlandPatchLoader.tinkerpingback", "sendPatchDownloadResultPingback, exception: ", e);
        }
    }

    /**
     * Passes the verified file path to Tinker's installer, using the application context held in
     * WonderlandApplicationContext.sContext. Tinker then carries out the merge.
     */
    private static void mergeNewDexWithPatch(final String patchFilePathName) {
        Log.d(TAG, "mergeNewDexWithPatch, start");
        TinkerInstaller.onReceiveUpgradePatch(WonderlandApplicationContext.sContext, patchFilePathName);
    }
}
