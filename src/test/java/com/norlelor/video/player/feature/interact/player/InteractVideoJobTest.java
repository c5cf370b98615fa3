package com.norlelor.video.player.feature.interact.player;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Interactive video as the SDK runs it: the media core reports the play info's interactive script,
 * the script engine shows its branch block near the end of the first episode, and the episode the
 * viewer chooses plays next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractVideoJobTest {
    /** Runs the clock 100 ms at a time, for at most a minute of it, until the condition holds. */
    private static void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("no " + what, condition.getAsBoolean());
    }

    @Test
    public void playsTheBranchChosenAtTheBranchBlock() throws Exception {
        StubServer server = new StubServer();
        server.start();
        System.setProperty("wonderland.server", server.baseUrl());
        // The app's start does this; the story-line recorder opens its database with it.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        final boolean[] initialized = {false};
        PlayerSdk.getInstance().initialize(RuntimeEnvironment.getApplication(), Parameter.createInstance(),
                new PlayerSdk.OnInitializedListener() {
                    public void onSuccess() {
                        initialized[0] = true;
                    }

                    public void onFailed(ISdkError error) {
                    }
                });
        await("initialization", () -> initialized[0]);
        IMediaPlayer player = PlayerSdk.getInstance().createPlayer(Parameter.createInstance());
        try {
            InteractVideoEngine engine = player.getInteractVideoEngine();
            List<InteractBlockInfo> blocks = Collections.synchronizedList(new ArrayList<InteractBlockInfo>());
            List<String> shown = Collections.synchronizedList(new ArrayList<String>());
            List<String> played = Collections.synchronizedList(new ArrayList<String>());
            engine.addOnInteractBlockInfoListener(blocks::add);
            engine.addOnInteractBlockShowListener(shown::add);
            engine.addOnPlayBlockPlayListener(new OnPlayBlockPlayListener() {
                public void onPlayBlockPlayStart(IMedia media) {
                    played.add(media.getTvId());
                }

                public void onPlayBlockPlayEnd(IMedia media) {
                }
            });
            // The SDK's user makes the media of a part the script names by tvId.
            engine.setInteractMediaCreator((tvId, type, root, consumer) ->
                    consumer.acceptData(SdkMedia.createVodInstance(root.getAlbumId(), tvId, false, 0)));
            player.setDataSource(SdkMedia.createVodInstance("100401", "10040100", false, 0));
            player.prepareAsync();
            player.start();
            await("branch block", () -> !blocks.isEmpty());
            List<InteractButtonInfo> buttons = blocks.get(0).getButtonList();
            assertEquals(3, buttons.size());
            assertTrue(buttons.get(0).isDefaultSelect());

            player.seekTo(player.getDuration() - 25000);
            await("block shown", () -> !shown.isEmpty());
            assertEquals("i1", shown.get(0));
            engine.setInteractButtonSelected(buttons.get(1));
            await("episode 3", () -> played.contains("10040300"));
            assertTrue(!played.contains("10040200"));
        } finally {
            player.release();
            ShadowLooper.idleMainLooper();
            server.stop();
            System.clearProperty("wonderland.server");
        }
    }
}
