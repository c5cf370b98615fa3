/*
 * Static helpers for laying out player ad overlays. They compute a scale factor relating a surface
 * to the full display, check overlay ids for a landing page, and test rectangles for emptiness and
 * overlap. They also build a QR bitmap on a worker thread and deliver it back on the calling
 * thread.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;
import com.norlelor.video.utils.QRUtils;

import java.util.List;

public class PlayerAdUiUtils
{
    public static final String TAG = "Player/UI/PlayerAdUiUtils";

    /**
     * Uses the measured size, falling back to the layout-param size when either measured side is
     * zero and both params are positive. WRAP_CONTENT and MATCH_PARENT are negative, so they never
     * qualify. Returns 1 for null inputs or a zero ratio.
     */
    public static float getZoomRatio(Context context, ViewGroup surfaceView)
    {
        if (context != null && surfaceView != null)
        {
            float surfaceHeight = surfaceView.getMeasuredHeight();
            float surfaceWidth = surfaceView.getMeasuredWidth();

            if (surfaceHeight == 0
                    || surfaceWidth == 0)
            {
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                if (params != null
                        && params.height > 0
                        && params.width > 0)
                {
                    surfaceHeight = params.height;
                    surfaceWidth = params.width;
                }
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float height = metrics.heightPixels;
            float width = metrics.widthPixels;

            //以高或宽较大的缩放
            float zoomRatio = surfaceHeight / height;
            // The width ratio wins on ties. For example, a surface 540 high and 1280 wide on a
            // 1080x1920 display gives 0.5 against 0.667, so 0.667 is returned.
            if (!(zoomRatio > surfaceWidth / width))
            {
                zoomRatio = surfaceWidth / width;
            }

            LogUtils.d(TAG,
                    "getZoomRatio: surfaceHeight/surfaceWidth=" + surfaceHeight + "/" + surfaceWidth
                            + ", height/width=" + height + "/" + width
                            + ", zoomRatio=" + zoomRatio);
            return zoomRatio != 0f ? zoomRatio : 1f;
        }
        return 1f;
    }

    public static boolean isAdLandingPageShow(List<Integer> allOverlays)
    {
        boolean isShow = false;
        // overlay ids of the ad landing pages
        if (!ListUtils.isEmpty(allOverlays)
                && (allOverlays.contains(100)
                    || allOverlays.contains(101)
                    || allOverlays.contains(102)))
        {
            isShow = true;
        }
        return isShow;
    }

    /**
     * Null counts as empty, as does any rect whose right is not past its left or whose bottom is
     * not past its top.
     */
    public static boolean isEmptRect(Rect rect)
    {
        if (null == rect)
        {
            return true;
        }

        if (rect.isEmpty())
        {
            return true;
        }

        return false;
    }

    public static boolean isOverLapped(Rect rect1, Rect rect2)
    {
        boolean ret = false;

        // Strict comparisons mean rects that only share an edge do not overlap: (0,0,100,100) and
        // (100,0,200,100) fail at 100 < 100.
        if (rect1 != null
                && rect2 != null
                && rect1.left < rect2.right
                && rect2.left < rect1.right
                && rect1.top < rect2.bottom
                && rect2.top < rect1.bottom)
        {
            ret = true;
        }

        LogUtils.d(TAG, "isOverLapped:" + ret + " rect1:" + rect1 + " rect2:" + rect2);
        return ret;
    }

    /**
     * Must be called on a thread with a Looper. The worker's Handler is created here on the
     * caller's thread, and the result is posted back to it.
     */
    public static void startQRImageAsync(final String url, OnLoadQRListener listener, AdItem item)
    {
        new LoadQRImageThread(url, listener, item).start();
    }

    private static class LoadQRImageThread extends Thread
    {
        private AdItem mItem;
        private OnLoadQRListener mListener;
        private Handler mHandler;
        private String mUrl;

        public LoadQRImageThread(String url, OnLoadQRListener listener, AdItem item)
        {
            mHandler = new Handler();
            mListener = listener;
            mUrl = url;
            mItem = item;
        }

        public void run()
        {
            LogUtils.d(TAG, "createQRImage begin, url = " + mUrl);
            // Bitmap creation runs on the worker thread; only the listener callback is posted to
            // the caller's thread. With no listener, the bitmap is dropped.
            final Bitmap bmp = QRUtils.createQRImage(mUrl);
            if (mListener != null)
            {
                mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        mListener.onSuccess(mItem, bmp);
                    }
                });
            }
        }
    }
}
