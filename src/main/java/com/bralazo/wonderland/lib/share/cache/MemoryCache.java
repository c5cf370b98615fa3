/*
 * Holds values in an android LruCache of Entry records, each pairing the value with an
 * ExpiryPolicy stamped with elapsedRealtime at put time. Since sizeOf is not overridden, LruCache
 * counts each entry as 1, so maxSize is a number of entries. Expiry works two ways: get checks the
 * policy and drops an expired entry, and a positive duration also schedules an ExpireTask through
 * DelayedTaskRunner that removes the key later.
 */
package com.bralazo.wonderland.lib.share.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.bralazo.wonderland.lib.share.cache.api.Cache;
import com.bralazo.wonderland.lib.share.cache.base.BaseCache;
import com.bralazo.wonderland.lib.share.cache.config.SimpleCacheConfig;
import com.bralazo.wonderland.lib.share.cache.expiry.ExpireTask;
import com.bralazo.wonderland.lib.share.cache.expiry.ExpiryPolicy;
import com.bralazo.wonderland.lib.share.cache.util.CacheLog;
import com.bralazo.wonderland.lib.share.cache.util.DelayedTaskRunner;

class MemoryCache extends BaseCache {
    private static final String TAG = "MemoryCache";


    private volatile LruCache<String, Entry> lruCache; // thread safe

    private MemoryCache(int memoryMaxSize) {
        lruCache = new LruCache<String, Entry>(memoryMaxSize);
    }

    static Cache createMemoryCache(SimpleCacheConfig config) {
        return new MemoryCache(config.maxSize);
    }

    @Override
    public <T> void put(String key, T data) {
        putWithExpiry(key, data, -1);
    }

    @Override
    public <T> T get(String key, Class<T> clz) {
        if (TextUtils.isEmpty(key) || clz == null) {
            return null;
        }
        CacheLog.debug(TAG, "get from memory with key: "+key);
        Entry entry = lruCache.get(key);
        if (entry == null) {
            CacheLog.debug(TAG, "you don't save an object in memory cache with key: "+key);
            return null;
        }
        // Expired entries are removed when they are read, so a key whose timer has not yet fired
        // still reads as a miss.
        if (entry.expiry != null && entry.expiry.isExpired()) {
            CacheLog.debug(TAG, "the object you saved with key: "+key+" was expired");
            lruCache.remove(key);
            return null;
        }
        try {
            Object requested = entry.value;
            // A type mismatch throws ClassCastException, which is caught and logged so the caller
            // gets null.
            T result = clz.cast(requested);
            CacheLog.debug(TAG, "get from memory with key: "+key+" result is ok?"+(result!=null));
            return result;
        } catch (Exception exception) {
            CacheLog.error(TAG, "get from memory exception happens: " + exception.getMessage());
            return null;
        }
    }

    @Override
    public boolean remove(String key) {
        // Returns true even when the key was absent.
        lruCache.remove(key);
        CacheLog.debug(TAG, "remove from memory with key: "+key+" success");
        return true;
    }

    public <T> void putWithExpiry(String key, T data, long expired) {
        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }
        // Normalizes the duration: 0 and any value below -1 become -1, meaning never expire. For
        // example, 0 or -5 give -1 and no timer, while 5000 stays 5000.
        if (expired < -1 || expired == 0) {
            expired = -1;
        }
        lruCache.put(key, new Entry(data, new ExpiryPolicy(SystemClock.elapsedRealtime(), expired)));
        CacheLog.debug(TAG, "put into memory with key: "+key+" finished");
        if (expired > 0) {
            // With expired = 5000, an ExpireTask removes the key about 5000 ms later, even if the
            // entry is never read.
            DelayedTaskRunner.postDelayed(new ExpireTask(this, key), expired);
        }
    }

    /**
     * The value is stored as Object and typed only on get, through clz.cast.
     */
    static private class Entry {
        Object value;
        ExpiryPolicy expiry;

        Entry(Object value, ExpiryPolicy expiry) {
            this.value = value;
            this.expiry = expiry;
        }
    }


}
