package com.bralazo.wonderland.lib.share.xiaoqi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mascot's first launch: the home queue's "ai_anim" turn shows the intro dialog; its skip
 * button closes it only after three seconds, and the mascot then comes on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstLaunchDialogTest {

    @Test
    public void introShowsOnFirstLaunchAndSkipHandsOverToTheMascot() throws Exception {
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
        // one task at a time: an idle would run the looping animation's frames, and so the intro,
        // to its end
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Dialog intro = null;
        for (long end = System.currentTimeMillis() + 10000;
                System.currentTimeMillis() < end && (intro == null || !intro.isShowing()); ) {
            if (main.isIdle()) {
                Thread.sleep(25);
            } else {
                main.runOneTask();
            }
            intro = ShadowDialog.getLatestDialog();
        }
        assertTrue(intro instanceof FirstLaunchDialog);
        assertTrue(intro.isShowing());

        intro.findViewById(R.id.share_xiaoqi_skip_button).performClick();
        assertTrue(intro.isShowing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        intro.findViewById(R.id.share_xiaoqi_skip_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(intro.isShowing());
        assertTrue(manager.isActive());
        assertTrue(XiaoqiPreference.hasFirstLaunched(activity));
        manager.destroy();
    }
}
