package com.norlelor.video.player;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.AudioBuffer;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.player.feature.audio.AudioPlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The player SDK's jobs as the app runs them: PlayerSdk initializes, creates the player, and the
 * player plays a video of the server's play info through the media core, with its events reaching
 * the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerSdkJobTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Object[]> arguments = Collections.synchronizedList(new ArrayList<Object[]>());
    private StubServer server;
    private IMediaPlayer player;
    private Object listener;
    private boolean initialized;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("wonderland.server", server.baseUrl());
        PlayerSdk.getInstance().initialize(RuntimeEnvironment.getApplication(), Parameter.createInstance(),
                new PlayerSdk.OnInitializedListener() {
                    public void onSuccess() {
                        initialized = true;
                    }

                    public void onFailed(ISdkError error) {
                    }
                });
        await("initialized");
        player = PlayerSdk.getInstance().createPlayer(Parameter.createInstance());
        listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                IMediaPlayer.OnStateChangedListener.class, IMediaPlayer.OnSeekChangedListener.class,
                IMediaPlayer.OnBitStreamInfoListener.class, IMediaPlayer.OnBitStreamChangedListener.class,
                IMediaPlayer.OnPlayNextListener.class, IMediaPlayer.OnHeaderTailerInfoListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    arguments.add(args);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        player.setOnStateChangedListener((IMediaPlayer.OnStateChangedListener) listener);
        player.setOnSeekChangedListener((IMediaPlayer.OnSeekChangedListener) listener);
        player.setOnBitStreamInfoListener((IMediaPlayer.OnBitStreamInfoListener) listener);
        player.setOnBitStreamChangedListener((IMediaPlayer.OnBitStreamChangedListener) listener);
        player.setOnPlayNextListener((IMediaPlayer.OnPlayNextListener) listener);
        player.setOnHeaderTailerInfoListener((IMediaPlayer.OnHeaderTailerInfoListener) listener);
    }

    @After
    public void tearDown() {
        player.release();
        ShadowLooper.idleMainLooper();
        server.stop();
        System.clearProperty("wonderland.server");
    }

    /** Waits, with the clock running, until the event has come (or initialization is done). */
    private void await(String event) throws Exception {
        for (int i = 0; i < 100 && !(event.equals("initialized") ? initialized : events.contains(event)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no " + event + " in " + events, event.equals("initialized") ? initialized : events.contains(event));
    }

    private Object[] argumentsOf(String event) {
        return arguments.get(events.lastIndexOf(event));
    }

    @Test
    public void playsAnEpisodeWithPauseAndSeekToTheEndAndThenTheNext() throws Exception {
        player.setDataSource(SdkMedia.createVodInstance("100101", "10010100", false, 0));
        player.prepareAsync();
        player.start();
        await("onStarted");
        assertEquals(300000, player.getDuration());
        long position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() >= position + 5000);

        player.pause();
        await("onPaused");
        position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(position, player.getCurrentPosition());
        assertTrue(player.isPaused());

        player.start();
        player.setNextDataSource(SdkMedia.createVodInstance("100101", "10010200", false, 0));
        player.seekTo(player.getDuration() - 2000);
        await("onSeekCompleted");
        await("onPlayNext");
        assertEquals("10010200", player.getDataSource().getTvId());
        player.stop();
        await("onStopped");
        List<String> expected = Arrays.asList("onPreparing", "onPrepared", "onPaused", "onCompleted", "onPlayNext",
                "onPreparing", "onPrepared", "onStopping", "onStopped");
        List<String> order = new ArrayList<>(events);
        order.retainAll(expected);
        assertEquals(expected, order);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchesToAnotherDefinitionOfThePlayInfo() throws Exception {
        player.setDataSource(SdkMedia.createVodInstance("100101", "10010100", false, 0));
        player.prepareAsync();
        player.start();
        await("onStarted");
        List<VideoStream> streams = (List<VideoStream>) argumentsOf("onVideoStreamListUpdated")[2];
        List<AudioStream> audios = (List<AudioStream>) argumentsOf("onAudioStreamListUpdated")[2];
        assertEquals(3, streams.size());
        assertFalse("a free album's streams need no VIP", streams.get(0).isVip());
        assertEquals(4, ((BitStream) argumentsOf("onBitStreamSelected")[2]).getDefinition());

        assertEquals(0, player.switchBitStream(new BitStream(streams.get(0), audios.get(0))).unSupportedType());
        // A second switch while the first runs is refused.
        assertTrue(player.switchBitStream(new BitStream(streams.get(1), audios.get(0))).unSupportedType() != 0);
        await("OnBitStreamChanged");
        assertEquals(1, ((BitStream) argumentsOf("OnBitStreamChanged")[2]).getDefinition());
    }

    @Test
    public void reportsAVideoWithoutPlayInfoAsAnError() throws Exception {
        player.setDataSource(SdkMedia.createVodInstance("999", "999", false, 0));
        player.prepareAsync();
        await("onError");
        assertEquals(404, ((ISdkError) argumentsOf("onError")[2]).getCode());
    }

    @Test
    public void skipsTheHeadAndTailWhenAsked() throws Exception {
        player.setSkipHeadAndTail(true);
        player.setDataSource(SdkMedia.createVodInstance("100101", "10010100", false, 0));
        player.prepareAsync();
        player.start();
        await("onStarted");
        Object[] headTail = argumentsOf("onHeaderTailerInfoReady");
        assertTrue(player.getCurrentPosition() >= (Integer) headTail[2]);
        player.seekTo((Integer) headTail[3] - 1000);
        await("onCompleted");
        assertEquals((long) (Integer) headTail[3], player.getCurrentPosition());
    }

    @Test
    public void playsFasterAtAHigherRate() throws Exception {
        player.setDataSource(SdkMedia.createVodInstance("100101", "10010100", false, 0));
        player.prepareAsync();
        player.start();
        await("onStarted");
        assertEquals(0, player.setRate(200).unSupportedType());
        // The core gets the rate on the player's work thread.
        for (int i = 0; i < 100 && player.getRate() != 200; i++) {
            Thread.sleep(20);
        }
        long position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() >= position + 10000);
    }

    @Test
    public void playsThePcmAudioOfAPauseAdThroughAnAudioTrack() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigProvider.getInstance().updateForcedParams(Collections.singletonMap("support_sound_pool", "true"));
        List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
        byte[] pcm = new byte[1600];
        AudioPlayManager.getInstance().playAudio(new AudioBuffer(pcm.length, pcm,
                "{\"sampleRate\":8000,\"sampleBit\":16,\"channelCount\":1}"));
        for (int i = 0; i < 100 && written.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(pcm.length, written.get(0).length);
        AudioPlayManager.getInstance().stopAudio();
    }
}
