/*
 * Reports the outcome of an image request: a failure with its error, or a success with either a
 * decoded bitmap or an animated GIF drawable.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

public abstract interface OnRequestImgListener
{
    public abstract void onFailure(Exception error, int type, int code, String url);

    public abstract void onSuccess(String url, Bitmap bitmap, int type, int code);

    public abstract void onSuccess(String url, GifDrawable gifDrawable, int code);
}
