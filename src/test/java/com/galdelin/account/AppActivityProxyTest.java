package com.galdelin.account;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner entry: a signed-in user goes on to the home screen and the entry closes; without a
 * sign-in and without partner keys, nothing is sent and the entry stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppActivityProxyTest {

    private static FragmentActivity open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        AppActivityProxy proxy = new AppActivityProxy();
        proxy.attach(activity, new FrameLayout(activity));
        proxy.onCreate(new Bundle());
        return activity;
    }

    @Test
    public void signedInUserGoesHomeAndOthersStay() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setAuthCookie("");
        FragmentActivity waiting = open();
        assertNull(shadowOf(waiting).getNextStartedActivity());

        UserManager.getInstance().setAuthCookie("cookie-1");
        FragmentActivity entry = open();
        assertEquals("com.bralazo.wonderland.activity.HomeActivity",
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
