package com.norlelor.imageprovider.internal;

/**
 * Declares one method, release(), for types that can be released.
 */
public interface Releasable {
    void release();
}
