package com.norlelor.video.player.feature.interact.player;

/** Receives values one by one, then the end. */
public interface Observer<T> {
    void onNext(T value);

    void onComplete();
}
