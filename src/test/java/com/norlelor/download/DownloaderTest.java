package com.norlelor.download;

import android.app.Application;
import android.os.Looper;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloader fetches a file from the server into its save path, answers a second request for
 * it from disk, and reports a missing file as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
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

    private static class Result implements IFileCallback {
        final AtomicReference<String> path = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();

        @Override
        public void onSuccess(FileRequest request, String result) {
            path.set(result);
        }

        @Override
        public void onFailure(FileRequest request, Exception e) {
            error.set(e);
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && path.get() == null && error.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void fileIsFetchedThenServedFromDisk() throws Exception {
        IDownloader downloader = DownloaderAPI.getDownloader();
        downloader.initialize(RuntimeEnvironment.getApplication(), "");
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/home/home_cache/";

        FileRequest request = new FileRequest("https://cdn.example/pic/itemstyle.png");
        request.setSavePath(dir);
        Result first = new Result();
        downloader.loadFile(request, first);
        first.await();
        assertNotNull(String.valueOf(first.error.get()), first.path.get());
        assertTrue(first.path.get().startsWith(dir));
        assertTrue(new File(first.path.get()).length() > 0);

        Result second = new Result();
        downloader.loadFile(request, second);
        second.await();
        assertEquals(first.path.get(), second.path.get());

        Result missing = new Result();
        downloader.loadFile(new FileRequest("https://cdn.example/no/such/file.bin"), missing);
        missing.await();
        assertNotNull(missing.error.get());
    }
}
