package com.bralazo.wonderland.androidN;

/**
 * A lifecycle that was recorded while the dex was not installed; postLifeCycle replays it.
 */
public interface ILifeCycle {
    void postLifeCycle();
}
