/*
 * Callbacks for a countdown: a tick with the seconds left, and a finish.
 */
package com.bralazo.wonderland.app.home.fullscreenlogin;

public interface CountDownListener {
    void onCountDownTick(int leftSeconds);

    void onCountDownFinish();
}
