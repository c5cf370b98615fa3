package com.norlelor.sdk.player;

/** Hears of the video surface being created, changed and destroyed. */
public interface OnGalaSurfaceListener {
    void OnCreate(Object surface, int type);

    void OnChanged(Object surface, int width, int height, int format);

    void OnDestoryed(Object surface, int type);
}
