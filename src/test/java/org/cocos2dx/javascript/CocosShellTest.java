package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import org.cocos2dx.javascript.tinker.WonderlandApplicationContext;
import org.cocos2dx.javascript.utis.ApkUpgradeUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cocos2d-x shell as its own start: the Tinker application brings up its delegate, the
 * engine's screen opens, the JS bridge answers, a broadcast's data reaches the scripts, and a
 * download is kept only when its MD5 matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WonderlandApplication.class)
public class CocosShellTest {

    @Test
    public void shellStartsAndPassesBroadcastDataToTheScripts() throws Exception {
        assertNotNull(WonderlandApplicationContext.sContext);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(activity, AppActivity.getActivity());
        assertEquals("1.0", Utils.getVersionName());

        new BaseLineDataReceiver().onReceive(activity, new Intent(Utils.BASELINE_SEND_ACTION).putExtra("token", "t-1"));
        String expected = "window.javaToJsBridge(\"baselineData\", {token:\"t-1\"})";
        for (int i = 0; i < 50 && !evaluated(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(evaluated(expected));
    }

    @Test
    public void playRecordIsBroadcastToTheLauncher() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Utils.setPlayRecordItem("{\"tvId\":11,\"albumId\":22,\"baseTitle\":\"Song\",\"basePic\":\"p.png\","
                + "\"timeStamp\":1700000000,\"content\":95}");
        Utils.setPlayRecordItem("{\"tvId\":11}");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(Utils.JIMI_HISTORY_BROADCAST_ACTION, sent.get(0).getAction());
        assertEquals("11", sent.get(0).getStringExtra("videoId"));
        assertEquals(1700000000000L, sent.get(0).getLongExtra("historyAddTime", 0));
        assertEquals(95L, sent.get(0).getLongExtra("playTime", 0));
    }

    @Test
    public void downloadIsCheckedAgainstItsMd5() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // Robolectric's file systems report no free space unless given some
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        try {
            String body = "media 7.mp4";
            String md5 = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(body.getBytes("UTF-8"))));
            ApkUpgradeUtils.download("https://cdn.tv-service.example/media/7.mp4", md5, false);
            for (int i = 0; i < 100 && !ApkUpgradeUtils.downloadFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(ApkUpgradeUtils.downloadFinished());

            ApkUpgradeUtils.download("https://cdn.tv-service.example/media/8.mp4", md5, false);
            for (int i = 0; i < 100 && !ApkUpgradeUtils.hasError(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("文件校验失败", ApkUpgradeUtils.getErrorMsg());
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    private static boolean evaluated(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
