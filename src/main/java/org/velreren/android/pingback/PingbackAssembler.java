package org.velreren.android.pingback;

/**
 * Builds a pingback on the SDK's thread.
 */
public interface PingbackAssembler<T> {
    T assemble(String bizKey);

    void recycle();
}
