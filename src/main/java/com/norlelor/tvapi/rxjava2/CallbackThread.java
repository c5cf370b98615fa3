package com.norlelor.tvapi.rxjava2;

/**
 * The thread a request's callback runs on: DEFAULT is the main thread, IO a background thread.
 */
public enum CallbackThread {
    DEFAULT,
    IO
}
