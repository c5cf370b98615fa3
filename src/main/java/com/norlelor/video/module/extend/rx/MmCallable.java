package com.norlelor.video.module.extend.rx;

public interface MmCallable<V> {
    V call() throws Exception;
}
