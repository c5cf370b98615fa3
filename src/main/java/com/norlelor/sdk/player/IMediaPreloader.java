package com.norlelor.sdk.player;

import android.view.SurfaceHolder;

/** Preloads one video so that it starts at once. */
public interface IMediaPreloader {
    void setSurfaceHolder(SurfaceHolder holder);

    void start();

    void stop();
}
