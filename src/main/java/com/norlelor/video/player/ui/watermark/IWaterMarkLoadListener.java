package com.norlelor.video.player.ui.watermark;

import android.graphics.Bitmap;

/** Receives a loaded watermark image. */
public interface IWaterMarkLoadListener {
    void onSuccess(Bitmap bitmap);

    void onFail(Exception exception);
}
