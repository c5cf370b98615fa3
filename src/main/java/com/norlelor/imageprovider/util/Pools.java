package com.norlelor.imageprovider.util;

/**
 * Object pools for reused buffers.
 */
public class Pools {

    /**
     * Keeps up to maxSize released objects; acquire returns null when empty.
     */
    public static class ObjectPool<T> {
        private final Object[] pool;
        private int size;

        public ObjectPool(int maxSize) {
            pool = new Object[maxSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T item = (T) pool[--size];
            pool[size] = null;
            return item;
        }

        public synchronized boolean release(T item) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == item) {
                    return false;
                }
            }
            if (size < pool.length) {
                pool[size++] = item;
                return true;
            }
            return false;
        }
    }
}
