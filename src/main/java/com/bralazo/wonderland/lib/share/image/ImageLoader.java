/*
 * Lazy singleton that starts image loads through ImageProviderApi. It keeps a default ImageConfig,
 * and getConfig and loadWithResources hand out copies of it. loadImage builds an ImageLoadTask,
 * shows its resId at once, and sends an ImageRequest that carries the task as its cookie.
 * ImageLoadCallback reads the task back from the cookie. On failure it retries through retryLoad
 * with the same task until the count reaches 2, then shows the placeholder. On success it passes
 * the bitmap to the task, or releases it when there is no request or task.
 */
package com.bralazo.wonderland.lib.share.image;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;

import app.ui.ThrottleStore;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

public class ImageLoader {
    /**
     * Volatile, so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private volatile static ImageLoader instance;
    private ImageConfig config = new ImageConfig();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public ImageConfig getConfig() {
        return config.copy();
    }

    public void loadWithResources(@NonNull View view, @NonNull String url, @DrawableRes int resId, @DrawableRes int placeholderResId) {
        // Copies the defaults and then overrides only the two resource ids; the radius and corner
        // flags keep their default values.
        ImageConfig imageConfig = config.copy();
        imageConfig.resId = resId;
        imageConfig.placeholderResId = placeholderResId;

        loadImage(view, url, imageConfig);
    }

    /**
     * Reuses the caller's task as the cookie, so retryCount carries across attempts even though
     * each attempt gets a new callback object.
     */
    public void retryLoad(@NonNull View view,
                          @NonNull String url, ImageLoadTask task) {
        Log.e("SimpleImageLoader", "retry url=" + url);
        ImageRequest request = new ImageRequest(url, task);
        ImageProviderApi.getImageProvider().loadImage(request, view, new ImageLoadCallback());
    }

    public void loadImage(@NonNull View view, @NonNull String url, @NonNull ImageConfig imageConfig) {
        ImageLoadTask task = new ImageLoadTask();
        task.url = url;
        task.config = imageConfig;
        task.view = view;

        // Shows resId before the request goes out.
        task.showFailure();

        Log.d("SimpleImageLoader", "url=" + url);

        ImageRequest request = new ImageRequest(url, task);
        ImageProviderApi.getImageProvider().loadImage(request, view, new ImageLoadCallback());
    }

    /**
     * Static and stateless; everything per load lives in the ImageLoadTask cookie.
     */
    private static class ImageLoadCallback extends IImageCallbackV2 {

        @Override
        public void onFailure(ImageRequest request, Exception e) {
            Log.d("SimpleImageLoader", "onFailure, request url: " + request);
            if (request == null) {
                return;
            }

            ImageLoadTask task = (ImageLoadTask) request.getCookie();
            if (task == null) {
                return;
            }

            LogUtils2.d("SimpleImageLoader", "onFailure, request url = " + request.getUrl() + ", cookie url = " + task.url);
            // Trace: on the first failure the count goes from 0 to 1 and the load is retried. On
            // the second it goes from 1 to 2 and the load is retried again. On the third the count
            // is already 2, so the placeholder is shown, which makes three attempts in all.
            int count = task.retryCount;
            if (count >= 2) {
                task.showPlaceholder();
                return;
            }

            LogUtils2.info("SimpleImageLoader", "Retry loading image, count: " + ++count);
            task.retryCount = count;
            ImageLoader.getInstance().retryLoad(task.view, request.getUrl(), task);
        }

        @Override
        public void onSuccess(ImageRequest request, Bitmap bitmap) {
            Log.d("SimpleImageLoader", "onSuccess, request url: " + request);
            if (bitmap != null) {
                Log.d("SimpleImageLoader", "onSuccess, request bitmap: " + request.getUrl());
                Log.d("SimpleImageLoader", "onSuccess: bitmap size: " + bitmap.getByteCount());
                // The URL and byte count are recorded only when ThrottleStore.shouldReport accepts
                // the size.
                if (ThrottleStore.shouldReport(bitmap.getByteCount())) {
                    ThrottleStore.getInstance().put(request.getUrl(), bitmap.getByteCount());
                }
            }

            // A non-null bitmap that cannot reach a task is released here. Any other bitmap goes
            // to setBitmap, which releases it when the task has no view.
            if (bitmap == null || request == null) {
                if (bitmap != null) {
                    ImageUtils.releaseBitmapReference(bitmap);
                }

                return;
            }

            ImageLoadTask task = (ImageLoadTask) request.getCookie();
            if (task == null) {
                ImageUtils.releaseBitmapReference(bitmap);

                return;
            }

            task.setBitmap(bitmap);
        }
    }
}
