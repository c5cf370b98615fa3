package com.norlelor.imageprovider.internal;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.util.Logger2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file request over HTTP into the file cache; a failed fetch is tried once more unless
 * the request says not to retry.
 */
public class FileRequestTask implements Runnable {

    private static final String TAG = "ImageProvider/FileRequestTask";
    private static final int MAX_TRIES = 2;
    private static final int TIMEOUT_MS = 10000;

    public final FileRequest request;
    private final FileDownloader downloader;
    private volatile boolean cancelled;

    FileRequestTask(FileRequest request, FileDownloader downloader) {
        this.request = request;
        this.downloader = downloader;
    }

    public void cancel() {
        cancelled = true;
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

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(request.getUrl())).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code);
            }
            try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream())) {
                return downloader.save(request, in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
