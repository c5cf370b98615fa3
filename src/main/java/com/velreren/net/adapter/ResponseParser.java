/*
 * Converts raw response bytes, with the given charset, into a T.
 */
package com.velreren.net.adapter;

public interface ResponseParser<T> {
    T parse(byte[] data, String charset);
}
