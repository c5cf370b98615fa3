package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up dialog queue: the lowest priority value shows first, the next ready one follows its
 * dismissal, and a clearing node drops the others except the score dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogQueuedSynchronizerTest {
    private final DialogQueuedSynchronizer queue = DialogQueuedSynchronizer.getInstance();
    private final List<String> shown = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        queue.init(null);
    }

    @After
    public void tearDown() {
        queue.destroy();
    }

    private GalaCompatAlertDialog ready(final String tag) {
        final GalaCompatAlertDialog dialog = new LoadingDialog(activity);
        queue.readyToShow(tag, dialog, new Runnable() {
            @Override
            public void run() {
                shown.add(tag);
                dialog.show();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void higherPriorityShowsFirstAndTheNextFollowsItsDismissal() {
        queue.registerNode(new DialogNode("privacy_dialog", null, 1, 0L, false, 0L));
        queue.registerNode(new DialogNode("full_screen_login", null, 0, 0L, false, 0L));

        ready("privacy_dialog");
        assertTrue(shown.isEmpty());

        GalaCompatAlertDialog login = ready("full_screen_login");
        assertEquals("[full_screen_login]", shown.toString());
        assertEquals("full_screen_login", queue.getShowingTag());

        login.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[full_screen_login, privacy_dialog]", shown.toString());
    }

    @Test
    public void clearingNodeKeepsOnlyTheScoreDialog() {
        queue.registerNode(new DialogNode("activity_dialog", null, 0, 0L, true, 0L));
        queue.registerNode(new DialogNode("score_dialog", null, 1, 0L, false, 0L));
        queue.registerNode(new DialogNode("new_gift", null, 2, 0L, false, 0L));

        ready("activity_dialog").dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(queue.readyToShow("new_gift", new LoadingDialog(activity), new Runnable() {
            @Override
            public void run() {
                shown.add("new_gift");
            }
        }));
        ready("score_dialog");
        assertEquals("[activity_dialog, score_dialog]", shown.toString());
    }
}
