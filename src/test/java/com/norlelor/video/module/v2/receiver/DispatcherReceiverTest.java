package com.norlelor.video.module.v2.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module manager's start registers DispatcherReceiver and sends its sync broadcast under the
 * same action; a sync from another process is answered with this process's module map, and a module
 * that another process unregisters is taken off here; another app's broadcast doesn't reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherReceiverTest {

    @Test
    public void syncAndUnregisterFromAnotherProcessReachTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app, "com.bralazo.wonderland");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent sync = sent.get(sent.size() - 1);
        assertEquals("com.bralazo.wonderland.mm.sync", sync.getAction());
        assertTrue(shadowOf(app).getReceiversForIntent(sync).get(0) instanceof DispatcherReceiver);

        ModuleCenter.getInstance().registerProcess("ChildHome", "com.bralazo.wonderland");
        app.sendBroadcast(new Intent(sync).putExtra("PARAM_FROM", "com.bralazo.wonderland:player"));
        ShadowLooper.idleMainLooper();

        sent = shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("com.bralazo.wonderland.mm.register.batch", answer.getAction());
        assertEquals("com.bralazo.wonderland:player", answer.getStringExtra("PARAM_TO"));
        assertEquals(Collections.singletonList("com.bralazo.wonderland"),
                ((Map<?, ?>) answer.getSerializableExtra("PARAM_PROCESS_MAP")).get("ChildHome"));

        ModuleCenter.getInstance().registerProcess("ChildPlayer", "com.bralazo.wonderland:player");
        app.sendBroadcast(new Intent("com.bralazo.wonderland.mm.unregister")
                .putExtra("PARAM_MODULE_NAME", "ChildPlayer")
                .putExtra("PARAM_PROCESS", "com.bralazo.wonderland:player")
                .putExtra("PARAM_FROM", "com.bralazo.wonderland:player"));
        ShadowLooper.idleMainLooper();
        assertTrue(ModuleCenter.getInstance().getModuleProcessMap().get("ChildPlayer").isEmpty());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(other);
        Context otherApp = app.createPackageContext("com.other.app", 0);
        otherApp.sendBroadcast(new Intent("com.bralazo.wonderland.mm.register")
                .putExtra("PARAM_MODULE_NAME", "ChildEpg")
                .putExtra("PARAM_PROCESS", "com.other.app")
                .putExtra("PARAM_FROM", "com.other.app"));
        ShadowLooper.idleMainLooper();
        assertNull(ModuleCenter.getInstance().findRemoteProcess("ChildEpg"));
    }
}
