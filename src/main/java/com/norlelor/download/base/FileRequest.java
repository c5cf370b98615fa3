package com.norlelor.download.base;

/**
 * A file to fetch: its URL, the caller's cookie, where to save it and how large it may be.
 */
public class FileRequest {

    private final String url;
    private final Object cookie;
    private String savePath;
    private int limitSize;
    private boolean shouldBeKilled = true;
    private boolean shouldRetry = true;

    public FileRequest(String url) {
        this(url, null);
    }

    public FileRequest(String url, Object cookie) {
        this.url = url;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public Object getCookie() {
        return cookie;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Largest size in KiB that a download may have; 0 sets no limit.
     */
    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    public boolean getShouldBeKilled() {
        return shouldBeKilled;
    }

    public void setShouldBeKilled(boolean shouldBeKilled) {
        this.shouldBeKilled = shouldBeKilled;
    }

    public boolean shouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    @Override
    public String toString() {
        return "FileRequest{url=" + url + "}";
    }
}
