package com.norlelor.download.base;

public interface IFileCallback {
    void onSuccess(FileRequest request, String path);

    void onFailure(FileRequest request, Exception e);
}
