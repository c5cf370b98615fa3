/*
 * Callbacks through which a download task reports its lifecycle; DownloadManager implements them
 * and maps each to a listener call and item state.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;

//定义下载任务监听器
interface DownloadTaskListener
{
	abstract void onRemoved(DownloadTask task);
    abstract void onProgress(DownloadTask task, long sofar, long total, long speed, boolean firstInvoke);
    abstract void onCompleted(DownloadTask task);
    abstract void onError(int type, DownloadTask task, DownloadException exp);
    abstract void onResumed(DownloadTask task);
    abstract void onRetrying(DownloadTask task);
    /**
     * Unlike the others, it receives the concrete FileDownloadTask.
     */
    abstract void onPrepared(FileDownloadTask task);
}
