/*
 * Keeps reusable bitmap resources for later decodes, sized by total bytes rather than by count. A
 * BitmapPoolStrategy does the storing and matching, chosen by API level when none is passed in.
 * The pool tracks currentSize against maxSize. put() adds resources and then trims. get() and
 * remove() take resources out and subtract their size. trimToSize() evicts through
 * strategy.removeLast() until the budget holds. The mutating methods are synchronized on the pool,
 * and trimMemory and clearMemory reach the lock through trimToSize.
 */
package com.norlelor.imageprovider.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.imageprovider.util.Logger;

public class LruBitmapPool implements BitmapPool {

    private static final String TAG = "ImageProvider/InBitmapPool";

    private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    private final BitmapPoolStrategy strategy;
    /**
     * Kept apart from maxSize so that each setSizeMultiplier call scales from the original budget
     * rather than compounding earlier changes.
     */
    private final long initialMaxSize;

    private long maxSize;
    /**
     * Total getSize() of the resources counted as held; it must go up or down whenever a resource
     * enters or leaves the strategy.
     */
    private long currentSize;

    private int hits;
    private int misses;
    private int puts;
    private int evictions;

    LruBitmapPool(long maxSize, BitmapPoolStrategy strategy) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
        this.strategy = strategy;
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    private void logStats() {
        if (Logger.isTraceEnabled()) {
            Logger.trace(TAG, "Hits=" + hits + ", misses=" + misses + ", puts=" + puts + ", evictions=" + evictions + ", currentSize="
                    + currentSize + ", maxSize=" + maxSize + "\nStrategy=" + strategy);
        }
    }


    /**
     * KitKat and later get KitKatPoolStrategy; older releases get LegacyPoolStrategy.
     */
    private static BitmapPoolStrategy createStrategy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new KitKatPoolStrategy();
        } else {
            return new LegacyPoolStrategy();
        }
    }

    @Override
    public long getMaxSize() {
        return maxSize;
    }

    public String describeKey(int width, int height, @Nullable Bitmap.Config config) {
        return "[" + width + "," + height + "," + config + "]";
    }

    public long getHits() {
        return hits;
    }

    public long getMisses() {
        return misses;
    }

    public long getEvictions() {
        return evictions;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    @TargetApi(19)
    private static void setPremultiplied(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setPremultiplied(true);
        }
    }

    @NonNull
    private static Bitmap createBitmap(int width, int height, @Nullable Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config != null ? config : DEFAULT_CONFIG);
    }

    /**
     * Example: an initial size of 10,000,000 with multiplier 0.5 gives maxSize 5,000,000, and
     * anything above that is evicted at once.
     */
    @Override
    public synchronized void setSizeMultiplier(float sizeMultiplier) {
        maxSize = Math.round(initialMaxSize * sizeMultiplier);
        trimToMaxSize();
    }

    @Override
    public void clearMemory() {
        Logger.debug(TAG, "clearMemory");
        trimToSize(0);
    }

    /**
     * Constructor for LruBitmapPool.
     *
     * @param maxSize The initial maximum size of the pool.
     */
    public LruBitmapPool(long maxSize) {
        this(maxSize, createStrategy());
    }

    @Override
    public synchronized void put(BitmapResource bitmapResource) {
        // Null and non-reusable resources are refused and never counted.
        if (bitmapResource == null || !bitmapResource.isReusable()) {
            Logger.info(TAG, "put: resource is invalid, url = " + (bitmapResource == null ? "" : bitmapResource.getUrl()));
            return;
        }
        // A single resource larger than the whole budget would be evicted right away, so it is
        // refused up front.
        if (bitmapResource.getSize() > maxSize) {
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "Reject resource from pool, bitmap=" + bitmapResource.describe());
            }
            return;
        }
        strategy.put(bitmapResource);
        puts++;
        currentSize += bitmapResource.getSize();

        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "put resource in lruPool=" + bitmapResource.describe());
            logStats();
        }

        // Trimming after the add lets the pool go over budget briefly, then evict down to maxSize.
        trimToMaxSize();
    }

    @Override
    @Nullable
    public synchronized BitmapResource get(int width, int height, @Nullable Bitmap.Config config) {
        // A null config is looked up as ARGB_8888, the same default createBitmap uses.
        BitmapResource result = strategy.get(width, height, config == null ? DEFAULT_CONFIG : config);
        if (result == null) {
            misses++;
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "getOrNull: Missing bitmap=" + describeKey(width, height, config) + ", miss count =" + misses);
            }
        } else {
            hits++;
            // The returned resource is no longer counted as held by the pool.
            currentSize -= result.getSize();
            prepare(result.getBitmap());
            // The reused bitmap still holds pixels from its last use, so it is cleared to
            // transparent before being handed out.
            result.getBitmap().eraseColor(Color.TRANSPARENT);
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "getOrNull: Find in bitmap=" + result.describe());
            }
        }
        logStats();

        return result;
    }

    public synchronized BitmapResource remove(String cacheKey) {
        long startTime = 0;
        if (Logger.isTraceEnabled()) {
            startTime = System.currentTimeMillis();
        }

        // Key-based lookups are counted neither as hits nor as misses; only the size accounting
        // changes.
        BitmapResource result = strategy.remove(cacheKey);
        if (result != null) {
            currentSize -= result.getSize();
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "load from lruPool, cacheKey = " + cacheKey);
            }
        }

        if (Logger.isTraceEnabled()) {
            long endTime = System.currentTimeMillis();
            Logger.trace(TAG, "removeByKey, elapsed time = " + (endTime - startTime));
        }

        return result;

    }

    /**
     * Sets alpha for ARGB_8888 bitmaps and restores premultiplied pixels (on API 19 and later),
     * since an earlier user may have changed these flags.
     */
    private static void prepare(Bitmap result) {
        if (result.getConfig() == Bitmap.Config.ARGB_8888) {
            result.setHasAlpha(true);
        }
        setPremultiplied(result);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        Logger.info(TAG, "trimMemory, level=" + level);
        // Levels at or above TRIM_MEMORY_BACKGROUND empty the pool. Levels from
        // TRIM_MEMORY_UI_HIDDEN up to that point, or exactly RUNNING_CRITICAL, halve it. Other
        // levels, such as RUNNING_LOW, leave it unchanged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimToSize(getMaxSize() / 2);
        }
    }

    private synchronized void trimToSize(long size) {
        while (currentSize > size) {
            BitmapResource removed = strategy.removeLast();
            // If the strategy runs empty while currentSize is still positive, the counter is reset
            // to 0 so the loop ends.
            if (removed == null) {
                Logger.warn(TAG, "Size mismatch, LruResourcePool is empty");
                logStats();
                currentSize = 0;
                return;
            }

            currentSize -= removed.getSize();
            evictions++;
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "Evicting resource=" + removed.describe());
                logStats();
            }
        }
    }
}
