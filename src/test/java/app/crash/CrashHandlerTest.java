package app.crash;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The crash handler as the welcome screen installs it: the known finalizer timeout is recorded and
 * ignored, on any thread and on the main looper; every other exception goes on to the handler that
 * was there before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    @Test
    public void ignoresTheKnownTimeoutAndPassesOthersOn() {
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        CrashHandler.init();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        handler.uncaughtException(Thread.currentThread(),
                new TimeoutException("FinalizerWatchdog timed out after 10 seconds"));
        assertTrue(passedOn.isEmpty());
        assertTrue(logged("caught exception [exceptCaughtManually/child_android/system]"));

        IllegalStateException other = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), other);
        assertEquals(1, passedOn.size());
        assertEquals(other, passedOn.get(0));
    }

    @Test
    public void onlyTheTenSecondTimeoutIsIgnored() {
        TimeoutIgnoreFilter filter = new TimeoutIgnoreFilter();
        Thread thread = Thread.currentThread();
        assertTrue(filter.accept(thread, new TimeoutException("finalize() timed out after 10 seconds")));
        assertFalse(filter.accept(thread, new TimeoutException("timed out after 5 seconds")));
        assertFalse(filter.accept(thread, new TimeoutException()));
        assertFalse(filter.accept(thread, new IllegalStateException("timed out after 10 seconds")));
    }

    @Test
    public void looperGuardKeepsTheLoopRunningAfterAnAcceptedException() throws Exception {
        HandlerThread thread = new HandlerThread("guarded");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        final TimeoutIgnoreFilter filter = new TimeoutIgnoreFilter();
        handler.post(new LooperRunnable(new LooperRunnable.LooperErrorListener() {
            @Override
            public boolean onUncaught(Thread t, Throwable e) {
                return filter.accept(t, e);
            }
        }));
        // the next message is queued before the throw: the host marks a queue dead for new
        // messages once an exception has left a loop on it
        final CountDownLatch queued = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    queued.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                CrashHandlerTest.<RuntimeException>throwUnchecked(new TimeoutException("timed out after 10 seconds"));
            }
        });
        final CountDownLatch after = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                after.countDown();
            }
        });
        queued.countDown();
        assertTrue(after.await(5, TimeUnit.SECONDS));
        thread.quit();
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void throwUnchecked(Throwable e) throws E {
        throw (E) e;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
