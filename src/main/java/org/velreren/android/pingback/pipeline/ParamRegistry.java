/*
 * Process-wide registry of extra parameters merged into pingbacks. apply passes each pingback to
 * one static ParamStore, which keeps fixed key-value pairs and value suppliers behind a read-write
 * lock. Writers take the write lock, and applyTo reads under the read lock. Registered values
 * never overwrite keys the pingback already has.
 */
package org.velreren.android.pingback.pipeline;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

/**
 * 参数注册
 *
 */

public class ParamRegistry {
    private final static ParamStore store = new ParamStore();

    /**
     * 将已注册的参数附加到pingback中，已存在的参数不覆盖
     */
    public static void apply(@NonNull Pingback pingback) {
        store.applyTo(pingback);
    }

    public static class ParamStore {
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, ParamSupplier> suppliers = new HashMap<>(2);
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        public void addParam(String key, String value) {
            // A null or empty key or value is ignored, so a blank value cannot replace a stored
            // one; a repeated key replaces the earlier value.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }

            lock.writeLock().lock();
            try {
                params.put(key, value);
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void addParams(Map<String, String> ps) {
            // Unlike addParam, entries are copied without per-entry checks, so keys and values are
            // stored as given.
            if (ps == null || ps.isEmpty()) {
                return;
            }

            lock.writeLock().lock();
            try {
                for (Map.Entry<String, String> entry : ps.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void applyTo(@NonNull Pingback pingback) {
            if (params.isEmpty() && suppliers.isEmpty()) {
                return;
            }

            lock.readLock().lock();
            try {
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        pingback.addParamIfNotContains(entry.getKey(), entry.getValue());
                    }
                }

                // Fixed params are applied before suppliers, so when a key is in both maps the
                // fixed value wins; each supplier is called on every apply.
                if (!suppliers.isEmpty()) {
                    for (Map.Entry<String, ParamSupplier> entry : suppliers.entrySet()) {
                        pingback.addParamIfNotContains(entry.getKey(), entry.getValue().get());
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }
    }
}
