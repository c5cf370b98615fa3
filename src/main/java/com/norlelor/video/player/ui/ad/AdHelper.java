/*
 * Fits ad images into boxes sized relative to the screen. figurePauseAdZone scales a pause ad and
 * rejects it if the result falls outside fixed fractions of the screen. figureAdMaxZone scales an
 * image, centres it on a screen point and stores the outcome so updateViewParams can rescale it
 * later. Both read the current display size from the Context on every call. getType sorts an image
 * url by suffix, and loadGif and loadImg fetch it asynchronously for the listener.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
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

public class AdHelper {
    private static final String TAG = "Player/AdHelper";
    private Context mContext;
    private float mMarginRight;
    private float mMarginLeft;
    private float mMarginTop;
    private float mMarginBottom;
    private float mMaxWidth;
    private float mMaxHeight;
    private float mImgWidth;
    private float mImgHeight;
    private AdViewParams mParams;
    private OnRequestImgListener mImgListener;
    
    public int getDimension(int res) {
        return mContext.getResources().getDimensionPixelSize(res);
    }
    
    public AdHelper(Context context) {
        mContext = context;
    }
    
    /**
     * Fractions used in figurePauseAdZone: the fitted height must lie between 0.55 and 0.7 of
     * screen height. The width may be at most 0.78 of screen width, or 0.6 for QR ads.
     */
    private static float PAUSE_MAX_HEIGHT = 0.7f;
    private static float PAUSE_MIN_HEIGHT = 0.55f;
    private static float PAUSE_MAX_WIDTH = 0.78f;
    private static float PAUSE_MAX_WIDTH_QR = 0.6f;
  
    /**
     * Clearing mParams makes updateViewParams return null until figureAdMaxZone runs again.
     */
    public void clear() {
        mParams = null;
    }
  
    /**
     * rateW and rateH set the box as fractions of the screen; width and height are the image's own
     * size. Returns null for a non-positive image or box, or when the fitted size breaks the fixed
     * bounds. The bounds are checked before pauseScale is applied, so the returned size can end up
     * outside them.
     */
    public AdPauseViewParams figurePauseAdZone(double rateW, double rateH, int width, int height, boolean isQr, float pauseScale) {
        LogUtils.w(TAG, "figurePauseAdZone widthRatio=" + rateW + ", heightRatio=" + rateH + ", width=" + width + ", height=" + height);
        // These locals hide the fields of the same name, so this method leaves the stored screen
        // sizes unchanged.
        float mMaxHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float mMaxWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        double newMaxHeight = rateH * mMaxHeight;
        double newMaxWidth = rateW * mMaxWidth;
        LogUtils.w(TAG, "figurePauseAdZone maxWidth=" + newMaxWidth  + "=" + mMaxWidth + "*" + rateW);
        LogUtils.w(TAG, "figurePauseAdZone maxHeight=" + newMaxHeight  + "=" + mMaxHeight + "*" + rateH);
        
        if (width <= 0 || height <= 0) {
            return null;
        } else if (newMaxHeight <= 0 || newMaxWidth <= 0) {
            return null;
        }

        int maxHeight = (int) (PAUSE_MAX_HEIGHT * mMaxHeight);
        int minHeight = (int) (PAUSE_MIN_HEIGHT * mMaxHeight);
        int maxWidth = (int) (PAUSE_MAX_WIDTH * mMaxWidth);
        int qrMaxWidth = (int) (PAUSE_MAX_WIDTH_QR * mMaxWidth);
        AdPauseViewParams params = new AdPauseViewParams();
        double ratio = 0;
        // Ratio is image size over box size, taking the larger side ratio when both sides exceed
        // the box or both fall short. Dividing by it shrinks large images and enlarges small ones.
        // Example: on a 2000x1000 screen with rates 0.5 and 0.75 the box is 1000x750. A 2000x1000
        // image gets ratio max(2.0, 1.33) = 2.0 and becomes 1000x500.
        if (width > newMaxWidth && height > newMaxHeight) {
            double xratio = width / newMaxWidth;
            double yratio = height / newMaxHeight;
            ratio = xratio > yratio ? xratio : yratio;
        } else if (width >= newMaxWidth) {
            ratio = width / newMaxWidth;
        } else if (height >= newMaxHeight) {
            ratio = height / newMaxHeight;
        } else if (height < newMaxHeight && width < newMaxWidth) {
            double xratio = width / newMaxWidth;
            double yratio = height / newMaxHeight;
            ratio = xratio > yratio ? xratio : yratio;
            LogUtils.w(TAG, "figurePauseAdZone xratio=" + xratio + "=width" + width + "/maxWidth" + newMaxWidth);
            LogUtils.w(TAG, "figurePauseAdZone yratio=" + yratio + "=height" + height + "/maxHeight" + newMaxHeight);
        }
        
        int realWidth = (int)(width / ratio);
        int realHeight = (int)(height /ratio);
        LogUtils.w(TAG, "figurePauseAdZone realWidth=" + realWidth  + "=width" + width + "/ratio" + ratio
                + ", realHeight=" + realHeight  + "=height" + height + "/ratio" + ratio);
        LogUtils.w(TAG, "figurePauseAdZone maxPauseWidthQR=" + qrMaxWidth + ", maxPauseHeight=" + maxHeight + ", minPauseHeight=" + minHeight + ", maxPauseWidth=" + maxWidth);
        // Continuing the example, 1000x500 is rejected because 500 is below the minimum height of
        // 550. A 1000x600 image takes ratio 1.0 and stays 1000x600, which lies within 550..700 and
        // under both width limits. With pauseScale 0.5 it is returned as 500x300.
        if (isQr) {
            if (realWidth <= 0 || realHeight <= 0 || realWidth > qrMaxWidth || realHeight > maxHeight ||
            realHeight < minHeight) {
                return null;    
            }
        } else {
            if (realWidth <= 0 || realHeight <= 0 || realWidth > maxWidth || realHeight > maxHeight ||
            realHeight < minHeight) {
                return null;    
            }
        }
  
        return params.setRealHeight((int)(realHeight * pauseScale)).setRealWidth((int)(realWidth *pauseScale));
    }

    /**
     * The image is scaled by the larger of w/boxWidth and h/boxHeight, so it fits the box with its
     * aspect kept, and is then centred on (xRate, yRate) of the screen. Example: on 1920x1080 with
     * rates 0.25 the box is 480x270. A 960x360 image gets ratio 2 and becomes 480x180. Centring at
     * 0.5, 0.5 gives marginTop 540 - 90 = 450 and marginLeft 960 - 240 = 720.
     */
    public AdViewParams figureAdMaxZone(double wRate, double hRate, double xRate, double yRate, double w, double h) {
        mMaxHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mMaxWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        double maxWidth = mMaxWidth * wRate;
        double maxHeight = mMaxHeight * hRate;

        if (maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }

        double xratio = w / maxWidth;
        double yratio = h / maxHeight;
        double ratio = xratio > yratio ? xratio : yratio;
        if (ratio <= 0) {
            return null;
        }

        double imgWidth = w / ratio;
        double imgHeight = h / ratio;
        double marginTop = mMaxHeight * yRate - imgHeight / 2;
        double marginLeft = mMaxWidth * xRate - imgWidth / 2;
        // The unrounded values and the screen size are kept in fields, so updateViewParams
        // rescales from these rather than from the rounded ints.
        mImgWidth = (float) imgWidth;
        mImgHeight = (float) imgHeight;
        mMarginTop = (float) marginTop;
        mMarginLeft = (float) marginLeft;
        LogUtils.w(TAG, "figureAdMaxZone mImgWidth=" + imgWidth + ", mImgHeight=" + imgHeight
                + ", marginTop=" + marginTop + ", marginLeft=" + marginLeft
                + ", ratio=" + ratio + ", maxWidth=" + maxWidth + ", maxHeight=" + maxHeight);
        mParams = new AdViewParams();
        if (imgHeight < 1 || imgWidth < 1) {
            return null;
        }
        return mParams.setHeight((int) Math.round(imgHeight)).setWidth((int) Math.round(imgWidth))
                              .setMarginLeft((int) Math.round(marginLeft))
                              .setMarginTop((int) Math.round(marginTop));
    }

    /**
     * Multiplies every stored size and margin by ratio and writes them into the same AdViewParams
     * object. For example, ratio 0.5 turns a stored 480x180 image into 240x90. Returns null before
     * figureAdMaxZone has run, or after clear().
     */
    public AdViewParams updateViewParams(float ratio) {
        if (mParams != null) {
            return mParams.setHeight((int) (mImgHeight * ratio)).setWidth((int) (mImgWidth * ratio))
                    .setMarginBottom((int) (mMarginBottom * ratio)).setMarginLeft((int) (mMarginLeft * ratio))
                    .setMarginRight((int) (mMarginRight * ratio)).setMarginTop((int) (mMarginTop * ratio))
                    .setMaxWidth((int) (mMaxWidth * ratio)).setMaxHeight((int) (mMaxHeight * ratio));
        } else {
            return null;
        }
    }

    /**
     * Splits on dots and looks only at the last piece. Returns 2 when that piece contains gif, 1
     * for jpg, JPG, png or PNG, and 3 otherwise or for an empty url. At least two dots are needed,
     * so a.b.gif gives 2 while logo.gif gives 3.
     */
    public int getType(String imgUrl) {
        if (StringUtils2.isEmpty(imgUrl)) {
            return 3;
        }
        String[] strs = imgUrl.split("\\.");
        if (strs.length > 2 ) {
            String suffix = strs[strs.length - 1];
            if (suffix.contains("gif")) {
               return 2; 
            } else if (suffix.contains("jpg") || suffix.contains("JPG") ||suffix.contains("png") || suffix.contains("PNG") ){
                return 1;
            } else {
                return 3;
            }
        }
        return 3;
    }


    public void loadGif(final String url, final int type, final int code) {
        if (StringUtils2.isEmpty(url)) {
            LogUtils.w(TAG, "loadGif: no new logo url, return");
            return;
        }

        DownloaderAPI.getDownloader().loadGif(new FileRequest(url), new IGifCallback() {

            @Override
            public void onSuccess(FileRequest request, GifDrawable t) {
                LogUtils.w(TAG, "onSuccess()");
                if (mImgListener != null) {
                    mImgListener.onSuccess(url, t, code);
                }
            }

            @Override
            public void onFailure(FileRequest request, Exception error) {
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
        // The listener shows the ad's views, so the result comes back on the main thread.
        imgReq.setCallbackInMainThread(true);
        ImageProviderApi.getImageProvider().loadImage(imgReq, new IImageCallback() {

            @Override
            public void onFailure(ImageRequest request, Exception error) {
                if (mImgListener != null) {
                    mImgListener.onFailure(error, type, code, url);
                }
            }

            @Override
            public void onSuccess(ImageRequest request, Bitmap result) {
                LogUtils.w(TAG, "onSuccess() bitmap=" + result);
                LogUtils.w(TAG, "onSuccess() url=" + request.getUrl());
                // Results with a null bitmap, or whose request url differs from the url asked for,
                // are dropped with no callback.
                if ((mImgListener != null) && (result != null) && (request != null)
                        && url.equals(request.getUrl())) {
                    mImgListener.onSuccess(request.getUrl(), result, type, code);
                }
            }
        });
        LogUtils.w(TAG, "loadImg start");
    }


    public void setImgLoadListener(OnRequestImgListener listener) {
        LogUtils.w(TAG, "setImgLoadListener()");
        this.mImgListener = listener;
    }

}
