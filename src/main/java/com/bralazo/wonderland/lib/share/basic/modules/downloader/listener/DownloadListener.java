/*
 * Callback contract through which a downloader reports each item's start, progress, pause, wait,
 * cancel, success or error; onError also carries a numeric code and a DownloadException.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader.listener;

import com.bralazo.wonderland.lib.share.basic.modules.downloader.DownloadItem;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;

public interface DownloadListener {
    void onStart(DownloadItem item);

    void onProgress(DownloadItem item, long fileLength, long progress, long progressSpeed, boolean hasTitle);

    void onPause(DownloadItem item);

    void onError(int errorCode, DownloadItem item, DownloadException exception);

    void onSuccess(DownloadItem item);

    void onCancel(DownloadItem item);

    void onWait(DownloadItem item);

}
