/*
 * Starts asynchronous downloads: GIFs through DownloaderAPI and still images through
 * ImageProviderApi. Each outcome goes to the single OnRequestImgListener set through
 * setImgLoadListener. The listener is read when a callback fires, not when the load starts, so a
 * listener set between the two still gets the result. With none set, results are only logged. The
 * caller's type and code are passed back unchanged so the listener can match each result to its
 * request.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import pl.droidsonroids.gif.GifDrawable;

public class AdDownloadHelper {
    private static final String TAG = "Player/AdDownloadHelper";
    /**
     * Type used by the two-argument overloads, which take only a url and a code.
     */
    public static final int DEFAULT = -1;

    private OnRequestImgListener mImgListener;

    public void loadGif(String url, final int code) {
        loadGif(url, DEFAULT, code);
    }

    public void loadImg(String url, final int code) {
        loadImg(url, DEFAULT, code);
    }

    public void setImgLoadListener(OnRequestImgListener listener) {
        LogUtils.w(TAG, "setImgLoadListener()");
        this.mImgListener = listener;
    }


    public void loadGif(final String url, final int type, final int code) {
        // An empty url ends the call with no callback at all, so the listener hears neither
        // success nor failure.
        if (StringUtils2.isEmpty(url)) {
            LogUtils.w(TAG, "loadGif: no new logo url, return");
            return;
        }

        DownloaderAPI.getDownloader().loadGif(new FileRequest(url), new IGifCallback() {

            @Override
            public void onSuccess(FileRequest request, GifDrawable t) {
                LogUtils.w(TAG, "onSuccess()");
                if (mImgListener != null) {
                    // A GIF success reports the url and code but not the type; failures carry all
                    // three.
                    mImgListener.onSuccess(url, t, code);
                }
            }

            @Override
            public void onFailure(FileRequest request, Exception error) {
                LogUtils.w(TAG, "onFailure()");
                if (mImgListener != null) {
                    mImgListener.onFailure(error, type, code, url);
                }
            }
        });
    }

    public void loadImg(final String url, final int type, final int code) {
        if (StringUtils2.isEmpty(url)) {
            LogUtils.w(TAG, "loadImg: no new logo url, return");
            return;
        }

        ImageRequest imgReq = new ImageRequest(url);
        LogUtils.w(TAG, "loadImg start");
        ImageProviderApi.getImageProvider().loadImage(imgReq, new IImageCallback() {

            @Override
            public void onFailure(ImageRequest request, Exception error) {
                LogUtils.w(TAG, "onFailure()");
                if (mImgListener != null) {
                    mImgListener.onFailure(error, type, code, url);
                }
            }

            @Override
            public void onSuccess(ImageRequest request, Bitmap result) {
                LogUtils.w(TAG, "onSuccess() bitmap=" + result);
                LogUtils.w(TAG, "onSuccess() url=" + request.getUrl());
                // A success is passed on only with a non-null bitmap whose request url equals the
                // url asked for. Anything else is dropped without a failure callback.
                if ((mImgListener != null) && (result != null) && (request != null)
                        && url.equals(request.getUrl())) {
                    mImgListener.onSuccess(request.getUrl(), result, type, code);
                }
            }
        });
    }
}
