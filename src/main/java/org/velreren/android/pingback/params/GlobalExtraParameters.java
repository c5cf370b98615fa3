/*
 * Process-wide store of extra parameters that are copied into a pingback on request. Each extra is
 * either a fixed string or a getter evaluated at append time. The static methods all delegate to
 * one ExtraParameters instance. ExtraParameters guards its two maps with a read-write lock, so
 * registrations can run alongside appends.
 */
package org.velreren.android.pingback.params;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

/**
 * 通用参数增加器。
 */
public class GlobalExtraParameters {

    /**
     * Single backing store shared by every static method.
     */
    private static final ExtraParameters GLOBAL = new ExtraParameters();

    private GlobalExtraParameters() {
        // no instances allowed
    }

    public static void addAll(Map<String, String> map) {
        GLOBAL.addAll(map);
    }

    public static void add(String key, String value) {
        GLOBAL.add(key, value);
    }

    public static void add(String key, StringParamGetter getter) {
        GLOBAL.add(key, getter);
    }

    public static void remove(String key) {
        GLOBAL.remove(key);
    }

    public static void append(@NonNull Pingback pingback) {
        GLOBAL.append(pingback);
    }


    public static class ExtraParameters {

        /**
         * Fixed values; a later put with the same key replaces the earlier value.
         */
        private final Map<String, String> mExtraMap = new HashMap<>();
        /**
         * Getters are keyed separately from mExtraMap, so one key may exist in both; append offers
         * the fixed value first.
         */
        private final Map<String, StringParamGetter> mExtraGetterMap = new HashMap<>(2);

        private final ReentrantReadWriteLock mRwLock = new ReentrantReadWriteLock();


        /**
         * Unlike add, this copies null or empty keys and values as given; a null or empty map is
         * ignored without taking the lock.
         */
        public void addAll(Map<String, String> map) {
            if (map != null && !map.isEmpty()) {
                mRwLock.writeLock().lock();
                try {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        mExtraMap.put(entry.getKey(), entry.getValue());
                    }
                } finally {
                    mRwLock.writeLock().unlock();
                }
            }
        }

        /**
         * A null or empty key or value is silently dropped.
         */
        public void add(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mRwLock.writeLock().lock();
                try {
                    mExtraMap.put(key, value);
                } finally {
                    mRwLock.writeLock().unlock();
                }
            }
        }

        public void add(String key, StringParamGetter getter) {
            if (!TextUtils.isEmpty(key) && getter != null) {
                mRwLock.writeLock().lock();
                try {
                    mExtraGetterMap.put(key, getter);
                } finally {
                    mRwLock.writeLock().unlock();
                }
            }
        }

        public void remove(String key) {
            // The containsKey check runs before the write lock is taken, so an unknown key returns
            // without locking.
            if (!TextUtils.isEmpty(key) && (mExtraMap.containsKey(key) || mExtraGetterMap.containsKey(key))) {
                mRwLock.writeLock().lock();
                try {
                    mExtraMap.remove(key);
                    mExtraGetterMap.remove(key);
                } finally {
                    mRwLock.writeLock().unlock();
                }
            }
        }

        public void append(@NonNull Pingback pingback) {
            // Same unlocked fast path: with both maps empty, nothing is locked or added.
            if (mExtraMap.isEmpty() && mExtraGetterMap.isEmpty()) {
                return;
            }

            mRwLock.readLock().lock();
            try {
                if (!mExtraMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : mExtraMap.entrySet()) {
                        pingback.addParamIfNotContains(entry.getKey(), entry.getValue());
                    }
                }
                if (!mExtraGetterMap.isEmpty()) {
                    for (Map.Entry<String, StringParamGetter> entry : mExtraGetterMap.entrySet()) {
                        // Each getter's get() runs on every append while the read lock is held, so
                        // its value is current as of this append.
                        pingback.addParamIfNotContains(entry.getKey(), entry.getValue().get());
                    }
                }
            }
            finally {
                mRwLock.readLock().unlock();
            }
        }

    }



}
