package com.bralazo.wonderland.lib.share.xiaoqi;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.audio.AudioPlayerControl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioPlaybackListener;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioPlayer;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mascot job: once the feature is on, the mascot idles on the screen; the menu key calls it,
 * and it says the line the server picks for the home page, in the voice the server's text to
 * speech makes of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiaoqiJobTest {
    @Rule
    public final AppServers server = new AppServers();

    @Test
    public void menuKeyCallsTheMascotWithTheServersLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        activity.getSharedPreferences("xiaoqi", 0).edit().putBoolean("first_launched", true).commit();

        final List<DataSource> spoken = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            spoken.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // the first request of a cold HTTP stack can outlast the mascot's one-second wait
        XiaoqiDataRequest.fetchXiaoqiData("home_page", 0, 10, null);
        XiaoqiManager manager = new XiaoqiManager();
        manager.create(activity, root);
        manager.resume();
        EventBusImpl.getDefault().postStickyName("dynic_func_success_event");
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isActive());
        assertTrue(manager.isControllerIdle());
        assertTrue(root.findViewById(R.id.share_xiaoqi_animation_view) != null);

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(manager.isControllerIdle());
        // one task at a time: an idle would run the looping animation's frames, and so the scene,
        // to its end
        String said = "";
        boolean animated = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 5000;
                System.currentTimeMillis() < end && !(animated && said.equals("Pick a cartoon with the arrows.")); ) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
            TextView dialogue = root.findViewById(R.id.share_xiaoqi_dialogue_view_for_measure);
            said = dialogue == null ? said : dialogue.getText().toString();
            // the server's animation ("jump") has no asset: the scene plays the default one
            LottieAnimationView mascot = root.findViewById(R.id.share_xiaoqi_animation_view);
            animated = dialogue != null && mascot.getComposition() != null;
        }
        assertEquals("Pick a cartoon with the arrows.", said);
        assertTrue(animated);
        ShadowLooper.idleMainLooper();
        // the line's voice is asked of the server's text to speech
        assertTrue(spoken.contains(DataSource.toDataSource(server.baseUrl()
                + "/api/ai/xiaoqi/tts?text=Pick+a+cartoon+with+the+arrows.")));
        manager.destroy();
    }

    @Test
    public void voiceNotPreparedInFiveSecondsEndsOnTheMainThread() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, -1));
        final CompletableFuture<Thread> finished = new CompletableFuture<>();
        AudioPlayer player = new AudioPlayer();
        player.setCallback(new AudioPlaybackListener() {
            @Override
            public void onAudioStart(AudioPlayerControl control) {
            }

            @Override
            public void onAudioFinished(AudioPlayerControl control) {
                finished.complete(Thread.currentThread());
            }

            @Override
            public void onAudioError(AudioPlayerControl control) {
            }
        });
        player.setSource(server.baseUrl() + "/api/ai/xiaoqi/tts?text=Hello");
        for (long end = System.currentTimeMillis() + 10000; !finished.isDone() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Looper.getMainLooper().getThread(), finished.get(0, TimeUnit.SECONDS));
    }
}
