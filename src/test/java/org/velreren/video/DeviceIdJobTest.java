package org.velreren.video;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.video.security.AESUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.v2.util.PrefUtil;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import server.StubServer;

/**
 * Device ids: the base iqid is made from this device's ids and kept, encrypted, in the app's
 * files, from which it is read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdJobTest {

    @Test
    public void baseIqidIsMadeAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the id is cached for the process; each test has new app folders
        for (String name : new String[] {"sCachedDeviceInfo", "sDeviceIdInstance"}) {
            Field field = DeviceId.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        String biqid = DeviceId.getBaseIQID(context);
        assertEquals(36, biqid.length());
        File file = new File(context.getFilesDir(), ".config/ids.cfg");
        for (int i = 0; i < 50 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        JSONObject stored = new JSONObject(AESUtil.decryptData(FileUtil.getFileContent(context, file)));
        assertEquals(biqid, stored.getString("deviceId"));
        assertTrue(DeviceId.getRID(context).length() > 0);
    }

    @Test
    public void cloudIqidIsFetchedAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        try {
            DeviceId.fetchIqid(context);
            // the id and its interval are stored one after the other
            for (int i = 0; i < 100 && (DeviceId.getIQID(context).isEmpty()
                    || PrefUtil.getFetchTimeInterval(context) != 24); i++) {
                Thread.sleep(100);
            }
            assertEquals(32, DeviceId.getIQID(context).length());
            assertEquals(24, PrefUtil.getFetchTimeInterval(context));
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }
}
