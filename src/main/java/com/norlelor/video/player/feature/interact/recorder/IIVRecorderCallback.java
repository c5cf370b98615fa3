package com.norlelor.video.player.feature.interact.recorder;

/** Receives the result of a history recorder call, or its failure code. */
public interface IIVRecorderCallback<T> {
    void onSuccess(T result);

    void onFail(int code, T result);
}
