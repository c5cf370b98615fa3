package com.norlelor.imageprovider;

import android.app.Application;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.BitmapResource;
import com.norlelor.imageprovider.internal.LruMemoryCache;
import com.norlelor.imageprovider.internal.RequestKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The rules the image loading rests on: the memory cache evicts the least recently used bitmap
 * past its size and stores nothing when disabled; equal requests share one task key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ImageCacheRulesTest {

    private static BitmapResource resource(String url) {
        // 10 x 10 ARGB_8888: 400 bytes each
        return BitmapResource.create(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new ImageRequest(url));
    }

    @Test
    public void memoryCacheEvictsLeastRecentlyUsed() {
        LruMemoryCache cache = new LruMemoryCache(true, 800);
        BitmapResource a = resource("https://cdn.example/pic/a.png");
        BitmapResource b = resource("https://cdn.example/pic/b.png");
        BitmapResource c = resource("https://cdn.example/pic/c.png");
        cache.put(a);
        cache.put(b);
        assertNotNull(cache.get(a.getMemoryCacheKey(), false));
        cache.put(c);
        assertNull(cache.get(b.getMemoryCacheKey(), false));
        assertNotNull(cache.get(a.getMemoryCacheKey(), false));
        assertNotNull(cache.get(c.getMemoryCacheKey(), false));

        LruMemoryCache disabled = new LruMemoryCache(false, 800);
        disabled.put(a);
        assertNull(disabled.get(a.getMemoryCacheKey(), false));
    }

    @Test
    public void equalRequestsShareOneTaskKey() {
        ImageRequest first = new ImageRequest("https://cdn.example/pic/a.png");
        ImageRequest same = new ImageRequest("https://cdn.example/pic/a.png");
        ImageRequest smaller = new ImageRequest("https://cdn.example/pic/a.png");
        smaller.setTargetWidth(50);
        smaller.setTargetHeight(30);
        assertEquals(RequestKey.of(first), RequestKey.of(same));
        assertEquals(RequestKey.of(first).hashCode(), RequestKey.of(same).hashCode());
        assertNotEquals(RequestKey.of(first), RequestKey.of(smaller));
        assertNotEquals(first.getMemoryCacheKey(), smaller.getMemoryCacheKey());
        assertEquals(first.getDiskCacheKey(), smaller.getDiskCacheKey());
    }
}
