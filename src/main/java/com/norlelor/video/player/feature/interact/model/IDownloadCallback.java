package com.norlelor.video.player.feature.interact.model;

/** Hears a script package download progress, succeed or fail. */
public interface IDownloadCallback {
    void onDownloadSizeChange(String url, long size);

    void onDownloadSuccess(String url, String savePath, String zipFile);

    void onDownloadFail(String url, String savePath, String reason);
}
