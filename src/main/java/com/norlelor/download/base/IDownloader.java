package com.norlelor.download.base;

import android.content.Context;

/**
 * Fetches files to disk (DownloaderAPI.getDownloader()).
 */
public interface IDownloader {

    /**
     * Files without their own save path go to the file cache's folder under the app's data folder.
     */
    void initialize(Context context, String cachePath);

    void loadFile(FileRequest request, IFileCallback callback);

    void loadGif(FileRequest request, IGifCallback callback);

    /**
     * Largest GIF in KiB that loadGif fetches.
     */
    void setGifLimitSize(int limitSize);

    void setEnableDebugLog(boolean enable);
}
