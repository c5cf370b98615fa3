/*
 * Decodes a fetched image into a bitmap resource through the shared BaseTask flow. The raw bytes
 * are decoded to the request's target size and config, transformed, and wrapped. The raw data is
 * cached on disk in DiskCacheStore under the request's disk cache key, and the decoded result goes
 * to the memory cache.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;

public class DecodeRequest extends BaseTask {

    private final BitmapDecoder decoder;

    public DecodeRequest(final ImageRequest request, final DecodeCallback callback, final TaskManager taskManager, CacheManager memoryCache) {
        super(request, callback, taskManager, memoryCache);

        // The decoder is given the same memory cache that cacheResult later writes into.
        decoder = new BitmapDecoder(memoryCache);
    }

    @Override
    protected BitmapResource decode(GrowableByteBuffer rawData) {

        final ImageRequest imageRequest = getRequest();

        // The decode runs first with the target width, height and config, then BitmapTransforms is
        // applied to its bitmap, all before wrapping.
        final Bitmap bitmap = BitmapTransforms.transform(imageRequest,
                decoder.decode(imageRequest, rawData, imageRequest.getTargetWidth(), imageRequest.getTargetHeight(), imageRequest.getDecodeConfig()));

        return BitmapResource.create(bitmap, imageRequest);
    }

    @Override
    protected GrowableByteBuffer fetchData() throws Exception {
        return super.fetchData();
    }

    @Override
    protected void cacheToDisk(GrowableByteBuffer data) {
        // Reads and writes both use getDiskCacheKey, so loadFromDisk finds exactly what
        // cacheToDisk stored for an equal key.
        DiskCacheStore.getInstance().put(getRequest().getDiskCacheKey(), data);
    }

    @Override
    protected GrowableByteBuffer loadFromDisk() {
        return DiskCacheStore.getInstance().get(getRequest().getDiskCacheKey());
    }

    @Override
    protected void cacheResult(BitmapResource result) {
        // The result goes to the memory cache rather than being stored here.
        getMemoryCache().put(result);
    }
}
