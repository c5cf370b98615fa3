/*
 * Loads a watermark bitmap by url through the shared image provider. updateImage answers a cache
 * hit synchronously. On a miss, a new thread builds an ImageRequest, clears the provider's memory
 * cache and starts the load. The load's callbacks send MSG_SUCCESS or MSG_FAILURE to MyHandler on
 * the main looper, which hands the result to the listener. Each successful bitmap is also added to
 * the base cache, after its message is sent.
 */
package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.frontad.AdResourceUtils;

import java.lang.ref.WeakReference;

public class FactoryWaterMarkImageStrategy extends AbsWaterMarkImageStrategy
{
    
    private Handler mHandler;
    
    /**
     * The two codes only need to differ from each other; MyHandler dispatches on them and ignores
     * any other value.
     */
    private static final int MSG_SUCCESS = 111;
    
    private static final int MSG_FAILURE = 112;
    
    private static final String TAG = "FactoryWaterMarkImageStrategy";
    
    public FactoryWaterMarkImageStrategy(WeakReference<Context> contextWeakReference)
    {
        super(contextWeakReference);
        mHandler = new MyHandler(Looper.getMainLooper());
    }
    
    @Override
    public void updateImage(final String url)
    {
        LogUtils.d(TAG, " <<<< updateImage");
        // Nothing happens without a listener. A hit needs a cached bitmap that is present and not
        // recycled. Otherwise the url is loaded again, for example after release has recycled it.
        if (mCacheMap != null && mWaterMarkLoadListener != null)
        {
            if (mCacheMap.containsKey(url) && mCacheMap.get(url) != null
                    && !mCacheMap.get(url).isRecycled())
            {
                LogUtils.d(TAG, " <<<< updateImage cache hit");
                mWaterMarkLoadListener.onSuccess(mCacheMap.get(url));
            }
            else
            {
                Thread th = new Thread(new Runnable() {
                    public void run()
                    {
                        ImageRequest request = new ImageRequest(url);
                    
                        // The target height comes from the dimension resource only while the
                        // context is reachable; otherwise the request goes out without a target
                        // size.
                        if (mContextWeakReference != null && mContextWeakReference.get() != null)
                        {
                            request.setTargetHeight(AdResourceUtils.getDemins(
                                    mContextWeakReference.get(), R.dimen.dimen_31dp));
                            request.setTargetWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
                        }
                        
                        // Runs on every miss before loadImage, so each new request first empties
                        // the provider's memory cache.
                        ImageProviderApi.getImageProvider().clearMemoryCache();
                        ImageProviderApi.getImageProvider().loadImage(request,
                                new IImageCallback() {
                                    public void onFailure(ImageRequest imageRequest, Exception e)
                                    {
                                        LogUtils.d(TAG, " <<<< updateImage -- onFailure");
                                        Message msg = Message.obtain();
                                        msg.obj = e;
                                        msg.what = MSG_FAILURE;
                                        // Removing a failure that is still queued keeps only the
                                        // newest one. If two loads fail before the main thread
                                        // handles the first message, the listener gets a single
                                        // onFail with the later exception.
                                        mHandler.removeMessages(MSG_FAILURE);
                                        mHandler.sendMessage(msg);
                                    }
                                    
                                    public void onSuccess(ImageRequest request, Bitmap bitmap)
                                    {
                                        LogUtils.d(TAG, " <<<< updateImage -- onSuccess");
                                        Message msg = Message.obtain();
                                        msg.obj = bitmap;
                                        msg.what = MSG_SUCCESS;
                                        // Success works the same way. When two loads finish before
                                        // the first message is handled, only the later bitmap
                                        // reaches onSuccess, although addCache stores both under
                                        // their own urls.
                                        mHandler.removeMessages(MSG_SUCCESS);
                                        mHandler.sendMessage(msg);
                                        addCache(url, bitmap);
                                    }
                                });
                    }
                });
                th.start();
            }
        }
        
    }
    
    /**
     * A non-static inner class, so it reads the listener field when each message is handled.
     * Because release is not overridden here, queued messages survive it but are dropped by the
     * null checks once the listener is null.
     */
    private class MyHandler extends Handler
    {
        
        public MyHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == MSG_SUCCESS)
            {
                if (mWaterMarkLoadListener != null)
                {
                    mWaterMarkLoadListener.onSuccess((Bitmap) msg.obj);
                }
            }
            else if (msg.what == MSG_FAILURE)
            {
                if (mWaterMarkLoadListener != null)
                {
                    mWaterMarkLoadListener.onFail((Exception) msg.obj);
                }
            }
        }
        
    }
    
}
