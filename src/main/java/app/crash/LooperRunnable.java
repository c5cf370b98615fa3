/*
 * Runs the current thread's looper inside an endless loop so that a Throwable escaping
 * Looper.loop() is offered to the listener. If the listener accepts it, looping resumes; if it
 * rejects it, or the listener is null, the Throwable is rethrown.
 */
package app.crash;

import android.os.Looper;

public class LooperRunnable implements Runnable {

    public interface LooperErrorListener {
        boolean onUncaught(Thread t, Throwable e);
    }

    private final LooperErrorListener listener;

    public LooperRunnable(LooperErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Restarts the looper after every exception the listener accepts
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                if (null != this.listener && this.listener.onUncaught(Thread.currentThread(), e)) {
                    continue;
                } else {
                    throw e;
                }
            }
        }
    }
}
