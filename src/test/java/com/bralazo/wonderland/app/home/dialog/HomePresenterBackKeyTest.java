package com.bralazo.wonderland.app.home.dialog;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.HomePageController;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.contract.ChildPageView;
import com.bralazo.wonderland.app.home.contract.HomeController;
import com.bralazo.wonderland.app.home.exit.ExitAppRetainDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BACK on the home screen: the first state that holds is undone, and only when none holds the
 * exit-retain dialog asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterBackKeyTest {
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();
    private FragmentActivity activity;
    private HomePresenter presenter;

    @SuppressWarnings("unchecked")
    private <T> T fake(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = type.getSimpleName() + "." + method.getName();
                calls.add(name);
                Object answer = answers.get(name);
                return answer != null || method.getReturnType() != boolean.class ? answer : Boolean.FALSE;
            }
        });
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.home_main);
        presenter = new HomePresenter();
        presenter.attach(activity, fake(ChildPageView.class), fake(HomeController.class), fake(HomePageController.class));
        presenter.start();
    }

    private boolean pressBack() {
        calls.clear();
        boolean used = presenter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return used;
    }

    private boolean exitDialogShown() {
        return activity.getSupportFragmentManager().findFragmentByTag(ExitAppRetainDialog.class.getName()) != null;
    }

    @Test
    public void backUndoesTheFirstStateThatHoldsElseAsksBeforeLeaving() {
        answers.put("HomePageController.isVisible", true);
        assertTrue(pressBack());
        assertTrue("a scrolled page goes back to the top", calls.contains("HomePageController.release"));
        assertFalse(exitDialogShown());

        answers.put("HomePageController.isLoaded", true);
        answers.put("HomeController.isShowing", true);
        assertTrue(pressBack());
        assertTrue("at the top, focus goes back to the tab", calls.contains("HomeController.release"));
        assertFalse(exitDialogShown());

        answers.put("HomeController.isFocused", true);
        answers.put("HomeController.onBackPress", true);
        assertTrue(pressBack());
        assertTrue("the tab bar uses BACK first", calls.contains("HomeController.onBackPress"));
        assertFalse(exitDialogShown());

        answers.put("ChildPageView.isCreated", true);
        assertTrue(pressBack());
        assertNotNull("on the top bar BACK asks before leaving", activity.getSupportFragmentManager()
                .findFragmentByTag(ExitAppRetainDialog.class.getName()));
    }
}
