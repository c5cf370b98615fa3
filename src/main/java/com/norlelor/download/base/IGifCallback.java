package com.norlelor.download.base;

import pl.droidsonroids.gif.GifDrawable;

public interface IGifCallback {
    void onSuccess(FileRequest request, GifDrawable drawable);

    void onFailure(FileRequest request, Exception e);
}
