/*
 * Exposes a byte range as an array plus offset and length.
 */
package com.norlelor.imageprovider.internal;

public interface ByteSource {
    byte[] getBytes();

    int getLength();

    int getOffset();
}
