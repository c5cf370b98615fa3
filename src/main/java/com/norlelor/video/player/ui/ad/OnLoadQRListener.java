package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;

/** Receives the QR code image made for an ad. */
public interface OnLoadQRListener {
    void onSuccess(AdItem item, Bitmap bitmap);
}
