/*
 * Holds the state shared by the watermark image loaders: a weak context reference, one load
 * listener and a bitmap cache keyed by url. Subclasses implement updateImage to answer from the
 * cache or fill it through addCache. release recycles the cached bitmaps and detaches the
 * listener.
 */
package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AbsWaterMarkImageStrategy
{
    protected WeakReference<Context> mContextWeakReference;
    protected IWaterMarkLoadListener mWaterMarkLoadListener;
    
    //TODO 后面看是否需要修改成只保留一个cache，因为大图会占内存空间
    protected Map<String, Bitmap> mCacheMap = new HashMap<String, Bitmap>();
    
    public AbsWaterMarkImageStrategy(WeakReference<Context> contextWeakReference)
    {
        mContextWeakReference = contextWeakReference;
    }
    
    public abstract void updateImage(final String url);
    
    /**
     * Replaces any earlier entry for the same url; the bitmap it replaces is not recycled here,
     * only by release.
     */
    protected void addCache(String url, Bitmap bitmap)
    {
        if (mCacheMap != null)
        {
            if (mCacheMap.containsKey(url))
            {
                mCacheMap.remove(url);
            }
            mCacheMap.put(url, bitmap);
        }
    }
    
    /**
     * Recycles each non-null bitmap that is not yet recycled, then clears the map, so a url
     * requested later is loaded again. Nulling the listener stops callbacks until a new one is
     * set.
     */
    public void release() {
        if (mCacheMap != null)
        {
            Set<Entry<String, Bitmap>> entrys = mCacheMap.entrySet();
            for (Entry<String, Bitmap> e : entrys)
            {
                Bitmap b = e.getValue();
                
                if (b != null && !b.isRecycled())
                {
                    b.recycle();
                }
            }
            mCacheMap.clear();
        }
        mWaterMarkLoadListener = null;
    };
    
    public void setWaterMarkLoadListener(IWaterMarkLoadListener WaterMarkLoadListener)
    {
        mWaterMarkLoadListener = WaterMarkLoadListener;
    }
}
