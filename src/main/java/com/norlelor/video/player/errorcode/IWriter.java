package com.norlelor.video.player.errorcode;

/** Stores a value under a key. */
interface IWriter<T> {
    void write(String key, T value);
}
