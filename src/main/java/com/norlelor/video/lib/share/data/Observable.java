package com.norlelor.video.lib.share.data;

/**
 * The handle of a running request that onSubscribe hands to its observer.
 */
public interface Observable {
}
