package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Before KitKat inBitmap needs a bitmap of the same width, height and config.
 */
class LegacyPoolStrategy implements BitmapPoolStrategy {

    /** Most recently put first. */
    private final LinkedList<BitmapResource> entries = new LinkedList<>();

    boolean fits(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        return bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config;
    }

    @Override
    public void put(BitmapResource bitmapResource) {
        entries.addFirst(bitmapResource);
    }

    @Override
    public BitmapResource get(int width, int height, Bitmap.Config config) {
        Iterator<BitmapResource> it = entries.iterator();
        while (it.hasNext()) {
            BitmapResource resource = it.next();
            if (fits(resource.getBitmap(), width, height, config)) {
                it.remove();
                return resource;
            }
        }
        return null;
    }

    @Override
    public BitmapResource removeLast() {
        return entries.pollLast();
    }

    @Override
    public BitmapResource remove(String cacheKey) {
        Iterator<BitmapResource> it = entries.iterator();
        while (it.hasNext()) {
            BitmapResource resource = it.next();
            if (cacheKey != null && cacheKey.equals(resource.getMemoryCacheKey())) {
                it.remove();
                return resource;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{size=" + entries.size() + "}";
    }
}
