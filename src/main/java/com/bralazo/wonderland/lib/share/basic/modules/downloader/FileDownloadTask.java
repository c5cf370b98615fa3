/*
 * Downloads one URL to a local file on the calling thread, with retries, redirect following, an
 * optional MD5 check and a simple bandwidth cap. run first reports start, keeps an existing file
 * when it already matches the expected MD5, and otherwise hands off to downloadWithRetry. The
 * final complete callback fires on every path. Each attempt opens a fresh GET connection, deletes
 * any old file, streams the body in 8 KB blocks while throttling and reporting progress, then
 * verifies length and MD5. Connection, streams, byte counts and the current URL live in fields
 * shared by these steps, and closeStreams releases them after every attempt before the next one
 * starts.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.Md5Utils;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.storage.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

class FileDownloadTask
extends BaseDownloadTask {
    /**
     * True when the server answered 206, or 200 with Accept-Ranges: bytes; it is only passed on to
     * progress callbacks.
     */
    private boolean acceptRanges;
    /**
     * Cancellation flag read by isCancelled together with the thread's interrupt status.
     */
    private AtomicBoolean cancelled;
    private boolean checkMd5Enabled = false;
    /**
     * Body length from the response, or -1 when the server sends none, which disables the final
     * length check and makes hasEnoughSpace accept any positive free space.
     */
    private int contentLength;
    private HttpURLConnection connection;
    /**
     * URL actually requested; it starts as originalUrl and is replaced after a 301 or 302, while
     * getKey keeps returning originalUrl.
     */
    private String currentUrl;
    /**
     * Bytes written to the file in the current attempt, reset to 0 before each body is read.
     */
    private long downloadedSize;
    private String expectedMd5;
    private InputStream inputStream;
    private DownloadTaskListener listener;
    /**
     * Upper bound on attempts in downloadWithRetry; a value of 0 or less means no attempt is made
     * at all.
     */
    private int maxRetries = 5;
    private String originalUrl;
    private BufferedOutputStream outputStream;
    /**
     * Location header of the last redirect response, set by checkResponseCode.
     */
    private String redirectUrl;
    private int retryCount = 0;
    private String savePath;
    /**
     * Holds bytes per millisecond once constructed; e.g. 488 KB/s becomes 488*1024/1000 = 499 with
     * integer division.
     */
    private long speedLimit = 488L;

    public FileDownloadTask(String url, String savePath, int maxRetries, long speedLimit, boolean checkMd5Enabled, String md5, int groupId, int taskId, DownloadTaskListener listener) {
        super(groupId, taskId);
        this.originalUrl = url;
        this.currentUrl = url;
        this.savePath = savePath;
        this.maxRetries = maxRetries;
        // KB per second converted to bytes per millisecond
        this.speedLimit = speedLimit * 1024L / 1000L;
        this.checkMd5Enabled = checkMd5Enabled;
        this.expectedMd5 = md5;
        this.listener = listener;
        this.cancelled = new AtomicBoolean(false);
    }

    /**
     * True only when the file exists, its computed MD5 is non-empty and it equals expectedMd5
     * ignoring case; a null expectedMd5 therefore never matches.
     */
    private boolean checkMd5() {
        LogUtils.d("FileDownloadTask", "check md5,file = " + this.savePath);
        boolean exists = new File(this.savePath).exists();
        boolean matched = false;
        if (exists) {
            String md5 = Md5Utils.getMd5(this.savePath);
            LogUtils.d("FileDownloadTask", "check md5 , request md5 = " + md5 + ", need md5 = " + this.expectedMd5 + ",file = " + this.savePath);
            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(this.expectedMd5)) {
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Any code below 300 passes. A 301 or 302 with a Location header throws error code 5 so
     * downloadWithRetry retries against the new URL. Every other code, including a redirect
     * without Location, returns false and ends the download without retry.
     */
    private boolean checkResponseCode(int responseCode) throws DownloadException {
        LogUtils.d("FileDownloadTask", "download thread check ResponseCode " + responseCode);
        if (responseCode < 300) {
            return true;
        }
        if (responseCode != 301 && responseCode != 302) {
            return false;
        }
        this.redirectUrl = this.connection.getHeaderField("Location");
        LogUtils.d("FileDownloadTask", "redirection,location = " + this.redirectUrl);
        if (!TextUtils.isEmpty(this.redirectUrl)) {
            throw new DownloadException(5, "throw redirection exception,redirectUrl = " + this.redirectUrl);
        }
        return false;
    }

    /**
     * Close failures are only printed; the field is cleared so later calls do nothing.
     */
    private void closeInputStream() {
        InputStream inputStream = this.inputStream;
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            this.inputStream = null;
        }
    }

    /**
     * Same pattern as closeInputStream; closing the buffered writer also flushes any bytes still
     * buffered.
     */
    private void closeOutputStream() {
        BufferedOutputStream bufferedOutputStream = this.outputStream;
        if (bufferedOutputStream != null) {
            try {
                bufferedOutputStream.close();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            this.outputStream = null;
        }
    }

    /**
     * Runs in the finally block of every attempt, including successful ones, so each attempt
     * starts with no open connection or streams.
     */
    private void closeStreams() {
        this.disconnect();
        this.closeInputStream();
        this.closeOutputStream();
    }

    /**
     * Removes a previous or partial file so the append-mode writer starts from an empty file.
     */
    private void deleteExistingFile() {
        File file = new File(this.savePath);
        if (file.exists()) {
            LogUtils.d("FileDownloadTask", "delete the exist file " + this.savePath);
            file.delete();
        }
    }

    private void disconnect() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
            this.connection = null;
        }
    }

    /**
     * Loops until an attempt succeeds, is cancelled, gets a non-retryable status, or runs out of
     * space. Each caught failure is reported with the attempt number and consumes one retry,
     * including redirects and MD5 or length mismatches. For example, maxRetries 5 allows attempts
     * 0 to 4, after which the method returns having sent only onError callbacks.
     */
    private void downloadWithRetry() {
        this.retryCount = 0;
        while (this.retryCount < this.maxRetries) {
            LogUtils.d("FileDownloadTask", "start download , retryCount:" + this.retryCount + ", httpUrl = " + this.currentUrl);
            try {
                // Checked before connecting, so a cancelled task opens no connection.
                if (this.isCancelled()) {
                    LogUtils.d("FileDownloadTask", "download is cancelled, httpUrl : " + this.currentUrl);
                    this.onCancelled();
                    return;
                }
                // openConnection hands setupConnection the downloadedSize and contentLength still
                // held from any previous attempt, since the resets below come after it.
                this.connection = this.openConnection();
                int responseCode = this.connection.getResponseCode();
                if (!this.checkResponseCode(responseCode)) {
                    this.onError(this.retryCount, new DownloadException(4, "response code is illegal! response code = " + responseCode));
                    return;
                }
                // The file is rewritten from scratch on every attempt, and downloadedSize is reset
                // to match.
                this.deleteExistingFile();
                this.acceptRanges = this.supportsRange(responseCode);
                this.downloadedSize = 0L;
                this.contentLength = this.connection.getContentLength();
                this.openFileWriter();
                this.inputStream = this.connection.getInputStream();
                // Checked again after the stream setup, before any bytes are copied.
                if (this.isCancelled()) {
                    this.onCancelled();
                    return;
                }
                // false means saveStreamToFile saw a cancellation and has already reported it.
                if (!this.saveStreamToFile()) return;
                if (this.checkMd5Enabled) {
                    if (!this.checkMd5()) {
                        // Thrown inside the try, so it is caught below, reported and retried like
                        // other download errors.
                        throw new DownloadException(4098, "md5 check failed!");
                    }
                    this.onSuccess();
                    return;
                }
                this.onSuccess();
                return;
            }
            catch (DownloadException downloadException) {
                this.onError(this.retryCount, downloadException);
                // In this class code 5 comes only from the redirect branch of checkResponseCode;
                // the next attempt uses the Location value after it passes through
                // getFinalRedirectUrl.
                if (5 == downloadException.getErrorCode()) {
                    this.currentUrl = this.redirectUrl;
                    this.currentUrl = this.getFinalRedirectUrl(this.currentUrl);
                }
                ++this.retryCount;
                continue;
            }
            catch (SocketTimeoutException socketTimeoutException) {
                this.onError(this.retryCount, new DownloadException(3, "download time out, msg = " + socketTimeoutException.getMessage()));
                ++this.retryCount;
                continue;
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                this.onError(this.retryCount, new DownloadException(6, "IndexOutOfBoundsException, msg = " + indexOutOfBoundsException.getMessage()));
                ++this.retryCount;
                continue;
            }
            catch (FileNotFoundException fileNotFoundException) {
                this.onError(this.retryCount, new DownloadException(2, "file not found, msg = " + fileNotFoundException.getMessage()));
                ++this.retryCount;
                continue;
            }
            catch (UnknownHostException unknownHostException) {
                this.onError(this.retryCount, new DownloadException(1, "unknow host, msg = " + unknownHostException.getMessage()));
                ++this.retryCount;
                continue;
            }
            catch (IOException iOException) {
                // Lack of storage is the one I/O failure that stops the loop instead of retrying.
                if (this.hasEnoughSpace()) {
                    this.onError(this.retryCount, new DownloadException(6, "io exception!,msg = " + iOException.getMessage()));
                    ++this.retryCount;
                    continue;
                }
                this.onError(this.retryCount, new DownloadException(4099, "sdcard space not enough!,msg = " + iOException.getMessage()));
                LogUtils.e("FileDownloadTask", "sdcard space not enough! msg = " + iOException.getMessage());
                return;
            }
            catch (Exception exception) {
                this.onError(this.retryCount, new DownloadException(4100, "unknown,msg = " + exception.getMessage()));
                ++this.retryCount;
                continue;
            }
            finally {
                this.closeStreams();
            }
        }
    }

    /**
     * Enough means positive free space at least as large as the bytes still missing; e.g.
     * contentLength 10000 and downloadedSize 4000 need 6000 bytes free.
     */
    private boolean hasEnoughSpace() {
        long availableSpace = StorageUtils.getAvailableSpace(this.savePath);
        LogUtils.w("FileDownloadTask", "sdcardSize = " + availableSpace);
        if (availableSpace > 0L && availableSpace >= (long)this.contentLength - this.downloadedSize) {
            return true;
        }
        LogUtils.w("FileDownloadTask", "No enough space!sdcardSize = " + availableSpace + ", fileSize = " + this.contentLength + ",downloadedSize = " + this.downloadedSize);
        return false;
    }

    /**
     * isFile already implies existence, so this is true for any regular file at savePath.
     */
    private boolean isFileDownloaded() {
        File file = new File(this.savePath);
        if (file.isFile() && file.exists()) {
            LogUtils.d("FileDownloadTask", "The download is existed, savePath = " + this.savePath);
            return true;
        }
        LogUtils.d("FileDownloadTask", this.savePath + " is not exist!");
        return false;
    }

    /**
     * Cancellation is reported through the listener's onRemoved callback.
     */
    private void onCancelled() {
        LogUtils.d("FileDownloadTask", "The download is cancelled, httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onRemoved(this);
        }
    }

    private void onComplete() {
        LogUtils.d("FileDownloadTask", "The download is complete, httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onCompleted(this);
        }
    }

    private void onError(int retryCount, DownloadException downloadException) {
        LogUtils.w("FileDownloadTask", "The download is error, retryCount = " + retryCount + ", msg = " + downloadException.toString() + ", httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onError(retryCount, this, downloadException);
        }
    }

    /**
     * An already valid file is reported through the listener's onPrepared callback.
     */
    private void onExisted() {
        LogUtils.d("FileDownloadTask", "The download is existed, httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onPrepared(this);
        }
    }

    /**
     * The start of run is reported through the listener's onResumed callback.
     */
    private void onPrepared() {
        LogUtils.d("FileDownloadTask", "The download is prepared, httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onResumed(this);
        }
    }

    private void onProgress(long downloaded, long total, long speed, boolean supportsRange) {
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onProgress(this, downloaded, total, speed, supportsRange);
        }
    }

    /**
     * Success is reported through onRetrying; the listener's onCompleted is sent separately by
     * onComplete at the end of run.
     */
    private void onSuccess() {
        LogUtils.d("FileDownloadTask", "The download is success, httpUrl = " + this.currentUrl);
        DownloadTaskListener downloadTaskListener = this.listener;
        if (downloadTaskListener != null) {
            downloadTaskListener.onRetrying(this);
        }
    }

    /**
     * Passes currentUrl through ServerSetting.url before opening, and connect() sends the request
     * so the response code can be read next.
     */
    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection)new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(this.currentUrl)).openConnection();
        connection.setRequestMethod("GET");
        this.setupConnection(connection, this.downloadedSize, this.contentLength);
        connection.connect();
        return connection;
    }

    /**
     * Opens in append mode; because deleteExistingFile runs first, each attempt still writes into
     * an empty file.
     */
    private void openFileWriter() throws FileNotFoundException {
        LogUtils.d("FileDownloadTask", "open file writer");
        FileOutputStream fileOutputStream = new FileOutputStream(new File(this.savePath), true);
        this.outputStream = new BufferedOutputStream(fileOutputStream);
    }

    /**
     * Copies the body into the file in 8192-byte blocks, writing only full buffers inside the loop
     * and any remainder after end of stream. Returns false on cancellation, throws 4097 when a
     * known content length differs from the bytes written, and returns true otherwise.
     */
    private boolean saveStreamToFile() throws DownloadException, IOException {
        byte[] buffer = new byte[8192];
        long lastTime = System.currentTimeMillis();
        long lastSize = this.downloadedSize;
        // number of full buffers allowed per second
        long blocksPerSecond = this.speedLimit * 1000L / 8192L;
        // Caps below one block per second are raised to one; e.g. 4 bytes/ms gives 4000/8192 = 0,
        // so one 8 KB block per second is still allowed.
        if (blocksPerSecond <= 0L) {
            blocksPerSecond = 1L;
        }
        LogUtils.d("FileDownloadTask", "download thread saveStreamToFile start position : " + this.downloadedSize);
        // Blocks written in the current window; e.g. with 499 bytes/ms, blocksPerSecond is
        // 499000/8192 = 60, so at most 60 blocks (480 KB) go out per window.
        long blockCount = 0L;
        int filled = 0;
        while (true) {
            // Reads into the unfilled tail of the buffer, so short reads accumulate until 8192
            // bytes are present.
            int read = this.inputStream.read(buffer, filled, 8192 - filled);
            if (read == -1) {
                break;
            }
            filled += read;
            if (filled == 8192) {
                blockCount += 1L;
                this.outputStream.write(buffer, 0, 8192);
                this.downloadedSize += 8192L;
                // Cancellation is only seen after a full block, so a stalled read delays it.
                if (this.isCancelled()) {
                    this.onCancelled();
                    return false;
                }
                long now = System.currentTimeMillis();
                long elapsed = now - lastTime;
                // A window closes when the block quota is used up or a second has passed,
                // whichever comes first.
                if (blockCount >= blocksPerSecond || elapsed >= 1000L) {
                    // limit reached within the second: wait for the rest of it
                    if (blockCount >= blocksPerSecond && elapsed < 1000L) {
                        try {
                            Thread.sleep(1000L - elapsed);
                        }
                        catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                        now = System.currentTimeMillis();
                    }
                    long downloaded = this.downloadedSize;
                    // Speed in KB/s over the window; e.g. 491520 bytes in 1000 ms gives
                    // 491520*1000/(1000*1024) = 480.
                    long speed = (downloaded - lastSize) * 1000L / ((now - lastTime) * 1024L);
                    this.onProgress(downloaded, this.contentLength, speed, this.acceptRanges);
                    lastSize = this.downloadedSize;
                    lastTime = now;
                    blockCount = 0L;
                }
                filled = 0;
            }
        }
        // The trailing partial block is written without a cancellation check or throttling.
        if (filled > 0) {
            this.outputStream.write(buffer, 0, filled);
            this.downloadedSize += (long)filled;
        }
        this.outputStream.flush();
        // The final progress report carries a speed of 0.
        this.onProgress(this.downloadedSize, this.contentLength, 0L, this.acceptRanges);
        int fileSize = this.contentLength;
        // Skipped when the length is unknown (-1); a mismatch goes back to the retry loop as a
        // DownloadException.
        if (fileSize != -1 && this.downloadedSize != fileSize) {
            throw new DownloadException(4097, "content length not match downloaded bytes:" + this.downloadedSize + ",file size:" + this.contentLength);
        }
        return true;
    }

    /**
     * 206 means the server already honoured a range; a plain 200 counts only with Accept-Ranges:
     * bytes.
     */
    private boolean supportsRange(int responseCode) {
        boolean supported = true;
        if (responseCode == 206) {
            return true;
        }
        if (responseCode != 200 || !"bytes".equalsIgnoreCase(this.connection.getHeaderField("Accept-Ranges"))) {
            supported = false;
        }
        return supported;
    }

    @Override
    public String getKey() {
        // Keyed by the URL given at construction, so the key stays the same across redirects.
        return this.originalUrl;
    }

    /**
     * Either the flag or an interrupt on the running thread counts as cancellation.
     */
    public boolean isCancelled() {
        if (!this.cancelled.get() && !Thread.currentThread().isInterrupted()) return false;
        LogUtils.d("FileDownloadTask", "file download task is cancelled\uff0c url:" + this.currentUrl);
        return true;
    }


    @Override
    public void run() {
        StringBuilder stringBuilder;
        Thread.currentThread();
        long startTime = System.currentTimeMillis();
        this.onPrepared();
        try {
            try {
                if (this.isFileDownloaded()) {
                    // An existing file is kept only when MD5 checking is enabled and it matches;
                    // with checking disabled it is always deleted and downloaded again.
                    if (this.checkMd5Enabled && this.checkMd5()) {
                        this.onExisted();
                        return;
                    }
                    this.deleteExistingFile();
                }
                this.downloadWithRetry();
                return;
            }
            catch (Exception exception) {
                // Reports anything escaping the existence check or the retry loop as code 4100,
                // using the last retry count.
                this.onError(this.retryCount, new DownloadException(4100, exception.getMessage()));
                return;
            }
        }
        finally {
            this.onComplete();
            stringBuilder = new StringBuilder();
            stringBuilder.append("The download is Complete, use time = ");
            stringBuilder.append(System.currentTimeMillis() - startTime);
            stringBuilder.append(",");
            stringBuilder.append(this.originalUrl);
            LogUtils.d("FileDownloadTask", stringBuilder.toString());
        }
    }
}
