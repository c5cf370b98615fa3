/*
 * Base class with empty bodies for every DownloadListener callback except onStart, so a subclass
 * must implement onStart and overrides only the other events it needs.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader.listener;

import com.bralazo.wonderland.lib.share.basic.modules.downloader.DownloadItem;
import com.bralazo.wonderland.lib.share.basic.modules.downloader.exception.DownloadException;

/**
 * Abstract because onStart stays unimplemented; any callback not overridden is silently ignored.
 */
public abstract class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onProgress(DownloadItem item, long fileLength, long progress, long progressSpeed, boolean hasTitle) {

    }

    @Override
    public void onPause(DownloadItem item) {

    }

    @Override
    public void onError(int errorCode, DownloadItem item, DownloadException exception) {

    }

    @Override
    public void onSuccess(DownloadItem item) {

    }

    @Override
    public void onCancel(DownloadItem item) {

    }

    @Override
    public void onWait(DownloadItem item) {

    }
}
