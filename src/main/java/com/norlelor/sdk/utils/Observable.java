package com.norlelor.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners. getListeners returns a copy, so a listener may add or remove listeners
 * while it is called.
 */
public class Observable<T> {
    private final List<T> mListeners = new ArrayList<>();

    public synchronized boolean addListener(T listener) {
        if (listener == null || mListeners.contains(listener)) {
            return false;
        }
        return mListeners.add(listener);
    }

    public synchronized boolean removeListener(T listener) {
        return mListeners.remove(listener);
    }

    public synchronized List<T> getListeners() {
        return new ArrayList<>(mListeners);
    }

    public synchronized void clear() {
        mListeners.clear();
    }
}
