package com.norlelor.video.api;

/**
 * Plain GET of an address whose answer the caller reads as text.
 */
public interface ICommonApi {
    void call(String url, ICommonApiCallback callback, boolean sync, String tag);
}
