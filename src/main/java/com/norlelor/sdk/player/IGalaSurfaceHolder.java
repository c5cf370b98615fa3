package com.norlelor.sdk.player;

/** A video view that reports its surface to listeners. */
public interface IGalaSurfaceHolder {
    void addOnGalaSurfaceListener(OnGalaSurfaceListener listener);

    void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener);

    int getVideoViewTag();

    void release();
}
