/*
 * Hands out byte buffers with an offset and length window over a fixed array. Small buffers are
 * recycled through a static pool of at most MAX_POOL_COUNT entries. obtain() creates a fresh
 * buffer for requests over MAX_POOLED_SIZE. Otherwise it reuses a pooled buffer that is large
 * enough and resets its window. recycle() returns a buffer to the pool only when its capacity is
 * within the pooled limit. wrap() adopts an existing array as a full-length window.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.util.Logger;
import com.norlelor.imageprovider.util.SizeFormatter;

import java.util.concurrent.atomic.AtomicInteger;

public class GrowableByteBuffer implements ByteSource {
    private static final String TAG = "ImageProvider/GrowableByteBuffer";

    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private final int id;
    private final byte[] bytes;

    /**
     * offset and length describe the readable window inside bytes; they are not checked against
     * the array when set.
     */
    private int offset;
    private int length;

    public static final byte ZERO_BYTE = 0;

    public void reset() {
        offset = 0;
        length = 0;
    }

    public int getCapacity() {
        return bytes.length;
    }

    /**
     * A window is valid only if it is non-empty and lies fully inside the array, so a freshly
     * obtained or reset buffer (length 0) reports false.
     */
    public boolean isValid() {
        return (offset >= 0 && length > 0 && length <= bytes.length && offset + length <= bytes.length);
    }

    /**
     * Buffers larger than 80 KB are simply dropped, so the pool never holds big arrays; a wrapped
     * 100 KB array returns here without resetting its window.
     */
    public void recycle() {
        if (getCapacity() > MAX_POOLED_SIZE) {
            return;
        }
        offset = 0;
        length = 0;
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "recycle: id = " + id + ", recycled buf size = " + SizeFormatter.toKilobytes(bytes.length) + "KB");
        }
        pool.release(this);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    /**
     * The window can only be moved over this buffer's own array; any other array is refused with
     * false and the window is left unchanged.
     */
    public boolean setRange(byte[] buf, int offset, int length) {
        if (buf != this.bytes) {
            return false;
        }
        this.offset = offset;
        this.length = length;
        return true;
    }

    /**
     * A wrapped array starts with its whole length readable, unlike the sized constructor below,
     * which starts empty.
     */
    private GrowableByteBuffer(byte[] buf) {
        this.bytes = buf;
        this.offset = 0;
        this.length = buf.length;
        this.id = idCounter.incrementAndGet();
    }

    private GrowableByteBuffer(int len) {
        this.bytes = new byte[len];
        this.offset = 0;
        this.length = 0;
        this.id = idCounter.incrementAndGet();
    }


    /**
     * A null array yields null rather than an empty buffer, so callers must check the result.
     */
    public static GrowableByteBuffer wrap(byte[] data) {
        if (data == null) {
            return null;
        }
        return new GrowableByteBuffer(data);
    }


    /**
     * Shared by every thread through obtain() and recycle(); it holds at most MAX_POOL_COUNT (7)
     * buffers.
     */
    private static final com.norlelor.imageprovider.util.Pools.ObjectPool<GrowableByteBuffer> pool = new com.norlelor.imageprovider.util.Pools.ObjectPool<>(GrowableByteBuffer.MAX_POOL_COUNT);
    /**
     * bytes
     */
    public static final int MAX_POOLED_SIZE = 80 * 1024;
    /**
     * 最大缓存数量
     */
    public static final int MAX_POOL_COUNT = 7;

    /**
     * Example: obtain(100 * 1024) skips the pool and allocates 100 KB. obtain(10 * 1024) takes a
     * pooled 64 KB buffer if one is there. If the pooled buffer is only 4 KB, it is not put back
     * and a new 10 KB one is allocated. The returned capacity can exceed the requested length.
     */
    public static GrowableByteBuffer obtain(int length) {
        GrowableByteBuffer byteBuffer;
        if (length > MAX_POOLED_SIZE) {
            byteBuffer = new GrowableByteBuffer(length);
            Logger.warn(TAG, "obtain: id = " + byteBuffer.id
                    + ", request size = " + SizeFormatter.toKilobytes(length)
                    + "KB, larger than " + SizeFormatter.toKilobytes(MAX_POOLED_SIZE) + "KB , so create one");
            return byteBuffer;
        }

        byteBuffer = pool.acquire();
        if (byteBuffer == null) {
            byteBuffer = new GrowableByteBuffer(length);
            if (Logger.isVerboseEnabled()) {
                Logger.warn(TAG, "obtain: id = " + byteBuffer.id
                        + ", there is no recycled buf, so create one");
            }
        } else if (length > byteBuffer.bytes.length) {
            // the size of buf in pool is too small, create a new buf
            if (Logger.isVerboseEnabled()) {
                Logger.warn(TAG, "obtain: id = " + byteBuffer.id + ", the size of recycled buf is too small"
                        + ", buf size = " + SizeFormatter.toKilobytes(byteBuffer.bytes.length) + "KB"
                        + " , request size = " + SizeFormatter.toKilobytes(length) + "KB"
                        + " , so create one");
            }
            // The undersized pooled buffer is let go here rather than returned to the pool.
            byteBuffer = new GrowableByteBuffer(length);
        } else {
            // Reused buffers keep their old bytes; only the window is cleared to offset 0 and
            // length 0.
            byteBuffer.reset();
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(TAG, "obtain: id = " + byteBuffer.id + ", clear recycled buf"
                        + ", buf size = " + SizeFormatter.toKilobytes(byteBuffer.bytes.length) + "KB"
                        + " , request size = " + SizeFormatter.toKilobytes(length) + "KB"
                );
            }
        }

        return byteBuffer;
    }

}
