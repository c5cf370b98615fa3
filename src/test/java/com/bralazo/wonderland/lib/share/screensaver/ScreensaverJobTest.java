package com.bralazo.wonderland.lib.share.screensaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.startup.datarequest.task.AggreResGroupRequestTask;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.screensaver.data.ScreensaverDataManager;
import com.bralazo.wonderland.lib.share.screensaver.view.ScreensaverDialog;
import com.norlelor.tvapi.AppServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screensaver job: the aggregate resources from the server name the screensaver pictures, they
 * are saved on the device, and after the idle time a slideshow shows over the activity; a key
 * ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensaverJobTest {
    @Rule
    public final AppServers server = new AppServers();

    @Before
    public void setUp() throws Exception {
        // a device with 2 GB, so it isn't taken for a low-end one that shows no screensaver
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private Activity loadPicturesAndStart() throws Exception {
        PlaySetDataManager.getInstance().setScreenSave("0");
        DynamicDataManager.getInstance().setAggregateResGroupId("9100");
        new AggreResGroupRequestTask().run();
        await(() -> AggreResDataManager.getInstance().getScreenSaverEpgList() != null);
        ScreensaverWindowCallback.getInstance().loadData();
        await(() -> ScreensaverDataManager.getInstance().getImageSize() == 3);
        DynamicCache.get().putString("isPrivacyShowing", "false");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void slideshowShowsAfterIdleTimeAndAKeyEndsIt() throws Exception {
        Activity activity = loadPicturesAndStart();
        ScreensaverWindowCallback.getInstance().attachActivity(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertNull("not before the idle time", ShadowDialog.getLatestDialog());

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScreensaverDialog);
        assertTrue(dialog.isShowing());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        ScreensaverWindowCallback.getInstance().detachActivity(activity);
    }

    @Test
    public void aKeyRestartsTheIdleTimeAndTheNeverSettingKeepsItOff() throws Exception {
        Activity activity = loadPicturesAndStart();
        ScreensaverWindowCallback.getInstance().attachActivity(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        activity.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScreensaverDialog);
        ScreensaverWindowCallback.getInstance().detachActivity(activity);

        ShadowDialog.reset();
        PlaySetDataManager.getInstance().setScreenSave("3");
        ScreensaverWindowCallback.getInstance().attachActivity(activity);
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertNull(ShadowDialog.getLatestDialog());
        ScreensaverWindowCallback.getInstance().detachActivity(activity);
    }
}
