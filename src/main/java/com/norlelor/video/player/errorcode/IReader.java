package com.norlelor.video.player.errorcode;

/** Reads the value stored under a key. */
interface IReader<T> {
    T read(String key) throws Exception;
}
