/*
 * Handles GIF requests on top of BaseTask. fetchData defers to the base class, and decode hands
 * the fetched bytes to the GIF library's GifDrawable, printing any parse exception instead of
 * propagating it.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.ImageRequest;

import pl.droidsonroids.gif.GifDrawable;

public class GifRequest extends BaseTask {

    public GifRequest(ImageRequest request, DecodeCallback callback, TaskManager taskManager, CacheManager memoryCache) {
        super(request, callback, taskManager, memoryCache);
    }

    /**
     * Instance initializers run after super(...) completes, even though this line follows the
     * constructor in the source.
     */
    private ImageRequest imageRequest = getRequest();

    @Override
    protected BitmapResource decode(GrowableByteBuffer rawData) {
        // 解码gif图
        try {
            new GifDrawable(rawData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected GrowableByteBuffer fetchData() throws Exception {
        return super.fetchData();
    }

    @Override
    protected void cacheToDisk(GrowableByteBuffer data) {

    }

    @Override
    protected GrowableByteBuffer loadFromDisk() {
        return null;
    }
}
