/*
 * Result callbacks of a DataLoader: optional cached data, then success or failure.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

public interface DataCallback<T> {
    void onCache(T data);
    void onSuccess(T data);
    void onFailure();
}
