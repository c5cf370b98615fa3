/*
 * Reuses 16 KB byte arrays through an object pool sized by POOL_SIZE, handing out a fresh array
 * when the pool has none.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.util.Pools;

/**
 * A pool of byte array.
 */
public class ByteArrayPool {

    //池中最多保留的缓存数量
    public static final int POOL_SIZE = 7;
    //缓存的大小
    public static final int DEFAULT_BUFFER_SIZE = 16 * 1024;

    private final Pools.ObjectPool<byte[]> pool = new Pools.ObjectPool<>(POOL_SIZE);
    //获得一个缓存
    public byte[] acquire() {
        byte[] buffer = pool.acquire();
        if (buffer != null) {
            return buffer;
        } else {
            return new byte[DEFAULT_BUFFER_SIZE];
        }
    }
    //存储使用完后的缓存
    public boolean release(byte[] buffer) {
        // Null is refused with false and never reaches the pool.
        if (buffer == null) {
            return false;
        }
        return pool.release(buffer);
    }
}
