/*
 * Carries one load's URL, target view, config and retry count, and travels as the cookie of an
 * ImageRequest so that ImageLoader's callback can find it again. showFailure, showPlaceholder and
 * setBitmap switch to the main thread before touching the view. An ImageView gets the image
 * itself, and any other view gets it as its background.
 */
package com.bralazo.wonderland.lib.share.image;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.imageprovider.util.ImageUtils;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class ImageLoadTask {
    public String url;
    public View view;
    public ImageConfig config;
    /**
     * Incremented by ImageLoader's failure callback on each retry; once it reaches 2, the
     * placeholder is shown.
     */
    public int retryCount;

    public ImageLoadTask() {
    }

    private void showResource(@DrawableRes final int resId) {
        runOnUiThread(view, new Runnable() {
            @Override
            public void run() {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                } else {
                    view.setBackgroundResource(resId);
                }
            }
        });
    }

    /**
     * Runs inline on the main thread; from any other thread it posts to the view's UI queue.
     */
    private void runOnUiThread(View view, Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            view.post(runnable);
        }
    }

    /**
     * Called by ImageLoader's failure callback once its retries are used up.
     */
    void showPlaceholder() {
        showResource(config.placeholderResId);
    }

    public void showFailure() {
        // ImageLoader calls this before it sends the request. Negative ids are skipped, while the
        // default 0 passes the check.
        if (config.resId >= 0) {
            showResource(config.resId);
        }
    }

    public void setBitmap(@NonNull final Bitmap bitmap) {
        // With no target view the bitmap reference is released and nothing is drawn.
        if (view == null) {
            ImageUtils.releaseBitmapReference(bitmap);
            return;
        }

        runOnUiThread(view, new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread from this task's config, so the radius and per-corner
                // flags apply to this image only.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                        ResourceHelper.getResources(), bitmap);
                drawable.setCornerRadius(config.cornerRadius, config.roundTopLeft, config.roundTopRight, config.roundBottomLeft, config.roundBottomRight);

                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
            }
        });
    }
}
