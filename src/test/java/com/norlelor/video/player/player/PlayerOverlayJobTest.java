package com.norlelor.video.player.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.sdk.ext.trunkad.ITrunkAdController;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.video.player.ads.CommonOverlayAdHintItem;
import com.norlelor.video.player.ads.PasterAdView;
import com.norlelor.video.player.ads.PauseAdView;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAdPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The views the player lays over the video once it has the app's overlay: front, pause, corner
 * and trunk ads, the front ad's QR panel, subtitles and the watermark. The test plays the media
 * core's part for ad items and subtitle text, which the stand-in core does not give.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerOverlayJobTest {
    private StubServer server;
    private AbsMediaPlayer player;
    private FrameLayout panel;
    private boolean started;
    private IMediaPlayer.OnStateChangedListener stateListener;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("wonderland.server", server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new FrameLayout(activity);
        activity.setContentView(panel);
        final boolean[] initialized = new boolean[1];
        PlayerSdk.getInstance().initialize(activity, Parameter.createInstance(), new PlayerSdk.OnInitializedListener() {
            public void onSuccess() {
                initialized[0] = true;
            }

            public void onFailed(ISdkError error) {
            }
        });
        await(() -> initialized[0]);
        Parameter parameter = Parameter.createInstance();
        parameter.setBoolean("f_show_water_mark", true);
        parameter.setBoolean("f_show_subtitle", true);
        player = (AbsMediaPlayer) PlayerSdk.getInstance().createPlayer(parameter);
        IVideoOverlay overlay = PlayerSdk.getInstance().createVideoOverlay(panel);
        player.setDisplay(overlay);
        // the player holds its listeners weakly, so the test keeps its own
        stateListener = (IMediaPlayer.OnStateChangedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IMediaPlayer.OnStateChangedListener.class}, (proxy, method, args) -> {
                    started |= method.getName().equals("onStarted");
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        player.setOnStateChangedListener(stateListener);
        player.setDataSource(SdkMedia.createVodInstance("100101", "10010100", false, 0));
        player.prepareAsync();
        player.start();
        await(() -> started);
    }

    @After
    public void tearDown() {
        player.release();
        ShadowLooper.idleMainLooper();
        server.stop();
        System.clearProperty("wonderland.server");
    }

    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** An ad item as the native core fills it: field by field. */
    private static AdItem ad(Object... fields) throws Exception {
        return fill(new AdItem(), fields);
    }

    private static <T> T fill(T item, Object... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            java.lang.reflect.Field field = item.getClass().getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(item, fields[i + 1]);
        }
        return item;
    }

    @Test
    public void showsTheFrontAdWithTheCoresCountdownAndSkipsItOnTheSkipEvent() throws Exception {
        PasterAdView view = find(panel, PasterAdView.class, new ArrayList<>()).get(0);
        player.notifyAdInfo(100, ad("type", 1, "id", 7, "duration", 15, "skippableTime", 15000, "adDeliverType", 2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        List<String> shown = new ArrayList<>();
        for (TextView text : find(view, TextView.class, new ArrayList<>())) {
            if (text.isShown()) {
                shown.add(text.getText().toString());
            }
        }
        assertTrue(shown.toString(), shown.contains(String.valueOf(player.getAdCountDownTime() / 1000)));

        player.getAdController().dispatchAdEvent(3303);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void showsThePauseAdWhilePausedAndHidesItOnPlay() throws Exception {
        PauseAdView view = find(panel, PauseAdView.class, new ArrayList<>()).get(0);
        player.pause();
        player.notifyAdInfo(100, ad("type", 6, "id", 8, "renderType", 2, "imageUrl", server.baseUrl() + "/pic/pause.png"));
        await(() -> view.getVisibility() == View.VISIBLE);
        player.start();
        await(() -> view.getVisibility() != View.VISIBLE);
    }

    @Test
    public void showsTheSubtitleTextAndHidesItWhenEmpty() throws Exception {
        player.notifyShowSubtitle("Hello, bear", 0);
        List<TextView> shown = new ArrayList<>();
        for (TextView text : find(panel, TextView.class, new ArrayList<>())) {
            if (text.isShown() && "Hello, bear".equals(text.getText().toString())) {
                shown.add(text);
            }
        }
        assertEquals(1, shown.size());
        player.notifyShowSubtitle("", 0);
        assertFalse(shown.get(0).isShown());
    }

    @Test
    public void showsTheWatermarkImageWhilePlayingAndHidesItWhenAsked() throws Exception {
        File file = File.createTempFile("mark", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Parameter parameter = Parameter.createInstance();
        parameter.setString("s_water_mark_path", file.getPath());
        parameter.setInt32("i_water_mark_path_pos", 1);
        player.invokeOperation(1013, parameter);
        ImageView mark = find(panel, ImageView.class, new ArrayList<>()).get(0);
        await(() -> mark.getDrawable() != null && mark.isShown());
        player.invokeOperation(1012, Parameter.createInstance());
        assertFalse(mark.isShown());
    }

    @Test
    public void showsTheCornerAdOnceItsImageIsInAndHidesItWhenItsShowTimeEnds() throws Exception {
        VideoGifAdView view = find(panel, VideoGifAdView.class, new ArrayList<>()).stream()
                .filter(ad -> ad.getPresenter() instanceof WholeConnerAdPresenter).findFirst().get();
        player.notifyAdInfo(100, ad("type", 9, "id", 9, "imageUrl", server.baseUrl() + "/pic/corner.png",
                "imageWidth", 120, "imageHeight", 60, "imageMaxWidthScale", 0.2, "imageMaxHeightScale", 0.2,
                "imageXScale", 0.8, "imageYScale", 0.2, "showDuration", 2000, "showInterval", 60000));
        await(() -> view.isOverlayShown() && find(view, GifImageView.class, new ArrayList<>()).get(0).getDrawable() != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(view.isOverlayShown());
    }

    @Test
    public void handsTheTrunkAdViewToTheMenuThatAsksAndNoneOnceCleared() throws Exception {
        ITrunkAdController ads = (ITrunkAdController) player.getAdController();
        player.notifyAdInfo(100, ad("type", 8, "id", 11, "templateType", 23, "endTipContent", "Brought by bear",
                "imageUrl", server.baseUrl() + "/pic/trunk.png"));
        NamingAdData[] given = new NamingAdData[1];
        await(() -> {
            ads.requestNamingAd(1, (type, data) -> given[0] = data);
            return given[0] != null;
        });
        assertEquals("Brought by bear", given[0].getAdTxt());
        assertTrue(find(given[0].getAdView(), GifImageView.class, new ArrayList<>()).get(0).getDrawable() != null);
        ads.handleTrunkAdEvent(4, null);
        ads.requestNamingAd(1, (type, data) -> given[0] = data);
        assertNull(given[0]);
    }

    @Test
    public void showsTheFrontAdsQRPanelWithItsCodeAndHidesItWithTheAd() throws Exception {
        AdItem.QRItem qr = fill(new AdItem.QRItem(), "url", "https://example.com/bear", "title", "Scan", "content", "Bear toys");
        player.notifyAdInfo(100, ad("type", 1, "id", 12, "duration", 15, "adDeliverType", 2, "needQR", true,
                "qrItem", qr, "clickThroughUrl", "https://example.com/bear"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        QRPanel view = find(panel, QRPanel.class, new ArrayList<>()).get(0);
        // The panel's images are the divider line and then the code.
        await(() -> view.isShown() && find(view, ImageView.class, new ArrayList<>()).size() == 2
                && find(view, ImageView.class, new ArrayList<>()).get(1).getDrawable() != null);
        player.notifyAdInfo(300, null);
        assertFalse(view.isShown());
    }

    @Test
    public void theOverlayAdHintTellsItsShowPositionOncePlaybackPassesTheRequestPosition() {
        List<Long> shown = new ArrayList<>();
        CommonOverlayAdHintItem hint = new CommonOverlayAdHintItem(5000, 8000, 1);
        hint.setOnAdHintListener(shown::add);
        for (long position = 0; position <= 10000; position += 1000) {
            hint.checkIfNotifyShowData(position);
        }
        assertEquals(Arrays.asList(8000L), shown);
    }
}
