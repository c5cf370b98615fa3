package com.norlelor.download;

import com.norlelor.download.base.IDownloader;
import com.norlelor.imageprovider.internal.FileDownloader;

/**
 * Entry point of the file downloader.
 */
public class DownloaderAPI {

    public static IDownloader getDownloader() {
        return FileDownloader.getInstance();
    }
}
