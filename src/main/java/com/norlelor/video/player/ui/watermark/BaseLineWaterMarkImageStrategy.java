/*
 * Loads a watermark bitmap by decoding a local file path. On a cache hit, updateImage returns the
 * bitmap at once on the caller's thread. On a miss, decodeBitampAsycn decodes the file in a
 * Runnable started through Thread8K, posts the result to the main thread through mHandler and
 * caches successful bitmaps. release drops pending posts before the base cleanup runs.
 */
package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norlelor.playercore.R;
import com.norlelor.video.player.ui.ad.frontad.AdResourceUtils;
import com.norlelor.video.player.utils.Thread8K;

import java.lang.ref.WeakReference;

public class BaseLineWaterMarkImageStrategy extends AbsWaterMarkImageStrategy
{
    
    private Handler mHandler;
    
    public BaseLineWaterMarkImageStrategy(WeakReference<Context> contextWeakReference)
    {
        super(contextWeakReference);
        // Bound to the main looper, so postSuccess and postFail reach the listener on the main
        // thread whichever thread did the decoding.
        mHandler = new Handler(Looper.getMainLooper());
    }
    
    private void decodeBitampAsycn(final String url)
    {
        Thread8K th = new Thread8K(new Runnable() {
            
            @Override
            public void run()
            {
                try
                {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    
                    // The size values are set only while the context is still reachable; once it
                    // has been collected, decodeFile gets options with default values.
                    if (mContextWeakReference != null && mContextWeakReference.get() != null)
                    {
                        ops.outWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
                        ops.outHeight = AdResourceUtils.getDemins(mContextWeakReference.get(), R.dimen.dimen_31dp);
                    }
                    
                    final Bitmap bitmap = BitmapFactory.decodeFile(url, ops);
                    
                    // decodeFile returns null when the file cannot be decoded, for example when it
                    // is missing. That case reaches onFail with a null exception, so listeners
                    // must accept null there.
                    if (bitmap != null)
                    {
                        postSuccess(bitmap);
                        addCache(url, bitmap);
                    }
                    else
                    {
                        postFail(null);
                    }
                }
                catch (final Exception e)
                {
                    // Any exception thrown while decoding, including one from reading the
                    // dimension, is reported through onFail on the main thread instead of ending
                    // the worker.
                    postFail(e);
                }
            }
        });
       
        th.start();
    }
    
    private void postFail(final Exception e)
    {
        mHandler.post(new Runnable() {
            
            public void run()
            {
                if (mWaterMarkLoadListener != null)
                {
                    mWaterMarkLoadListener.onFail(e);
                }
            }
        });
    }
    
    private void postSuccess(final Bitmap bitmap)
    {
        mHandler.post(new Runnable() {
            
            public void run()
            {
                if (mWaterMarkLoadListener != null)
                {
                    mWaterMarkLoadListener.onSuccess(bitmap);
                }
            }
        });
    }
    
    @Override
    public void release() {
        if (mHandler != null)
        {
            // Removes every success or failure post that is still queued, so a finished decode
            // delivers nothing after release. A decode still running posts later, but by then
            // super.release has nulled the listener.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.release();
    };
    
    @Override
    public void updateImage(final String url)
    {
        // Without a listener the call does nothing: no lookup and no decode. A cached bitmap that
        // has since been recycled fails the isRecycled check, and its file is decoded again.
        if (mCacheMap != null && mWaterMarkLoadListener != null)
        {
            if (mCacheMap.containsKey(url) && mCacheMap.get(url) != null
                    && !mCacheMap.get(url).isRecycled())
            {
                mWaterMarkLoadListener.onSuccess(mCacheMap.get(url));
            }
            else
            {
                decodeBitampAsycn(url);
            }
        }
    }
    
}
