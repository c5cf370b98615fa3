package com.norlelor.imageprovider;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.CacheManager;
import com.norlelor.imageprovider.internal.DecodeRequest;
import com.norlelor.imageprovider.internal.GrowableByteBuffer;
import com.norlelor.imageprovider.internal.ImageCallbackAdapter;
import com.norlelor.imageprovider.internal.LoadCancelledException;
import com.norlelor.imageprovider.internal.LruMemoryCache;
import com.norlelor.imageprovider.internal.TaskManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cover pictures load from the server's URLs through ImageProviderApi, then come from the memory
 * cache; a missing picture reaches onFailure. Stopping the tasks spares the requests that their
 * callers marked not to be killed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ImageLoadingTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    private static class Result implements IImageCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();

        @Override
        public void onSuccess(ImageRequest request, Bitmap result) {
            thread.set(Thread.currentThread());
            bitmap.set(result);
            done.countDown();
        }

        @Override
        public void onFailure(ImageRequest request, Exception e) {
            error.set(e);
            done.countDown();
        }
    }

    @Test
    public void coverLoadsFromServerThenFromMemoryCache() throws Exception {
        IImageProvider provider = ImageProviderApi.getImageProvider();
        provider.initialize(RuntimeEnvironment.getApplication());

        Result first = new Result();
        provider.loadImage(new ImageRequest("https://pic.cdn.example/pic/cover1.png"), first);
        assertTrue(first.done.await(10, TimeUnit.SECONDS));
        assertNotNull(String.valueOf(first.error.get()), first.bitmap.get());
        assertEquals(32, first.bitmap.get().getWidth());
        assertEquals(18, first.bitmap.get().getHeight());

        // the bitmap is cached just after the callback: a memory cache hit is then delivered
        // before loadImage returns, with the same bitmap
        Result second = new Result();
        for (int i = 0; i < 50 && second.done.getCount() != 0; i++) {
            Thread.sleep(20);
            second = new Result();
            provider.loadImage(new ImageRequest("https://pic.cdn.example/pic/cover1.png"), second);
        }
        assertEquals(0, second.done.getCount());
        assertSame(first.bitmap.get(), second.bitmap.get());

        Result missing = new Result();
        provider.loadImage(new ImageRequest("https://pic.cdn.example/no/such/picture.png"), missing);
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertNotNull(missing.error.get());

        // a caller that sets the bitmap on a view asks for the main thread, and gets it there
        ImageRequest forView = new ImageRequest("https://pic.cdn.example/pic/cover2.png");
        forView.setCallbackInMainThread(true);
        Result onMain = new Result();
        provider.loadImage(forView, onMain);
        for (int i = 0; i < 500 && onMain.done.getCount() != 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(String.valueOf(onMain.error.get()), onMain.bitmap.get());
        assertSame(Looper.getMainLooper().getThread(), onMain.thread.get());
    }

    @Test
    public void stopAllTasksSparesRequestsMarkedNotToBeKilled() throws Exception {
        ImageProviderApi.getImageProvider().initialize(RuntimeEnvironment.getApplication());
        final CountDownLatch hold = new CountDownLatch(1);
        CacheManager cache = new LruMemoryCache(false, 0);
        TaskManager tasks = new TaskManager(1);
        // takes the only thread, so that the two requests below wait in the queue
        tasks.addTask(new DecodeRequest(new ImageRequest("https://pic.cdn.example/pic/hold.png"),
                new ImageCallbackAdapter(null), tasks, cache) {
            @Override
            protected GrowableByteBuffer fetchData() throws Exception {
                hold.await(10, TimeUnit.SECONDS);
                return super.fetchData();
            }
        });
        ImageRequest tabIcon = new ImageRequest("https://pic.cdn.example/pic/cover1.png");
        tabIcon.setShouldBeKilled(false);
        Result kept = new Result();
        tasks.addTask(new DecodeRequest(tabIcon, new ImageCallbackAdapter(kept), tasks, cache));
        Result killed = new Result();
        tasks.addTask(new DecodeRequest(new ImageRequest("https://pic.cdn.example/pic/cover2.png"),
                new ImageCallbackAdapter(killed), tasks, cache));

        // what ImageProvider.stopAllTasks runs on the engine's tasks
        tasks.stopCancelableTasks("page left");
        hold.countDown();
        assertTrue(kept.done.await(10, TimeUnit.SECONDS));
        assertNotNull(String.valueOf(kept.error.get()), kept.bitmap.get());
        assertTrue(killed.done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(killed.error.get()), killed.error.get() instanceof LoadCancelledException);
    }
}
