package com.norlelor.video.lib.share.uikit2.protocol;

/**
 * Maps a type id to what was registered for it (T) and to what it makes (O).
 */
public interface Resolver<T, O> {
    void registerCommon(int type, T t);

    T get(int type);

    O create(int type);

    int size();
}
