package com.bralazo.wonderland.lib.share.player;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.norlelor.tvapi.AppServers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player job: an album's first episode and its list come from the server as the small window
 * asks for them; the controller plays it full screen and in the window, the position moves, and
 * at the end the next episode of the list follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerJobTest {
    @Rule
    public final AppServers server = new AppServers();
    private EPGData album;
    private EPGData first;
    private List<EPGData> episodes;
    private boolean next;
    private FrameLayout panel;
    private final Set<SurfaceView> announced = new HashSet<>();

    @After
    public void tearDown() {
        PlayerController.getInstance().release();
    }

    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            announceSurfaces(panel);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Robolectric never creates a SurfaceView's surface: tell its callbacks once, as a device's window manager does. */
    private void announceSurfaces(View parent) {
        if (parent instanceof SurfaceView && announced.add((SurfaceView) parent)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(parent)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, parent.getWidth(), parent.getHeight());
            }
        }
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            announceSurfaces(((ViewGroup) parent).getChildAt(i));
        }
    }

    @Test
    public void playsAnEpisodeToTheEndAndThenTheNextOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new FrameLayout(activity);
        activity.setContentView(panel);
        PlayerController player = PlayerController.getInstance();
        player.init(activity, new PlayerController.EmptyPlayerListener() {
            @Override
            public void onBuffering() {
                next = true;
            }

            @Override
            public void onComplete() {
                player.resume();
            }
        }, panel, VideoScreenMode.FULLSCREEN);

        PlayerControllerHelper.fetchEpgData(false, 100101L, new PlayerControllerHelper.AlbumDataCallback() {
            @Override
            public void onFail(String str) {
            }

            @Override
            public void onSuccess(EPGData epgData) {
                album = epgData;
            }
        });
        await(() -> album != null);
        PlayerControllerHelper.fetchAlbumList(album, new PlayerControllerHelper.AlbumListCallback() {
            @Override
            public void onEpgData(String id, EPGData data) {
                first = data;
            }

            @Override
            public void onEpgList(String id, List<EPGData> list, EPGData data) {
                PlayerControllerHelper.setAlbumEpgData(data);
                PlayerControllerHelper.setEpgDataList(list);
                episodes = list;
            }
        });
        await(() -> first != null && episodes != null && episodes.size() > 1);

        player.playEpg(first, first.chnId, false);
        player.start();
        await(player::isPlaying);
        assertEquals("the play pingback handed to the player", "vod", PingbackInitMap.getPlayMap().get("playmode"));
        long position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() > position);

        player.setScreenMode(VideoScreenMode.WINDOWED);
        assertEquals(VideoScreenMode.WINDOWED, player.getScreenMode());
        assertEquals(episodes.get(1).qipuId, player.getAlbumEpgData().qipuId);

        player.seekTo((player.getDuration() - 1) * 1000);
        await(() -> next);
        assertEquals(episodes.get(1).qipuId, player.getEpgData().qipuId);
    }
}
