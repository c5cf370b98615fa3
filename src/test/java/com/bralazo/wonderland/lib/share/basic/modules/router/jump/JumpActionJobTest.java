package com.bralazo.wonderland.lib.share.basic.modules.router.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.b_2;
import com.bralazo.wonderland.app.epg.detail.DetailActivity;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import base.android.app.core.utils.IntentUtils;
import common.router.launcher.RouterLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An album item opens the detail screen by its route, with the item as the "epgdata" extra,
 * once the modules' routes are registered as HomeApplication does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpActionJobTest {

    @Test
    public void albumItemOpensTheDetailScreenWithTheItem() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        RouterLauncher.prepare();
        RouterLauncher.init(RuntimeEnvironment.getApplication());
        RouterLauncher.register(new b_2("app.epg").a());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EPGData album = new EPGData();
        album.qipuId = 100101L;
        album.name = "Little Bear Goes Out";

        assertTrue(JumpAction.jumpItem(album, from));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(100101L, IntentUtils.getExtra(started, "epgdata", EPGData.class).qipuId);
    }
}
