package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import org.cocos2dx.javascript.tinker.LocalTinkerResultService;
import org.cocos2dx.javascript.tinker.WonderlandApplicationContext;
import org.cocos2dx.javascript.tinker.WonderlandPatchLoader;
import org.cocos2dx.javascript.utis.ApkUpgradeUtils;
import org.cocos2dx.javascript.utis.Utils;
import org.cocos2dx.lib.Cocos2dxVideoViewSurface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cocos2d-x shell as its own start: the Tinker application brings up its delegate, the
 * engine's screen opens, the JS bridge answers, the data of the broadcasts it receives reaches
 * the scripts, a download is kept only when its MD5 matches, a patch the scripts hand on is
 * downloaded, checked and tried (the Tinker stand-in fails it) and the result told to the
 * scripts, and a video the scripts ask for starts once its surface is there, fitted to its ratio.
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

        activity.sendBroadcast(new Intent(Utils.BASELINE_SEND_ACTION).putExtra("token", "t-1"));
        activity.sendBroadcast(new Intent(Utils.JIMI_CONTROL_BROADCAST_ACTION).putExtra("cmd_ex", "pause"));
        shadowOf(Looper.getMainLooper()).idle();
        String token = "window.javaToJsBridge(\"baselineData\", {token:\"t-1\"})";
        String command = "window.javaToJsBridge(\"audioCmd\", {cmd_ex:\"pause\", time:\"\"";
        for (int i = 0; i < 50 && !logged("Cocos2dxJavascriptJavaBridge", command); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", token));
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", command));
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
            String md5 = md5(body);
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

    @Test
    public void patchFromTheScriptsIsDownloadedTriedAndItsFailureReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the installed APK's Tinker id, which Tinker's build step writes into the manifest
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("TINKER_ID", "base-1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        StubServer server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        try {
            String md5 = md5("media 7.mp4");
            WonderlandPatchLoader.parsePatchJsonInfo("{baseApkVersion:'1.0', baseApkGitCommitId:'base-1',"
                    + " patchVersion:'1.0.1', patchGitCommitId:'patch-1', patchName:'patch-1.apk',"
                    + " patchUrl:'http://192.168.1.100/media/7.mp4', patchMd5:'" + md5 + "', patchComments:''}");
            Intent result = null;
            for (int i = 0; i < 100 && result == null; i++) {
                Thread.sleep(50);
                result = shadowOf(app).getNextStartedService();
            }
            // the system starts the result service that Tinker asked for
            Robolectric.buildService(LocalTinkerResultService.class, result).create().startCommand(0, 1);
            String merge = "window.javaToJsBridge(\"tinkerMerge\", {result:false})";
            for (int i = 0; i < 50 && !logged("Cocos2dxJavascriptJavaBridge", merge); i++) {
                Thread.sleep(100);
            }
            assertTrue(logged("Cocos2dxJavascriptJavaBridge", "\"result_check_patch\":\"0\""));
            assertTrue(logged("Cocos2dxJavascriptJavaBridge", merge));
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void scriptVideoStartsOnceItsSurfaceIsThere() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        Cocos2dxVideoViewSurface.staticJniIntializeComplete();
        int id = Cocos2dxVideoViewSurface.staticJniViewCreate();
        Cocos2dxVideoViewSurface.staticJniSetVideo(id, "{\"tvId\":7}");
        Cocos2dxVideoViewSurface.staticJniVideoStart(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("cocos ", "checkSafeVideoStart"));

        // the window manager hands the shown surface view its surface
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView view = (SurfaceView) frame.getChildAt(0);
        ((SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
        assertTrue(logged("cocos ", "checkSafeVideoStart"));

        Cocos2dxVideoViewSurface.staticJniNotifyMsg(-1, 107);
        shadowOf(Looper.getMainLooper()).idle();
        String toScripts = "notifyCocosVideoMsgOnGlThread >> : index " + id + " code 107";
        for (int i = 0; i < 50 && !logged("cocos >>>> ", toScripts); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("cocos >>>> ", toScripts));

        // the scripts' area, fitted to the video's 4:3 ratio and centred
        Cocos2dxVideoViewSurface.staticJniSetRect(id, 0, 0, 1920, 1080, false);
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxVideoViewSurface.staticJniNotifyMsgWithVideoSize(-1, 0, 4, 3);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(1440, place.width);
        assertEquals(240, place.leftMargin);

        // the player's own thread reports a new ratio and asks for the canvas to be cleared
        Throwable[] failed = new Throwable[1];
        Thread player = new Thread(() -> {
            try {
                Cocos2dxVideoViewSurface.staticJniNotifyMsgWithVideoSize(-1, 0, 16, 9);
                Cocos2dxVideoViewSurface.staticJniNotifyMsg(-1, 906010);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        player.start();
        player.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed[0]);
        assertEquals(1920, ((FrameLayout.LayoutParams) view.getLayoutParams()).width);
        assertTrue(logged("cocos >>>> ", "clearSurfaceCanvas complete"));

        // while the screen is paused the player's messages are dropped; codes 401-403 still go out
        controller.pause();
        Cocos2dxVideoViewSurface.staticJniNotifyMsg(-1, 110);
        Cocos2dxVideoViewSurface.staticJniNotifyMsg(-1, 401);
        shadowOf(Looper.getMainLooper()).idle();
        String stillSent = "notifyCocosVideoMsgOnGlThread >> : index -1 code 401";
        for (int i = 0; i < 50 && !logged("cocos >>>> ", stillSent); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("cocos >>>> ", stillSent));
        assertFalse(logged("cocos >>>> ", "notifyCocosVideoMsgOnGlThread >> : index " + id + " code 110"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
