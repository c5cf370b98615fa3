package com.bralazo.wonderland.app.epg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.app.epg.common.k.BaseBlocksAdapter;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens an epg screen by its route, as a card click does, on data from the stand-in server.
 */
public abstract class EpgScreenTest {
    protected StubServer server;
    private static Activity shownScreen;
    private static final Set<View> announced = new HashSet<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
        shownScreen = null;
        announced.clear();
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shownScreen != null) {
                announceSurfaces(shownScreen.getWindow().getDecorView());
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Robolectric never creates a SurfaceView's surface: tell each shown one's callbacks once, as the
     * window manager does on a device, so that players waiting for their surface go on.
     */
    private static void announceSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown() && announced.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                announceSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Presses a key on the screen; a direction key it leaves unhandled moves the focus, as the
     * window does on a device.
     */
    protected static void press(Activity screen, int keyCode) {
        boolean handled = screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        handled |= screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        if (!handled && direction != 0 && root.findFocus() != null) {
            View next = FocusFinder.getInstance().findNextFocus(root, root.findFocus(), direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a parent in on the stand-in passport and keeps the cookie, as the login page does. */
    protected void signIn() throws Exception {
        String answer = new Scanner(new URL(server.baseUrl() + "/apis/reglogin/tv_login.action?email=13800000002&passwd=246810")
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        UserManager.getInstance().setAuthCookie(JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("authcookie"));
    }

    /** Navigates to path with epg as the "epgdata" extra and starts the screen it reaches. */
    protected static <T extends Activity> T open(String path, EPGData epg, Class<T> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Postcard postcard = ARouter.getInstance().build(path);
        if (epg != null) {
            postcard.withObject("epgdata", epg);
        }
        postcard.navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shownScreen = Robolectric.buildActivity(screen, started).setup().get();
        return screen.cast(shownScreen);
    }

    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
        int found = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && found++ == index) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** How many data items the grid fragment shows, headers and footers aside. */
    protected static int shown(GridFragment<?> grid) {
        if (grid == null || grid.getView() == null) {
            return 0;
        }
        BlocksView blocks = grid.getView().findViewById(grid.getParameters().blocksViewId);
        return blocks.getAdapter() == null ? 0 : ((BaseBlocksAdapter<?>) blocks.getAdapter()).getDataCount();
    }

    protected static EPGData item(long qipuId, String functionType, String resourceId) {
        EPGData epg = new EPGData();
        epg.qipuId = qipuId;
        epg.kvPairs = new EPGData.KvPairs();
        epg.kvPairs.functionType = functionType;
        epg.kvPairs.resourceId = resourceId;
        return epg;
    }
}
