package com.norlelor.sdk.player;

/** Receives data that is read later. */
public interface DataConsumer<T> {
    void acceptData(T data);
}
