package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.wonderland.app.home.videolist.HomePageFragment;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.norlelor.tvapi.AppServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static com.bralazo.wonderland.lib.share.uicomponent.dialog.LoginQrDialogsTest.await;
import static org.junit.Assert.assertTrue;

/**
 * The home page's small window under a used-up play-time limit: the window locks, stays locked
 * when the page comes back, and a click asks for the unlock, whose button opens the parents' quiz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallPlayerLockTest {
    @Rule
    public final AppServers server = new AppServers();

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
    }

    @After
    public void tearDown() {
        PlayerTimeManager.getInstance().clearLimit();
    }

    private static SmallPlayerView find(View view) {
        if (view instanceof SmallPlayerView) {
            return (SmallPlayerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SmallPlayerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void lockedWindowAsksForTheUnlockAfterThePageComesBack() throws Exception {
        PlayerTimeManager.getInstance().setLimit(0, 1);
        PlayerTimeManager.getInstance().tryAddEpisode(1, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        PlayerTimeManager.getInstance().tryAddEpisode(2, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabInfoData.TabData.TCont tab = new TabInfoData.TabData.TCont();
        tab.name = "Featured";
        tab.value = "9001";
        tab.isFocusTab = 1;
        HomePageFragment fragment = HomePageFragment.newInstance(tab, null, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> find(fragment.getView()) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> PlayerController.getInstance().hasError(IGalaVideoPlayer.ErrorType.LOCK));

        SmallPlayerView window = find(fragment.getView());
        window.onPageOut();
        window.onPageIn();
        // OK on the window in the page
        window.performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof XiaoqiUnlockDialog);
        unlock.findViewById(R.id.share_xiaoqi_unlock_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockTimeDialog);
    }
}
