package com.norlelor.video.player.feature.interact.model;

/** What a script package download job does: the package, folders, retries and callback. */
public class DownloadParam {
    private ZipParam mZipParam;
    private int mRetryCount;
    private String mRootPath;
    private String mSavePath;
    private IDownloadCallback mDownloadCallback;

    public ZipParam getZipParam() {
        return mZipParam;
    }

    public void setZipParam(ZipParam zipParam) {
        mZipParam = zipParam;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public IDownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    public void setDownloadCallback(IDownloadCallback downloadCallback) {
        mDownloadCallback = downloadCallback;
    }
}
