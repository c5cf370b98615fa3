/*
 * Keeps process-wide interceptor lists keyed by module name and adds or removes entries under one
 * lock. The null key holds the global list. Each list stays ordered by ascending priority, so a
 * caller that reads a list gets its interceptors in that order.
 */
package com.norlelor.video.module.extend.interceptor;

import android.support.annotation.Nullable;

import com.norlelor.video.module.extend.rx.InterceptObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InterceptorManager {

    /**
     * Created lazily by getInstance; the constructor is private, so no other instance can be made
     * from outside.
     */
    private static InterceptorManager INSTANCE;

    private static final String TAG = "MMV2/InterceptorManager";
    private final Object mLock = new Object();

    /**
     * Maps a module name to its interceptor list. The hash map allows a null key, and the
     * overloads without a name store global interceptors there. A list stays in the map even after
     * its last entry is removed.
     */
    private final HashMap<String, List<InterceptObservable<Object, Object>>> mInterceptors = new LinkedHashMap<>();

    public static InterceptorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InterceptorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InterceptorManager();
                }
            }
        }
        return INSTANCE;
    }

    private InterceptorManager() {

    }

    /**
     * Registers a global interceptor, stored under the null key.
     */
    public void addInterceptor(InterceptObservable<Object, Object> observable) {
        synchronized (mLock) {
            addInterceptor(null, observable, mInterceptors);
        }
    }

    // Keeps the list sorted by ascending priority; equal priorities keep insertion order.
    private static void addInterceptor(String moduleName,
                                       InterceptObservable<Object, Object> observable,
                                       Map<String, List<InterceptObservable<Object, Object>>> interceptorsMap) {
        // A null interceptor is ignored, and no list is created for it.
        if (observable == null) {
            return;
        }
        List<InterceptObservable<Object, Object>> obsList = interceptorsMap.get(moduleName);
        if (obsList == null) {
            obsList = new ArrayList<>();
            interceptorsMap.put(moduleName, obsList);
        }
        // Finds the slot after the last entry whose priority is not greater than the new one.
        // Example: for priorities 1, 3, 3, 5 and a new 3, insert becomes 1, 2, then 3, and the 5
        // breaks the loop. The new entry goes at index 3, after the existing 3s.
        int insert = 0;
        for (int i = 0; i < obsList.size(); ++i) {
            InterceptObservable interceptObservable = obsList.get(i);
            if (interceptObservable.getPriority() <= observable.getPriority()) {
                insert = i + 1;
            } else {
                break;
            }
        }
        obsList.add(insert, observable);
    }

    /**
     * Returns the stored list itself, not a copy. It is null if nothing was ever added under that
     * name; a null name gives the global list.
     */
    @Nullable
    public List<InterceptObservable<Object, Object>> getInterceptors(String moduleName) {
        return mInterceptors.get(moduleName);
    }

    /**
     * Removes every global interceptor with this priority.
     */
    public void removeInterceptor(int priority) {
        synchronized (mLock) {
            removeInterceptor(null, priority, mInterceptors);
        }
    }

    public void addInterceptor(String moduleName, InterceptObservable<Object, Object> observable) {
        synchronized (mLock) {
            addInterceptor(moduleName, observable, mInterceptors);
        }
    }

    public void removeInterceptor(String moduleName, int priority) {
        synchronized (mLock) {
            removeInterceptor(moduleName, priority, mInterceptors);
        }
    }

    private static void removeInterceptor(String moduleName,
                                          int priority,
                                          Map<String, List<InterceptObservable<Object, Object>>> interceptorsMap) {
        List<InterceptObservable<Object, Object>> obsList = interceptorsMap.get(moduleName);
        if (obsList == null) {
            return;
        }
        // Removes all entries with a matching priority. Stepping i back after a removal re-checks
        // the element that shifted into slot i, so two adjacent matches are both removed.
        for (int i = 0; i < obsList.size(); ++i) {
            InterceptObservable interceptObservable = obsList.get(i);
            if (interceptObservable.getPriority() == priority) {
                obsList.remove(i);
                i--;
            }
        }
    }
}
