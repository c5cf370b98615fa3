/*
 * Runs full-screen playback of one EPGData taken from the launching intent. A presenter loads
 * album and IP data and answers through the PlayerView methods. A shared player instance reports
 * through playerListener, and those callbacks update a PlayerPanelController, whose PanelListener
 * turns user actions back into player calls. setLoading is the common gate before playback: it
 * checks PlayerTimeManager's time and episode limits, mutes and locks when a limit is hit, and
 * otherwise prepares and starts the player and applies a stream choice deferred until login or
 * VIP. The error type stored on the panel controller steers key handling, dialogs and login flows,
 * while bus receivers active between onStart and onStop pause and resume playback around dialogs
 * and account changes.
 */
package com.bralazo.wonderland.app.epg.player;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.norlelor.video.lib.share.utils.ContextBasedDialogStateHolder;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.player.contract.PanelListener;
import com.bralazo.wonderland.app.epg.player.contract.PlayerPresenter;
import com.bralazo.wonderland.app.epg.player.contract.PlayerView;
import com.bralazo.wonderland.app.epg.player.presenter.PlayerPresenterImpl;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.player.PlayerListener;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.RoundCornerView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.HashMap;
import java.util.List;

import base.android.app.core.utils.IntentUtils;

/**
 * Routed by path, so other screens open this activity through the router with an "epgdata" extra
 * rather than by class.
 */
@Route(path = "/detail/player")
public class PlayerActivity extends QBaseActivity implements PlayerView {

    private static String TAG = "PlayerActivity";

    /**
     * Created in initPlayer; it loads data for the chosen episode and reports back through
     * showAlbumList, showIpList, showAlbumInfo, showDataModel and showEpgData.
     */
    private PlayerPresenter presenter;
    private PlayerPanelController panelController;
    /**
     * Shared instance from PlayerController.getInstance(); setLoading calls init again with this
     * activity's listener and panel before every prepare.
     */
    private IGalaVideoPlayer player = PlayerController.getInstance();
    /**
     * Episode currently shown, set only through showAlbumInfo; while null, setLoading returns
     * without playing and chooseEpgData treats any choice as a new episode.
     */
    private EPGData epgData;

    /**
     * Passed to every player.init call and never changed in this class.
     */
    private VideoScreenMode screenMode = VideoScreenMode.FULLSCREEN;

    /**
     * Set in setLoading when a deferred stream of definition 5 is applied, and cleared by the next
     * onBitStreamChanged, which then shows the switch toast once.
     */
    private boolean pendingHighDefinition = false;
    private FrameLayout guideLayout;
    /**
     * The single lock dialog; showLockDialog dismisses any previous one first, and both callbacks
     * of showBuyVipDialog dismiss and null it.
     */
    private XiaoqiUnlockDialog dialog;
    /**
     * Holds player.getDefinition() as read in onPrepared; the value 2 makes onPrepared lock the
     * panel and makes chooseEpgData hide the panel instead of sending the buy pingback.
     */
    private int playerState;
    /**
     * elapsedRealtime of the last accepted chooseEpgData call, used to drop repeated choices
     * within 500 ms.
     */
    private long lastChooseTime;

    /**
     * All four receivers are registered in onStart and unregistered in onStop, so they act only
     * while the activity is started.
     */
    private DialogPopReceiver dialogPopReceiver = new DialogPopReceiver();
    private DialogDismissReceiver dialogDismissReceiver = new DialogDismissReceiver();
    private LoginSuccessReceiver loginSuccessReceiver = new LoginSuccessReceiver();
    private VipSuccessReceiver vipSuccessReceiver = new VipSuccessReceiver();

    private String pingbackPage = "qygkids_fullplayer";
    /**
     * Created in initParams with "from" set; several handlers overwrite its "fc" and
     * "login_babel_s" keys before sending, so a value written by one path stays in the map until
     * another path replaces it.
     */
    private HashMap<String, Object> pingbackParams;

    // 记录未登录下切档位时，保存的档位
    private VideoStream pendingStream;

    /**
     * Extends EmptyPlayerListener, so callbacks not overridden here do nothing beyond the base
     * behaviour.
     */
    private PlayerListener playerListener = new PlayerController.EmptyPlayerListener() {

        @Override
        public void onStart() {
            // setLoading(false) reruns the limit gate with isNewPage false, so a lock found at
            // this point mutes and marks LOCK without opening the dialog.
            setLoading(false);
        }

        @Override
        public void onPrepared() {
            // Definition value 2 locks the panel and sets its seek target to the time already
            // watched.
            playerState = player.getDefinition();
            long watchedTime = player.getPlaybackTime();
            if (playerState == 2) {
                panelController.setLocked(true);
                panelController.setSeekTarget(watchedTime);
            }
        }

        @Override
        public void onComplete() {
            // On completion the player is resumed and the panel is pointed at the player's current
            // episode data.
            player.resume();
            EPGData epgData = player.getEpgData();
            showAlbumInfo(epgData);
        }

        @Override
        public void onBitStreamChanged(BitStream stream) {
            // The panel always shows the stream the player reports; the toast appears only when a
            // deferred definition-5 choice set the flag.
            panelController.setChosenStream(stream);
            if (pendingHighDefinition) {
                pendingHighDefinition = false;
                panelController.showSwitchStreamToast(stream);
            }
        }

        @Override
        public void onSeekComplete(int adType) {
            super.onSeekComplete(adType);
            //隐藏popupwindow
            if (adType == 1001 || adType == 1000) {
                panelController.hidePanel();
            }

        }

        @Override
        public void onProgress(int adType) {
            super.onProgress(adType);

            if (adType == 1001 || adType == 1000) {
                panelController.showPanel();
            }

        }

        @Override
        public void onStopped() {
            // Playback time limits are rechecked whenever playback stops.
            PlayerTimeManager.getInstance().checkPlayTime();
        }

        @Override
        public void onLocationChanged(double x, double y) {
            super.onLocationChanged(x, y);
        }

        @Override
        public void onVideoStreams(List<VideoStream> streams) {
            panelController.setVideoStreams(streams);
        }

        @Override
        public void onBitStreamSelected(BitStream bitStream) {
            panelController.showSwitchStreamToast(bitStream);
            panelController.setChosenStream(bitStream);
        }

        @Override
        public void onLoading(boolean isNewPage) {
            // Marks the panel as playing only once the player has episode data, and records the
            // current episode's qipuId as the last played.
            if (player.getEpgData() != null) {
                panelController.setPlaying(true);
            }

            if (epgData != null) {
                PlayerTimeManager.getInstance().setLastPlayQipuId(epgData.qipuId);
            }

            // The panel and progress bar are refreshed only in full-screen mode, and the first-run
            // guide is considered on every load.
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                panelController.showPanel();
                updateProgress();
            }
            showGuideIfNeeded();
        }

        @Override
        public void onEpgChanged(EPGData epgData) {
            super.onEpgChanged(epgData);
        }

        @Override
        public void onAudioStreams(List<AudioStream> streams) {
            // 填充音轨
            panelController.setAudioStreams(streams);
        }

        @Override
        public void onBuffering() {

            // With an episode limit, the album episode is counted (true flag) before any error
            // check, so the lock button reflects the new count.
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() && player.getAlbumEpgData() != null) {
                PlayerTimeManager.getInstance().tryAddEpisode(player.getAlbumEpgData().qipuId, true);
                panelController.refreshLockButton();
            }

            // A BOSS error stops playback and is mapped by handleError; otherwise, if counting the
            // episode just reached the limit, the player is muted, the episode info is shown and
            // playback is released as a locked state.
            if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
                releasePlayer();
                handleError();
            } else {
                panelController.resetSeekBar();
                if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                    player.setMuted(true);
                    player.resume();
                    EPGData epgData = player.getEpgData();
                    showAlbumInfo(epgData);
                    releasePlayer();
                    handleError();
                }
            }
        }

        @Override
        public boolean onError(String errorCode) {
            // Error code "A10001" adds a tip toast for 2000 ms; every error then releases the
            // player and maps its type through handleError, and false is returned to the caller.
            if (errorCode != null && errorCode.equals("A10001")) {
                ToastUtils.showToast(AppContextHolder.getInstance().getContext(),
                        R.string.player_error_code_too_many_users_tip, 2000);
            }
            releasePlayer();
            handleError();
            return false;
        }
    };
    private RoundCornerView videoPanel;
    private ImageView buyVipTipView;
    /**
     * Receives panel actions; each one is forwarded to the player, the presenter, the login flow
     * or the limit dialogs.
     */
    private final PanelListener panelListener = new PanelListener() {
        @Override
        public void onLoopChanged(boolean loop) {
            player.setLooping(loop);
        }

        @Override
        public void onEpgSelected(EPGData data, int pos) {
            chooseEpgData(data, true);
        }

        @Override
        public void onSeekChanged(long position) {
            LogUtils2.i(TAG, "onSeekChanged position: " + position);
            // The panel position is multiplied by 1000 before seekTo, for example 90 becomes
            // 90000.
            player.seekTo(position * 1000L);
        }

        @Override
        public void onBitStreamChosen(VideoStream videoStream, AudioStream audioStream, String ratio) {
            LogUtils2.i(TAG, "onBitStreamChosen: " + videoStream);
            // Ctrl type 1 needs a login: when logged out, the stream is kept in pendingStream, the
            // login dialog opens and the method returns. A logged-in user falls through and the
            // stream is applied at once.
            if (videoStream.getCtrlType() == 1) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    pendingStream = videoStream;
                    jumpToLoginDialog("fullplayer_menu_definition", "qygkids_login");
                    BabelPingback.sendClick(pingbackPage,
                            "fullplayer_menu_definition",
                            "qygkids_login");
                    return;
                }
            } else if (videoStream.getCtrlType() == 0 && !UserManager.getInstance().isVip()) {
                pendingStream = videoStream;
                pingbackParams.put("fc", "bc3ac70197bae145");
                pingbackParams.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage,
                        "fullplayer_menu_definition",
                        "qygkids_buyvip"));
                sendPingbackWithPage(pingbackParams, pingbackPage, "fullplayer_menu_definition");

                String button = UserManager.getInstance().isLoggedIn() ? "qygkids_buyvip" :
                        "qygkids_login";
                BabelPingback.sendClick(pingbackPage, "fullplayer_menu_definition", button);
                return;
            }
            setBitStream(videoStream, audioStream);
        }

        @Override
        public void onLoadIpAlbum(EPGData epgData) {
            panelController.clearAlbumData();
            // The IP id is the current episode's parentId, falling back to its qipuId when
            // parentId reads "0" or is empty; this needs the activity's epgData to be non-null.
            String qpId = String.valueOf(PlayerActivity.this.epgData.parentId);
            if (StringUtils2.isEmpty(qpId) || StringUtils2.equals("0", qpId)) {
                qpId = String.valueOf(PlayerActivity.this.epgData.qipuId);
            }
            presenter.loadIpAlbum(epgData, qpId);
        }

        @Override
        public void onBuyVipClick() {
            String button = UserManager.getInstance().isLoggedIn() ? "qygkids_vip" :
                    "qygkids_login";
            // Builds its own map, so the shared pingbackParams is left unchanged here.
            HashMap<String, Object> params = new HashMap<>();
            params.put("fc", "9cd2f1b308a0f214");
            params.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage,
                    "fullplayer_menu_buyvip", button));
            sendPingbackWithPage(params, pingbackPage, "fullplayer_menu_buyvip");
        }

        @Override
        public void onReviewClick() {
            pingbackParams.put("fc", "b64b30705005e864");
            sendPingbackWithPage(pingbackParams, pingbackPage, "qygkids_review");
        }

        @Override
        public void onPlay() {
            player.start();
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onRefreshProgress() {
            // Progress is refreshed only while playing or paused, so idle or released states keep
            // the last bar.
            if (player.isPlaying() || player.isPaused()) {
                updateProgress();
            }
        }

        @Override
        public void onSeekRequest(final long timeLimit, final long episodeLimit, String type) {
            // Despite the name, this sets play limits rather than a position. When a limit already
            // exists, the change must pass UnlockTimeDialog; if playback is currently locked,
            // success also clears the loading state. With no limit in force, the new one applies
            // directly.
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() || PlayerTimeManager.getInstance().hasTimeLimit()) {
                final UnlockTimeDialog dialog = new UnlockTimeDialog(PlayerActivity.this);
                if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
                    dialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
                        @Override
                        public void onSuccess() {
                            seekTo(timeLimit, episodeLimit);
                            setLoading(false);
                        }

                        @Override
                        public void onWrongAnswer() {
                        }
                    });
                } else {
                    dialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
                        @Override
                        public void onSuccess() {
                            seekTo(timeLimit, episodeLimit);
                        }

                        @Override
                        public void onWrongAnswer() {
                        }
                    });
                }
                dialog.show();

            } else {
                seekTo(timeLimit, episodeLimit);
            }
        }
    };

    private void showGuideIfNeeded() {
        // Shown on the very first load, then again only on a day different from the last showing
        // while fewer than 3 showings are counted: for example count 1 last shown yesterday shows
        // and becomes 2, while count 3 never shows again.
        int showNum = PlaySetDataManager.getInstance().getGuideShowNum();
        long time = PlaySetDataManager.getInstance().getGuideShowTime();
        if (showNum == 0 || (showNum < 3 && !CalendarHelper.isSameDay(time))) {
            // Lollipop and later get the normal background; older systems use the low-version
            // drawable through the deprecated setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                guideLayout.setBackground(getResources().getDrawable(R.drawable.player_guide_bg));
            } else {
                guideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.player_guide_bg_low_version_sys));
            }
            PlaySetDataManager.getInstance().setGuideShowNum(showNum + 1);
            guideLayout.setVisibility(View.VISIBLE);
            BabelPingback.sendBlock(pingbackPage, "fullplayer_tips");
            showGuide();
            // The show time is stored after the guide starts, and showGuide hides it again after 3
            // seconds.
            PlaySetDataManager.getInstance().setGuideShowTime(System.currentTimeMillis());
        }
    }

    // ctrl type 1 needs login, ctrl type 0 needs VIP
    private static boolean resolveGate(VideoStream stream, boolean loggedIn, boolean isVip) {
        // Any ctrl type other than 1 or 0 is ungated; the only caller checks the stream deferred
        // in setLoading.
        if (stream.getCtrlType() == 1) return loggedIn;
        if (stream.getCtrlType() == 0) return isVip;
        return true;
    }

    private void chooseEpgData(EPGData epgData, boolean needResetVideoPlayer) {
        long currentTime = SystemClock.elapsedRealtime();
        // Math.abs makes the 500 ms window work whichever value is larger; lastChooseTime is
        // updated before the null check, so a null choice also starts a new window.
        if (Math.abs(lastChooseTime - currentTime) < 500) {
            return;
        }
        lastChooseTime = SystemClock.elapsedRealtime();
        LogUtils2.iJoin(TAG, "isAlbumRow: ", needResetVideoPlayer,
                ", chooseNewEpgData: ", epgData);
        if (epgData == null) {
            LogUtils2.e(TAG, "chooseNewEpgData error, epgData is null");
            return;
        }
        // 更新换选集的错误原因
        PlayerSdkManager.getInstance().updateSdkPingbackField("cause", "videoChange");

        // Choosing the episode already shown does not reload; it acts on the panel's current error
        // type instead: buy pingback, retry, panel mode switch, lock dialog or login dialog.
        if (this.epgData != null && this.epgData.qipuId == epgData.qipuId) {
            if (panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_BUY)) {
                pingbackParams.put("fc", "8d238241c57281d2");
                if (playerState == 2) {
                    panelController.hidePanel();
                } else {
                    sendPingback(pingbackParams);
                }
            } else if (panelController.checkErrorType(PlayerPanelController.ErrorType.OTHER)) {
                setLoading(false);
            } else if (panelController.checkErrorType(PlayerPanelController.ErrorType.NO_ERROR)) {
                panelController.switchPanelMode(PlayerPanelController.PanelMode.OTHER);
            } else if (panelController.checkErrorType(PlayerPanelController.ErrorType.LOCK)) {
                showLockDialog();
            } else if (panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_LOGIN)) {
                jumpToLoginDialog("qygkids_need_login", "");
            }
        } else {
            // A different episode always stops the player first. It is playable unless it came
            // from the album row as a non-movie EPISODE: with needResetVideoPlayer true, type
            // EPISODE and isMovie false, canPlay is false.
            player.stop();
            BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
            boolean canPlay = !needResetVideoPlayer || mediaType != BuildConstants.MediaType.EPISODE
                    || BuildUtil.isMovie(epgData);
            if (canPlay) {
                // playable
                panelController.setErrorType(PlayerPanelController.ErrorType.NO_ERROR);
                // The playable path clears the shown episode and panel data and lets the presenter
                // load the new one, which later arrives through showAlbumInfo.
                releasePlayer();
                showAlbumInfo(null);
                panelController.clearAllData();
                presenter.startLoadData(epgData);
            } else if (panelController.checkErrorType(PlayerPanelController.ErrorType.LOCK)) {
                showAlbumInfo(epgData);
                showLockDialog();
            } else {
                panelController.setErrorType(PlayerPanelController.ErrorType.NO_ERROR);
                releasePlayer();
                showAlbumInfo(epgData);
                setLoading(true);
            }
            // Looping is switched off for every newly chosen episode.
            player.setLooping(false);
        }
    }

    private void clearGuideTimer() {
        // Drops a pending guide-hide task; it is called before a new one is posted and on destroy.
        LogUtils2.i(TAG, "clearHandlerMessage: ");
        if (hideGuideRunnable != null) {
            handler.removeCallbacks(hideGuideRunnable);
            hideGuideRunnable = null;
        }
    }

    private void handleLock(boolean showDialog) {
        // Locking mutes instead of stopping; the dialog opens only when asked, which setLoading
        // ties to isNewPage.
        player.setMuted(true);
        panelController.setErrorType(PlayerPanelController.ErrorType.LOCK);
        if (showDialog) {
            showLockDialog();
        }
    }

    private void handleError() {
        LogUtils2.i(TAG, "handleError");
        // Error kinds are checked in order BOSS, LOCK, LOGIN, OTHER, and only the first match is
        // handled.
        if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
            PlayerTimeManager.getInstance().checkPlayTime();
            pingbackParams.put("fc", "8d238241c57281d2");
            pingbackParams.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage,
                    "qygkids_VIP",
                    ""));
            panelController.setErrorType(PlayerPanelController.ErrorType.NEED_BUY);
            buyVipTipView.setVisibility(View.VISIBLE);
            // The buy tip stays up and the buy flow starts after 5 seconds unless a BACK or ENTER
            // key in dispatchKeyEvent removes this runnable first.
            uiHandler.postDelayed(buyVipRunnable, 5000);
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
            panelController.setErrorType(PlayerPanelController.ErrorType.LOCK);
            showLockDialog();
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOGIN)) {
            panelController.setErrorType(PlayerPanelController.ErrorType.NEED_LOGIN);
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.OTHER)) {
            panelController.hidePanel();
            panelController.setErrorType(PlayerPanelController.ErrorType.OTHER);
        }
    }

    /**
     * Posts only buyVipRunnable; the guide timer uses the separate handler field.
     */
    Handler uiHandler = new Handler();
    Runnable buyVipRunnable = new Runnable() {
        @Override
        public void run() {
            // Rewrites login_babel_s before sending, since other paths may have replaced it in the
            // shared map.
            pingbackParams.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage,
                    "qygkids_VIP",
                    ""));
            sendPingback(pingbackParams);
        }
    };


    private void seekTo(long timeLimit, long episodeLimit) {
        // Stores the new time and episode limits, refreshes the lock button and reruns the gate
        // without a dialog.
        PlayerTimeManager.getInstance().setLimit(timeLimit, episodeLimit);
        panelController.refreshLockButton();
        setLoading(false);
    }


    private boolean hasNoDialog() {
        // Lets the dismiss receiver resume only after the last open dialog has closed.
        return ContextBasedDialogStateHolder.hasNoDialog(this);
    }

    private Runnable hideGuideRunnable;

    private void initPlayer() {
        // The presenter is bound to this view before loading, and player.init needs videoPanel and
        // panelController, so initViews must run first.
        presenter = new PlayerPresenterImpl();
        presenter.onCreate();
        presenter.setView(this);
        presenter.startLoadData(jumpEpgData);
        player.init(this, playerListener, videoPanel, screenMode);
        panelController.setPlayerCallback(panelListener);
    }

    @ParamsType(Object = "epgdata")
    private void parseIntentData() {
        // Reads the "epgdata" extra from whatever intent is current; onNewIntent replaces the
        // intent before calling this.
        jumpEpgData = IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
    }

    private void initParams() {
        // Must run before any handler writes "fc" or "login_babel_s" into this map.
        pingbackParams = new HashMap<>(1);
        pingbackParams.put("from", "trysee");
    }

    private void initViews() {
        setPingbackPage(pingbackPage);
        buyVipTipView = (ImageView) findViewById(R.id.buy_vip_tip_panel);
        videoPanel = (RoundCornerView) findViewById(R.id.player_video_panel);
        FrameLayout controllerLayout = (FrameLayout) findViewById(R.id.player_function_panel);
        panelController = new PlayerPanelController(this, controllerLayout, pingbackPage);
        guideLayout = (FrameLayout) findViewById(R.id.fl_player_guide);
        FocusView focusView = (FocusView) findViewById(R.id.epg_player_focus_view);
        CardFocusHelper cardFocusHelper = new CardFocusHelper(focusView);
        // Focus helper for the player focus view, set to version 2.
        cardFocusHelper.setVersion(2);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: layout before findViewById, params before handlers, views before the
        // player that uses panelController and videoPanel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        parseIntentData();
        initParams();
        initViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending guide-hide task so it does not fire after destroy.
        clearGuideTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes parseIntentData read the new extra; only jumpEpgData changes here, and
        // nothing is reloaded, so the new value is used by later setLoading and showEpgData calls.
        setIntent(intent);
        parseIntentData();

    }

    private void jumpToLogin(String block, String button) {
        // Opens the login flow as an H5 page with babel parameters for the given block and button;
        // jumpToLoginDialog is the same but uses the dialog show type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage, block, button));
        UserLoginModel loginModel = UserLoginModel
                .builder()
                .showType(UserLoginHelper.LoginShowType.TYPE_H5)
                .jumpH5Map(map)
                .build();
        UserLoginHelper.getInstance().login(this, loginModel);
    }

    private void sendPingback(HashMap<String, Object> params) {
        // Sends with an empty page and block.
        doSendPingback(params, "", "");
    }

    private void sendPingbackWithPage(HashMap<String, Object> map, String page, String block) {
        doSendPingback(map, page, block);
    }

    private void doSendPingback(HashMap<String, Object> map, String page, String block) {
        // Every pingback helper here ends in this call: it sets the LoginRouter page config, then
        // starts its login flow with the given map.
        LoginRouter.setPageConfig(page, block);
        LoginRouter.startLogin(this, map, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the player rather than pausing it, so onResume has to rebuild playback
        // through setLoading.
        releasePlayer();
        panelController.pausePlayback();
    }

    private void pausePlayer() {
        LogUtils2.i(TAG, "pausePlayer");
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        panelController.resumePlayback();
        // Account data is pushed to the player first; in the NEED_BUY state playback is not
        // restarted, so the buy tip and its timer stay as they are.
        if (!panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_BUY)) {
            setLoading(true);
        }
    }



    private void refreshUserInfo() {
        // Gives the player the current uid, auth cookie and VIP JSON, so later prepares run with
        // the current account.
        String cookie = UserManager.getInstance().getAuthCookie();
        String uid = UserManager.getInstance().getUid();
        String vipInfo = UserManager.getInstance().getVipDataJson();
        player.setPlayParams(uid, cookie, vipInfo);
    }

    private void updateProgress() {
        panelController.refreshSeekBar(player.getDuration(),
                player.getCurrentPosition(),
                player.getCachePercent()
        );
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On ACTION_DOWN, the checks run in order: LOCK reopens the lock dialog for any key but
        // BACK; ENTER or center in NEED_LOGIN opens H5 login; BACK with the buy tip visible
        // cancels the delayed buy flow and skips the panel; ENTER with NEED_BUY and the tip
        // visible starts that flow now.
        logKeyEvent(event);
        suppressKeyLog = true;
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (panelController.checkErrorType(PlayerPanelController.ErrorType.LOCK)
                    && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                showLockDialog();
                return true;
            }
            if (panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_LOGIN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                jumpToLogin("", "");
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && buyVipTipView.getVisibility() == View.VISIBLE) {
                uiHandler.removeCallbacks(buyVipRunnable);
                return super.dispatchKeyEvent(event);
            }
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) &&
                    panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_BUY) &&
                    buyVipTipView.getVisibility() == View.VISIBLE) {
                pingbackParams.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage,
                        "qygkids_VIP",
                        ""));
                sendPingback(pingbackParams);
                uiHandler.removeCallbacks(buyVipRunnable);
                return true;
            }
        }
        // The panel gets keys only when the player is ready and the panel is visible; the idle
        // timer is reset for every event that reaches here, key-ups included.
        if (player.isReady() && panelController.isPanelVisible()) {
            consumed = panelController.handleKeyEvent(event);
        }
        panelController.resetIdleTimer();

        if (!consumed) {
            consumed = super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    private void releasePlayer() {
        LogUtils2.i(TAG, "releasePlayer");
        // Releases the shared player; a later setLoading calls init and prepare again.
        player.release();
    }

    private void setBitStream(VideoStream videoStream, AudioStream audioStream) {
        LogUtils2.i(TAG, "setBitStream: " + videoStream);
        // The player always receives the streams; for any definition other than 10 the panel
        // selection is also set here, using an empty AudioStream when none is given.
        player.setStreams(videoStream, audioStream);

        if (videoStream.getDefinition() != 10) {
            AudioStream stream = audioStream == null ? new AudioStream() : audioStream;
            BitStream bitStream = new BitStream(videoStream, stream);
            panelController.setChosenStream(bitStream);
        }
    }




    @Override
    public void setLoading(boolean isNewPage) {
        LogUtils2.iJoin(TAG, "playCurrentVideo isNewPage： ", isNewPage);
        if (epgData == null) {
            return;
        }

        if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            handleLock(isNewPage);
            return;
        }
        if (PlayerTimeManager.getInstance().hasEpisodeLimit() && PlayerControllerHelper.isFeatureEnabled()) {
            PlayerTimeManager.getInstance().tryAddEpisode(epgData.qipuId, false);
            panelController.refreshLockButton();
            if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                handleLock(isNewPage);
                return;
            }
        }
        panelController.refreshLockButton();
        panelController.setErrorType(PlayerPanelController.ErrorType.NO_ERROR);
        DetailDataRequest.applyHistory(epgData);
        player.init(PlayerActivity.this, playerListener, videoPanel, screenMode);
        player.prepareEpgData(epgData, jumpEpgData == null ? 0L : jumpEpgData.chnId);
        player.start();


        // A stream deferred by onBitStreamChosen is applied once resolveGate allows it, for
        // example a ctrl-type-0 choice made before VIP is applied by the setLoading(true) after
        // VIP success. It is cleared either way, so a choice still denied is dropped.
        if (pendingStream != null) {
            boolean loggedIn = UserManager.getInstance().isLoggedIn();
            boolean isVip = UserManager.getInstance().isVip();
            boolean allowed = resolveGate(pendingStream, loggedIn, isVip);
            if (allowed) {
                if (pendingStream.getDefinition() == 5) {
                    pendingHighDefinition = true;
                }
                if (panelController != null) {
                    // 使用按钮点击时缓存的 videoStream + 当前 audio streams 选中的 index
                    setBitStream(pendingStream, panelController.getCurrentAudioStream());
                }
            }
            pendingStream = null;
        }
    }

    @Override
    public void showAlbumList(List<EPGData> list) {
        // Empty lists are ignored, so the panel keeps its previous IP list.
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        LogUtils2.i(TAG, "setIpListData: " + list.size());
        panelController.setIpListData(list);
    }

    @Override
    public void showIpList(List<EPGData> epgDataList, String epgData) {
        LogUtils2.i(TAG, epgDataList);
        panelController.setIpAlbumData(epgDataList, epgData);
    }

    @Override
    public void showAlbumInfo(EPGData epgData) {
        // The only writer of the activity's epgData; passing null clears both it and the panel's
        // episode.
        this.epgData = epgData;
        panelController.setEpgData(epgData);
    }

    @Override
    public void showDataModel(EPGDataModel model) {
        // Models flagged as BI data are not bound to the panel.
        if (model.isBiData()) {
            return;
        }
        panelController.bindDataModel(model);
    }

    @Override
    public void showEpgData(EPGData epgData) {
        LogUtils2.i(TAG, "onAlbumEpgData: " + epgData);
        // When no album data arrives and the launching item is a movie, the launching item itself
        // becomes the album data.
        if (epgData == null && BuildUtil.isMovie(jumpEpgData)) {
            epgData = jumpEpgData;
        }
        PlayerControllerHelper.setAlbumEpgData(epgData);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterBusEvents in onStop, so the four receivers act only while the
        // activity is started.
        registerBusEvents();
    }

    private void registerBusEvents() {
        EventBusImpl.getDefault().registerForName("on_dialog_pop_event", dialogPopReceiver);
        EventBusImpl.getDefault().registerForName("on_dialog_dismiss_event", dialogDismissReceiver);
        EventBusImpl.getDefault().registerForName("login_success_event", loginSuccessReceiver);
        EventBusImpl.getDefault().registerForName("vip_success_event", vipSuccessReceiver);

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBusEvents();
    }

    private void unregisterBusEvents() {
        EventBusImpl.getDefault().unregisterName("on_dialog_pop_event", dialogPopReceiver);
        EventBusImpl.getDefault().unregisterName("on_dialog_dismiss_event", dialogDismissReceiver);
        EventBusImpl.getDefault().unregisterName("login_success_event", loginSuccessReceiver);
        EventBusImpl.getDefault().unregisterName("vip_success_event", vipSuccessReceiver);

    }

    private class DialogPopReceiver implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String s) {
            LogUtils2.iJoin(TAG, "DialogPoppingReceiver hasNoDialog: ", hasNoDialog());
            // Any dialog popping pauses playback, whether or not other dialogs are open.
            pausePlayer();
        }
    }

    private class DialogDismissReceiver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.iJoin(TAG, "DialogDismissReceiver hasNoDialog: ", hasNoDialog());
            // Playback restarts without a dialog only when not in NEED_BUY and no dialog remains;
            // a NEED_LOGIN state with the user still logged out stays stopped.
            if (!panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_BUY) &&
                    hasNoDialog()) {
                if (panelController.checkErrorType(PlayerPanelController.ErrorType.NEED_LOGIN)
                        && !UserManager.getInstance().isLoggedIn()) {
                    return;
                }
                setLoading(false);
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class LoginSuccessReceiver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String data) {
            // Only refreshes account data for the player; playback is restarted by the dismiss
            // receiver or by the next setLoading.
            LogUtils2.i(TAG, "detail receive login success.");
            refreshUserInfo();
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class VipSuccessReceiver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String data) {
            LogUtils2.i(TAG, "detail receive vip info.");
            // Acts only if the account is now VIP: the tip is hidden, the lock is reset and
            // playback restarts with isNewPage true.
            if (UserManager.getInstance().isVip()) {
                buyVipTipView.setVisibility(View.INVISIBLE);
                panelController.resetLockState();
                setLoading(true);
                refreshUserInfo();
            }
        }
    }

    public void showGuide() {
        // Cancels any earlier timer so a single hide task is pending; the task hides the guide
        // after 3000 ms and nulls itself so clearGuideTimer sees nothing left.
        LogUtils2.i(TAG, "showGuide: ");
        clearGuideTimer();

        hideGuideRunnable = new Runnable() {
            @Override
            public void run() {
                guideLayout.setVisibility(View.GONE);
                hideGuideRunnable = null;
            }
        };
        handler.postDelayed(hideGuideRunnable, 3_000);
    }

    private void showLockDialog() {
        // Keeps at most one lock dialog; its unlock action leads to the UnlockTimeDialog in
        // showBuyVipDialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new XiaoqiUnlockDialog(PlayerActivity.this);
        dialog.setUnlockListener(new XiaoqiUnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                showBuyVipDialog();
            }
        });
        dialog.show();
    }

    private void jumpToLoginDialog(String block, String button) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_babel_s", BabelPingback.buildParamQuery(pingbackPage, block, button));
        UserLoginModel loginModel = UserLoginModel
                .builder()
                .showType(UserLoginHelper.LoginShowType.TYPE_DIALOG)
                .jumpH5Map(map)
                .build();
        UserLoginHelper.getInstance().login(this, loginModel);
    }

    /**
     * Posts only the guide-hide task.
     */
    private final Handler handler = new Handler();


    private void showBuyVipDialog() {
        // A correct answer closes the lock dialog, clears all limits, unmutes and restarts
        // playback without a dialog. A wrong answer only closes the lock dialog, so the limits and
        // the LOCK state remain and the next non-BACK key reopens it.
        final UnlockTimeDialog dialog = new UnlockTimeDialog(PlayerActivity.this);
        dialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
            @Override
            public void onSuccess() {
                if (PlayerActivity.this.dialog != null) {
                    PlayerActivity.this.dialog.dismiss();
                    PlayerActivity.this.dialog = null;
                }
                PlayerTimeManager.getInstance().clearLimit();
                player.setMuted(false);
                setLoading(false);
            }

            @Override
            public void onWrongAnswer() {
                if (PlayerActivity.this.dialog != null) {
                    PlayerActivity.this.dialog.dismiss();
                    PlayerActivity.this.dialog = null;
                }
            }
        });
        dialog.show();
    }

}
