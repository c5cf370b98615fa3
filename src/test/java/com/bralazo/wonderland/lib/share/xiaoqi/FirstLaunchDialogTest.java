package com.bralazo.wonderland.lib.share.xiaoqi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.FirstLaunchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mascot's first launch: the home queue's "ai_anim" turn shows the intro dialog; its skip
 * button closes it only after three seconds, and the mascot then comes on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstLaunchDialogTest {

    @Test
    public void introShowsOnFirstLaunchAndSkipHandsOverToTheMascot() throws Exception {
        // frames come as the clock moves: else the mascot's looping animation moves it past the lock
        ShadowChoreographer.setPaused(true);
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        DialogQueuedSynchronizer.getInstance().init(null);
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("ai_anim", null, 4, 5000L, true, 0L));

        XiaoqiManager manager = new XiaoqiManager();
        manager.create(activity, root);
        manager.resume();
        EventBusImpl.getDefault().postStickyName("dynic_func_success_event");
        Dialog intro = null;
        for (int i = 0; i < 400 && (intro == null || !intro.isShowing()); i++) {
            pass(25);
            intro = ShadowDialog.getLatestDialog();
            Thread.sleep(25);
        }
        assertTrue(intro instanceof FirstLaunchDialog);
        assertTrue(intro.isShowing());

        intro.findViewById(R.id.share_xiaoqi_skip_button).performClick();
        assertTrue(intro.isShowing());
        pass(3100); // the lock counts from the first frame that shows the dialog
        intro.findViewById(R.id.share_xiaoqi_skip_button).performClick();
        pass(500);
        assertFalse(intro.isShowing());
        assertTrue(manager.isActive());
        assertTrue(XiaoqiPreference.hasFirstLaunched(activity));
        manager.destroy();
    }

    /** Lets ms pass as on a device: the main looper's tasks and a frame every 16 ms. */
    private static void pass(long ms) {
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
