package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Result of an image request. Success delivers either a Bitmap or a GifDrawable.
 */
public abstract interface OnRequestImgListener
{
    public abstract void onFailure(Exception paramException, int paramInt1, int paramInt2, String paramString);

    public abstract void onSuccess(String paramString, Bitmap paramBitmap, int paramInt1, int paramInt2);

    public abstract void onSuccess(String paramString, GifDrawable paramGifDrawable, int paramInt);
}
