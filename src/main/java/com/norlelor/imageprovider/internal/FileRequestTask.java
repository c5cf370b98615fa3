package com.norlelor.imageprovider.internal;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.util.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Fetches one file request over HTTP (HttpDataFetcher) into the file cache; a failed fetch is
 * tried once more unless the request says not to retry.
 */
public class FileRequestTask implements Runnable {

    private static final String TAG = "ImageProvider/FileRequestTask";
    private static final int MAX_TRIES = 2;

    public final FileRequest request;
    private final FileDownloader downloader;
    private final HttpDataFetcher fetcher = new HttpDataFetcher();
    private volatile boolean cancelled;

    FileRequestTask(FileRequest request, FileDownloader downloader) {
        this.request = request;
        this.downloader = downloader;
    }

    public void cancel() {
        cancelled = true;
        fetcher.setCancelled(true);
    }

    public boolean matchesUrl(String url) {
        return url != null && url.equals(request.getUrl());
    }

    public boolean matchesRequest(FileRequest other) {
        return other != null && (other == request || matchesUrl(other.getUrl()));
    }

    @Override
    public void run() {
        Exception error = null;
        String path = null;
        for (int i = 0; i < MAX_TRIES && path == null && !cancelled; i++) {
            try {
                path = fetch();
                if (path == null) {
                    error = new IOException("file not written, url = " + request.getUrl());
                }
            } catch (Exception e) {
                error = e;
                Logger2.warn(TAG, "fetch failed, url = " + request.getUrl(), e);
            }
            if (!request.shouldRetry()) {
                break;
            }
        }
        if (cancelled && path == null) {
            error = LoadCancelledException.create(request.getUrl(), "cancelled");
        }
        downloader.onTaskDone(this, path, error);
    }

    private String fetch() throws Exception {
        GrowableByteBuffer data = fetcher.download(request.getUrl());
        try (BufferedInputStream in = new BufferedInputStream(
                new ByteArrayInputStream(data.getBytes(), data.getOffset(), data.getLength()))) {
            return downloader.save(request, in);
        } finally {
            data.recycle();
        }
    }
}
