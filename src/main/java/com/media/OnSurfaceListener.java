package com.media;

import android.view.SurfaceHolder;

/**
 * Told when the video view's drawing surface is created, resized and destroyed.
 */
public interface OnSurfaceListener {

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);
}
