package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;

public class FileCallbackWrapper extends ResultCallback {

    private final IFileCallback callback;

    public FileCallbackWrapper(FileRequest request, IFileCallback callback) {
        super(request);
        this.callback = callback;
    }

    public void deliverResult(String path) {
        if (callback != null) {
            callback.onSuccess(request, path);
        }
    }

    @Override
    public void deliverError(Exception e) {
        if (callback != null) {
            callback.onFailure(request, e);
        }
    }
}
