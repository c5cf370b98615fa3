package app.crash;

import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host-side shadow of LooperRunnable (robolectric.properties: instrumentedPackages and shadows).
 * Robolectric runs the main looper from the test thread and can't nest Looper.loop() in it, so on
 * the main looper the guard's loop is not started; on any other looper it runs as written.
 */
@Implements(LooperRunnable.class)
public class ShadowLooperRunnable {
    @RealObject
    private LooperRunnable realRunnable;

    @Implementation
    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        reflector(LooperRunnableReflector.class, realRunnable).run();
    }

    @ForType(LooperRunnable.class)
    interface LooperRunnableReflector {
        @Direct
        void run();
    }
}
