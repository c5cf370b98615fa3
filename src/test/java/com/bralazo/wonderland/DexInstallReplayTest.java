package com.bralazo.wonderland;

import android.widget.FrameLayout;

import com.bralazo.wonderland.activity.HomeActivity;
import com.bralazo.wonderland.hook.DexInstallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * While the dex is not installed the host activity's lifecycle is only recorded; the install
 * replays it, which runs the welcome proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class DexInstallReplayTest {

    @Test
    public void lifecycleRecordedBeforeInstallIsReplayedAfterIt() {
        CurrentApplication.attach();
        ReflectionHelpers.setField(DexInstallManager.getInstance(), "mInstalled", false);
        AppLifeCycleManager.getInstance().startAppLifeCycleListening();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FrameLayout hostRoot = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("nothing runs before the install", 0, hostRoot.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        DexInstallManager.getInstance().onDexInstalledSuccess(RuntimeEnvironment.getApplication(), 0);

        assertTrue("the replay ran the welcome proxy", hostRoot.getChildCount() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
