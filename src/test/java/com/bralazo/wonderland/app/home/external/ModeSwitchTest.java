package com.bralazo.wonderland.app.home.external;

import com.bralazo.wonderland.app.home.contract.HomeView;
import com.bralazo.wonderland.app.home.contract.PageContentPresenter;
import com.bralazo.wonderland.app.home.dialog.TopBarPresenter;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.norlelor.video.module.v2.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The language mode item toggles the mode, the home screen turns to that mode's pages, and other
 * modules read the mode through the module bus ("ChildHome").
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSwitchTest {

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    @Test
    public void modeItemTogglesTheModeOtherModulesRead() {
        ChildHomeApi home = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        int before = home.getMode();
        List<String> homeCalls = new ArrayList<>();
        TopBarPresenter presenter = new TopBarPresenter();
        presenter.bindPresenter(fake(PageContentPresenter.class, new ArrayList<String>()));
        presenter.attachHome(fake(HomeView.class, homeCalls));

        presenter.refreshData();
        assertEquals(1 - before, home.getMode());
        presenter.refreshData();
        assertEquals(before, home.getMode());
        assertEquals("[setPageIndex[" + (1 - before) + "], setPageIndex[" + before + "]]", homeCalls.toString());
    }
}
