package com.bralazo.wonderland;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.bralazo.wonderland.activity.HomeActivity;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The start: HostApp from the manifest, then the launcher activity runs the welcome proxy, which
 * shows its layout and, on a first run, the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {

    @Test
    public void startReachesTheWelcomeProxy() {
        CurrentApplication.attach();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        FrameLayout root = activity.findViewById(android.R.id.content);
        FrameLayout hostRoot = (FrameLayout) root.getChildAt(0);
        assertTrue("the welcome layout is in the host root", hostRoot.getChildCount() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a first run shows the privacy dialog", dialog instanceof PrivacyDialog && dialog.isShowing());
    }
}
