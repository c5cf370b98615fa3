package com.norlelor.video.module.extend.rx;

public interface MmDisposable {
    void dispose();

    boolean isDisposed();
}
