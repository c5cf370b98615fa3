package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import android.app.Application;
import android.content.Intent;

import com.bralazo.wonderland.app.home.startup.datarequest.task.AppUpgradeCheckTask;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.download.ApkDownloader;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start-up check finds a newer child build on the server, downloads it into files/, checks its
 * MD5 and hands it to the system installer, as the upgrade dialog does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeJobTest {
    @Rule
    public final AppServers server = new AppServers();

    static class Listener implements EventBusApi.Subscriber<String> {
        final CompletableFuture<String> event = new CompletableFuture<>();

        @Override
        public void onEvent(String name) {
            event.complete(name);
        }
    }

    @Test
    public void newerBuildIsDownloadedCheckedAndInstalled() throws Exception {
        server.publishBuild("99.1.0", "New songs###More cartoons##Faster start", 1);
        Listener listener = new Listener();
        EventBusImpl.getDefault().registerForName("download_complete_upgrade_event", listener);
        EventBusImpl.getDefault().registerForName("download_error_upgrade_event", listener);
        EventBusImpl.getDefault().registerForName("not_upgrade_event", listener);
        new AppUpgradeCheckTask().run();

        assertEquals("download_complete_upgrade_event", listener.event.get(20, TimeUnit.SECONDS));
        UpgradeDataManager upgrade = UpgradeDataManager.getInstance();
        // the event is posted just before the flag is set (the dialog reads it later, on the main thread)
        for (int i = 0; i < 50 && !upgrade.isApkReady(); i++) {
            Thread.sleep(100);
        }
        assertTrue(upgrade.isApkReady());
        assertEquals("1", upgrade.getUpType());
        assertEquals("New songs", upgrade.getTitle());
        assertEquals("More cartoons\nFaster start", upgrade.getContent());
        assertTrue(upgrade.getApkPath().endsWith("/wonderland.apk"));
        assertEquals("wonderland child build 99.1.0\n",
                new String(Files.readAllBytes(Paths.get(upgrade.getApkPath())), StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new ApkDownloader().download(app, upgrade.getApkPath()));
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
