package com.norlelor.video.lib.share.data;

/**
 * Something that can be released once; isDisposed tells whether it was.
 */
public interface Disposable {
    boolean dispose();

    boolean isDisposed();
}
