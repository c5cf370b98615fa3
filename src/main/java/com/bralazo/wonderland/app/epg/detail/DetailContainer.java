/*
 * Drives a video detail page. It binds a player, a seek-bar control panel, a scrolling grid of
 * episode and recommendation rows, and several lock, login and VIP dialogs, and it moves the video
 * among windowed, minimal and full-screen modes. The presenter pushes loaded data in through the
 * show* methods, which set playerEpgData and fill the grid; setLoading then prepares and starts
 * the player from playerEpgData. Player callbacks in playerListener and user actions from the
 * grid, the seek bar and keys all feed back into shared state: screenMode, the main view's error
 * type, playerEpgData and the PlayerTimeManager episode and time limits. onIntentUpdated must
 * supply currentEpgData before onStart, because onStart builds every view through initViews,
 * creates the presenter and loads that item, and most other methods dereference those views.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.norlelor.video.lib.share.utils.ContextBasedDialogStateHolder;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.common.view.DetailMinVideoInfoView;
import com.bralazo.wonderland.app.epg.detail.contract.DetailPresenter;
import com.bralazo.wonderland.app.epg.detail.presenter.DetailPresenterImpl;
import com.bralazo.wonderland.app.epg.detail.view.DetailPlayerEventHandler;
import com.bralazo.wonderland.app.epg.detail.view.PlayerQRView;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCommonUtil;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.player.PlayerListener;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.LockChooseDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LockChoosePanel;
import com.bralazo.wonderland.lib.share.uicomponent.widget.RoundCornerView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;
import com.galdelin.account.AccountRegistry;

import base.android.app.core.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 详情容器View层
 *
 * 职责：
 *      1. 处理 Activity 生命周期委托 (onResume, onPause 等)
 *      2. 处理界面交互 (播放暂停, 全屏切换, 按键)
 *      3. 更新 UI 组件 (推荐列表, 进度栏, 会员角标)
 */
public class DetailContainer extends DetailPlayerEventHandler {

    private static final String TAG = "DetailContainer";

    /**
     * Only ever written as the open_times preference value when a lock-choose dialog is opened; it
     * is not compared anywhere in this class.
     */
    private static final long VIP_BUY = 9;

    /**
     * Item taken from the launching intent; it seeds the first load, gives chnId to the player and
     * pingbacks, and is reused by showAlbum for single films when the presenter delivers null.
     */
    protected EPGData currentEpgData;
    /**
     * Item the player is (or will be) playing, set only through showSubject; setLoading does
     * nothing while it is null, and the lock checks and VIP logo read it.
     */
    private EPGData playerEpgData;
    /**
     * Snapshot of the VIP state taken in onDataLoad; onPagePause compares the current state
     * against it to decide whether playback must restart with new account data.
     */
    private boolean isVip;
    /**
     * True when the user is VIP and VipCommonUtil.isLastDay2() is false at snapshot time; a change
     * in this value also triggers the restart in onPagePause.
     */
    private boolean vipStateChanged;

    /**
     * Shared map reused for every VIP or login jump that takes it. Keys such as "fc" and
     * "login_babel_s" are overwritten but never removed, so a value from an earlier jump travels
     * into later ones unless replaced. It is created in initPingbackParams.
     */
    private HashMap<String, Object> pingbackParams;

    private FrameLayout fullScreenBg;
    private RoundCornerView videoRoundView;
    private DetailMainView mainView;
    private SeekBarPanel seekBarPanel;
    private ImageView vipLogo;
    private PlayerQRView qrView;
    private DetailActivity activity;
    private DetailPresenter detailDataHandler;
    private String pageId;
    /**
     * 最小窗口所在layout
     */
    private RelativeLayout minWindowLayout;

    /** 最小窗口下的视频说明栏 */
    private DetailMinVideoInfoView minVideoInfo;

    /** 试看到vip购买面板 */
    private ViewGroup tryseeVipPanel;
    /** 购买Vip 提示面板 */
    private ImageView buyVipTipPanel;

    /** 上一次选择剧集的时间 **/
    private long lastActionTime;

    /** 需要登录或购买会员后才能切换的码流 **/
    private VideoStream pendingStream;
    /**
     * Set when a pending stream with definition 5 is applied, so the next onBitStreamChanged shows
     * a toast once and then clears the flag.
     */
    private boolean pendingBitStream = false;
    /**
     * Lets the "no_half" page type enter full screen only on the first onDataLoad; third-party
     * launches bypass it (see onDataLoad).
     */
    private boolean needEnterFullOnResume = true;

    /**
     * Player shared through PlayerController.getInstance(); screenMode below mirrors the mode this
     * class last requested, while player.getScreenMode() is asked where the player's own view
     * matters.
     */
    private IGalaVideoPlayer player = PlayerController.getInstance();
    private VideoScreenMode screenMode = VideoScreenMode.WINDOWED; // 设置初始状态为窗口模式
    /**
     * Last definition value reported in onPrepared.
     */
    private int playState;

    protected String pageType = PingbackUtil.PAGE_TYPE.OTHER.getValue();

    /**
     * Set from the intent's "from" extra; once true it forces full screen on every onDataLoad and
     * the fixed-size window layout in enterSmallWindowMode.
     */
    private boolean fromThirdParty = false;

    /**
     * Holds a BI-recommendation model only until its show pingback is sent by reportBiRecShow,
     * then is cleared so the pingback goes out once per model.
     */
    private EPGDataModel biRecModel = null;

    /**
     * Bound to the looper of the thread that builds this object; it schedules hideTipRunnable, and
     * the key handler cancels it when the tip is dismissed early.
     */
    Handler handler = new Handler();

    /**
     * Fires five seconds after handleBossError shows the buy-VIP tip: it hides the tip and opens
     * the VIP page with the shared params. BACK or centre keys cancel it when they handle the tip
     * themselves.
     */
    Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            buyVipTipPanel.setVisibility(View.GONE);
            pingbackParams.put("login_babel_s",
                    BabelPingback.buildParamQuery(pageId, "qygkids_VIP", ""));
            jumpToVipPage(pingbackParams);
        }
    };

    /**
     * At most one unlock-confirm dialog is held; showTimeLockDialog dismisses the previous one
     * before creating another, and the unlock callbacks clear it.
     */
    private XiaoqiUnlockDialog confirmDialog;

    /**
     * Set each time a lock-choose dialog is opened from the grid or seek bar; applyPurchasedTime
     * dismisses it, so a limit choice must come through one of those dialogs.
     */
    private LockChooseDialog timeLockDialog;

    /**
     * Receives grid events from DetailMainView: scrolling, selection and clicks, focus moves onto
     * and off the player row, and the full-screen timer. It turns them into playback, mode changes
     * and pingbacks.
     */
    private DetailMainView.ViewCallback mainViewListener = new DetailMainView.ViewCallback() {

        /**
         * 防止dataList更新多次造成不必要的autoDismiss
         */
        boolean miniShown = false;

        // Opens the login flow with a fixed "fc" value after recording the page and the card block
        // from VipCommonUtil.cardParams for LoginRouter.
        @Override
        public void onLoadMore() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fc", "bfc52f15546e16b6");
            LoginRouter.setPageConfig(pageId, VipCommonUtil.cardParams.get("block"));
            LoginRouter.startLogin(activity, params, true);
        }

        // Only when PlayerControllerHelper.isFeatureEnabled() is false: resets and pauses the
        // player during scrolling.
        @Override
        public void onScrollStarted(ViewGroup parent) {
            LogUtils.d(TAG, "onScrollStart");

            if (!PlayerControllerHelper.isFeatureEnabled()) {
                player.reset();
                pausePlayer(); // 滚动时候暂停,否则卡顿
            }
        }

        // Under the same feature check, and only when the adapter is ready, sends the buy-VIP
        // block pingback and runs pausePlayerAndCheckVip, which restarts playback unless purchase
        // is required.
        @Override
        public void onScrollStopped(ViewGroup parent) {
            LogUtils.i(TAG, "OnScrollListener, onScrollStop mAdapter.isPlayerRowVisible()=",
                    mainView.isAdapterReady(), ", mErrorType=",
                    mainView.getErrorType());
            if (!PlayerControllerHelper.isFeatureEnabled() && mainView.isAdapterReady()) {
                PingbackUtil.sendBlockMsg(pageId, "qygkids_buyvip");
                pausePlayerAndCheckVip();
            }
        }

        // Selection in the scroll row: for BI recommendation data it tags the player SDK pingback
        // S2 as "recommend" and sends the item click pingback before switching to the item through
        // chooseEpgData as an album-row pick.
        @Override
        public void onItemSelected(EPGData epgData, int pos) {
            EPGDataModel scrollData = mainView.getScrollData();
            if (scrollData != null && scrollData.isBiData()) {
                // 设置QipuPlayerAPI中S2取值逻辑
                PlayerSdkManager.getInstance().setPingbackS2("recommend");

                BIRecEpgData biRecEpgData = scrollData.getBiRecEpgData();
                BIRecommendPingbackUtil.sendRecommendItemClickPingback(epgData, biRecEpgData, pos);
                if (biRecEpgData != null && biRecEpgData.attribute != null) {
                    LogUtils.i(TAG, "biRecEpgData click biz=", biRecEpgData.attribute.biz, ", bucket=",
                            biRecEpgData.attribute.bucket, ", index=", pos);
                }
            }
            // Passing true marks an album-row pick, so an episode of the same album can be played
            // directly instead of reloading detail data.
            chooseEpgData(epgData, true);
            minVideoInfo.setFullPlayerEpgData(epgData);
            if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(),
                    "no_half")) {
                enterFullScreenMode(); // 如果是全屏列表,点击列表继续全屏播放
            }
            BabelPingback.sendClick(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_list", String.valueOf(pos));
        }

        // Handles the player row's refresh request by error type: NEED_BUY opens the VIP page,
        // LOCK the unlock dialog, NEED_LOGIN the login dialog, OTHER goes full screen; with no
        // error it goes full screen only from windowed mode.
        @Override
        public void onAdapterRefresh() {
            LogUtils.i(TAG, "onFullScreenClick getErrorType: ", mainView.getErrorType());
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
                pingbackParams.put("fc", "8d238241c57281d2");
                jumpToVipPageWithPingback(pingbackParams, pageId, "qygkids_player_buyvip");
            } else if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                showTimeLockDialog();
            } else if (mainView.isErrorType(DetailMainView.ErrorType.OTHER)) {
                enterFullScreenMode();
            } else if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)) {
                jumpToLogin("qygkids_need_login", "");
            } else {
                if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                    enterFullScreenMode();
                }
            }
        }

        // Clicks in recommendation rows carry a StandardItemViewHolder; its label becomes the
        // player SDK S2 value and picks the pingback block. Labels other than superEP,
        // guess_you_like and vip_list send the click with an empty block.
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            if (holder instanceof StandardItemViewHolder) {
                StandardItemViewHolder vh = (StandardItemViewHolder) holder;
                String label = vh.label;
                // 设置QipuPlayerAPI中S2取值逻辑
                PlayerSdkManager.getInstance().setPingbackS2(label);
                CardFocusHelper.forceInvisible(activity);
                EPGData data = vh.data;
                // The click pingback needs an rseat, so items without pingback data skip it but
                // are still played below.
                if (data != null && data.pingback != null && data.pingback.rseat != null) {
                    String rseat = data.pingback.rseat;
                    String block = "";
                    if (StringUtils.isEqual(label, "superEP")) {
                        block = "qygkids_player_tongxilie";
                    } else if (StringUtils.isEqual(label, "guess_you_like")) {
                        block = "qygkids_player_cnxh";
                    } else if (StringUtils.isEqual(label, "vip_list")) {
                        block = "qygkids_player_vipcard";
                    }
                    BabelPingback.setCommonParams(pageId, block, rseat);
                    BabelPingback.sendClick(pageId, block, rseat);
                }
                // false marks the click as not from the album row, so chooseEpgData always reloads
                // detail data for these items when they differ from the playing one.
                chooseEpgData(vh.data, false);
                if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(),
                        "no_half")) {
                    enterFullScreenMode(); // 如果是全屏列表,点击列表继续全屏播放
                }
            }
        }

        // Refreshes the lock text whenever the player row is attached, so a recycled row shows the
        // current remaining time or episodes.
        @Override
        public void onPlayerItemAttached() {
            updateLimitText();
        }

        // Called by the main view's full-screen counter; it only acts from windowed mode so that a
        // min-window state is not forced to full screen.
        @Override
        public void onFullScreenTick() {
            if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                enterFullScreenMode();
            }
        }

        // Focus on the loop toggle item turns single-video looping on or off, mirrors the state on
        // the seek bar, and reports it under a block that depends on full-screen mode.
        @Override
        public void onItemFocusChanged(boolean hasFocus) {
            player.setLooping(hasFocus);
            seekBarPanel.setRecommendSelected(hasFocus);
            String blockId = (screenMode == VideoScreenMode.FULLSCREEN) ? "qygkids_full_menu"
                : "qygkids_player_top";
            String rseat = hasFocus ? "single_cycle_on" : "single_cycle_off";
            BabelPingback.sendClick(pageId, blockId, rseat);
        }

        // Shows the min-window layout while the player row is focused and hides it otherwise; the
        // mode switch itself is gated by miniShown.
        @Override
        public void onPlayerItemFocused(boolean isFocused) {
            if (isFocused) {
                minWindowLayout.setVisibility(View.VISIBLE);

                if (!miniShown) {
                    miniShown = true;
                    PingbackUtil.sendBlockMsg(pageId, "qygkids_player_mini");
                    BabelPingback
                        .sendBlockWithStatics(activity.getBabelStatics(), "qygkids_player_mini");
                    enterMinWindowMode();
                }
            } else {
                minWindowLayout.setVisibility(View.INVISIBLE);
                // Skipped in full screen so losing row focus there does not pull the video back
                // into the windowed layout.
                if (miniShown
                    && screenMode != VideoScreenMode.FULLSCREEN) {
                    miniShown = false;
                    enterSmallWindowMode();
                }
            }
        }

        // Opens the time-lock choice dialog titled "detail", disables the automatic full-screen
        // switch and resets the adapter while the user chooses; the choice returns through
        // timeLockListener.
        @Override
        public void onBlockClick() {
            timeLockDialog =
                new LockChooseDialog(activity);
            timeLockDialog.setPanelListener(timeLockListener);
            timeLockDialog.show();
            timeLockDialog.setChooseTitle("detail");
            sendPageDisplayPingback("detail");
            mainView.setFullScreenEnabled(false);
            mainView.resetAdapterState();
            saveOpenTimes(VIP_BUY);

            BabelPingback.sendClick(pageId, "qygkids_player_top", "time_lockscreen");
        }


    };

    /**
     * Switches playback to the given item. Calls within 500 ms of the last accepted call are
     * dropped: accepted at 1000 ms, a call at 1300 ms is ignored (difference 300), one at 1600 ms
     * is accepted. Ignored calls do not move lastActionTime, but a null item still does because
     * the timestamp is saved before the null check.
     */
    private void chooseEpgData(EPGData epgData, boolean fromAlbumRow) {
        long nowTime = SystemClock.elapsedRealtime();
        if (Math.abs(lastActionTime - nowTime) < 500) {
            return;
        }
        lastActionTime = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "isAlbumRow: ", fromAlbumRow, ", chooseNewEpgData: ", epgData);
        if (epgData == null) {
            LogUtils.e(TAG, "chooseNewEpgData error, epgData is null");
            return;
        }
        PlayerSdkManager.getInstance().updateSdkPingbackField("cause", "videoChange");
        // Same qipuId as the playing item: nothing is reloaded. In windowed mode the current error
        // type decides the reaction; in other modes the click does nothing.
        if (playerEpgData != null && playerEpgData.qipuId == epgData.qipuId) {// 点中播放当前视频
            if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
                    // 需要购买
                    pingbackParams.put("fc", "8d238241c57281d2");
                    // Definition 2 recorded in onPrepared shows the try-see-ended panel in place
                    // of jumping to the VIP page.
                    if (playState == 2) {
                        tryseeVipPanel.setVisibility(View.VISIBLE);
                        PingbackUtil.sendRpageMsg("qygkids_tryend");
                        seekBarPanel.hidePanel();
                    } else {
                        jumpToVipPage(pingbackParams);
                        tryseeVipPanel.setVisibility(View.GONE);
                    }
                } else if (mainView.isErrorType(DetailMainView.ErrorType.OTHER)) {
                    setLoading(false);
                } else if (mainView.isErrorType(DetailMainView.ErrorType.NO_ERROR)) {
                    enterFullScreenMode();
                } else if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                    showTimeLockDialog();
                } else if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)) {
                    jumpToLogin("qygkids_need_login", "");
                }
            }
        } else {
            // Different item: the loop flag is cleared, the adapter paused and the player told to
            // move on before choosing how to load the new item.
            mainView.setAdapterFlag(false);
            seekBarPanel.setRecommendSelected(false);
            mainView.pauseAdapter();
            player.playNext();
            BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
            // 非剧集行点击、非剧集或单片时重新加载数据，否则直接播放
            if ((!fromAlbumRow || mediaType != BuildConstants.MediaType.EPISODE) || BuildUtil.isMovie(epgData)) {
                mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
                releasePlayer();
                // Clears the seek-bar title and state while the presenter fetches the new detail;
                // showSubject(null) also leaves playerEpgData null, so setLoading waits for the
                // presenter.
                showSubject(null); //停止播放的时候，信息栏显示初始化
                mainView.resetAdapter();
                detailDataHandler.loadData(epgData);
            } else if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                showSubject(epgData);
                showTimeLockDialog();
            } else {
                mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
                releasePlayer(); // 播放新的剧集,重置播放器
                showSubject(epgData);
                // true lets setLoading open the lock dialog at once if this episode hits the
                // episode limit.
                setLoading(true);
            }
            // A preview-mode QR view keeps the previous item's login message, so it is reset for
            // the new item.
            if (qrView.getMode() == PlayerQRView.Mode.PREVIEW) {
                qrView.setIsShowLogin(false);
                qrView.clearMessage();
            }
            player.setLooping(false);
        }
    }

    /**
     * Sets the content view immediately so initViews, called later from onStart, can find the
     * layout's views.
     */
    public DetailContainer(DetailActivity activity, int layoutId, String pageId) {
        this.activity = activity;
        activity.setContentView(layoutId);
        this.pageId = pageId;

    }

    /**
     * 是否允许某一码流播放
     */
    private static boolean isStreamAllowed(VideoStream stream, boolean isLogin, boolean isVip) {
        boolean isAllow = true;
        // ctrlType 1 needs a logged-in user and ctrlType 0 needs VIP; any other ctrlType keeps the
        // default true and is always allowed.
        if (stream.getCtrlType() == 1) {
            isAllow = isLogin;
        }
        if (stream.getCtrlType() == 0) {
            isAllow = isVip;
        }
        return isAllow;
    }

    /**
     * Goes to full screen unless the episode limit blocks it. With the feature disabled and an
     * episode limit set, entering counts the current episode; if that locks the limit the lock
     * dialog opens and the mode stays unchanged.
     */
    private void enterFullScreenMode() {
        LogUtils.d(TAG, "enterFullScreenMode");
        if (!PlayerControllerHelper.isFeatureEnabled() &&
                PlayerTimeManager.getInstance().hasEpisodeLimit() && playerEpgData != null) {
            //判断集数限制
            PlayerTimeManager.getInstance().tryAddEpisode(playerEpgData.qipuId, false);
            updateLimitText();
            if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                setLockedState(true);
                return;
            }
        }
        screenMode = VideoScreenMode.FULLSCREEN;
        // Full screen drops the rounded corners, shows the black background and hides the grid
        // before the player is told to switch.
        videoRoundView.setRoundCornerRadius(0.0f); // 全屏时去除圆角
        fullScreenBg.setVisibility(View.VISIBLE);
        mainView.hide();
        player.setScreenMode(VideoScreenMode.FULLSCREEN);
        // The seek panel appears only with no error and a started (playing or paused) player, and
        // is then synced so it does not show stale progress.
        if (mainView.isErrorType(DetailMainView.ErrorType.NO_ERROR) // 没有error,才显示SeekPanel
            && (player.isPlaying() || player.isPaused())) {
            seekBarPanel.show();
            syncProgressToSeekBar();
        }
        updateVipLogo();
    }

    /**
     * Mutes rather than stops the player and marks the LOCK error; autoCreate decides whether the
     * unlock dialog opens now or waits for a user action.
     */
    private void setLockedState(boolean autoCreate) {
        player.setMuted(true);
        mainView.setErrorType(DetailMainView.ErrorType.LOCK);
        if (autoCreate) {
            showTimeLockDialog();
        }
    }

    /**
     * Min window also uses square corners; the layout visibility is handled by
     * onPlayerItemFocused.
     */
    private void enterMinWindowMode() {
        LogUtils.d(TAG, "enterMinWindowMode");
        screenMode = VideoScreenMode.MIN_WINDOW;
        videoRoundView.setRoundCornerRadius(0.0f); // 最小窗口不需要圆角
        player.setScreenMode(VideoScreenMode.MIN_WINDOW);
        updateVipLogo();
    }

    /**
     * Returns to windowed mode: corners are rounded only on API 18 and later, the grid is shown
     * and the seek panel hidden.
     */
    private void enterSmallWindowMode() {
        LogUtils.d(TAG, "enterSmallWindowMode");
        screenMode = VideoScreenMode.WINDOWED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.3版本添加圆角
            videoRoundView.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }
        fullScreenBg.setVisibility(View.INVISIBLE);
        mainView.show();
        // "no_half" pages and third-party launches set a fixed window size and margins from
        // dimension resources and pass the same width and height to the player.
        if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(),
                "no_half")
                || fromThirdParty) {
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) videoRoundView.getLayoutParams();
            layoutParams.width = ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_569dp);
            layoutParams.height = ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_320dp);
            layoutParams.setMargins(ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_81dp),
                    ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_32dp), 0, 0);
            videoRoundView.setLayoutParams(layoutParams);
            player.setViewSize(layoutParams.width, layoutParams.height);
        }
        player.setScreenMode(VideoScreenMode.WINDOWED);
        seekBarPanel.hidePanel();
        // Reports the buy-VIP block each time the windowed view returns with a ready adapter.
        if (mainView.isAdapterReady()) {
            PingbackUtil.sendBlockMsg(pageId, "qygkids_buyvip");
        }
        updateVipLogo();
    }

    /**
     * Private "epg_detail" preferences, used only for the open_times counter.
     */
    private static SharedPreferences getDetailPreferences() {
        Context context = AppContextHolder.getApp().getContext();
        SharedPreferences sharedPreference =
            context.getSharedPreferences("epg_detail", Context.MODE_PRIVATE);
        return sharedPreference;
    }

    /**
     * Checks player errors in fixed priority: BOSS, then LOCK, then LOGIN, then OTHER; only the
     * first one found is handled.
     */
    private void handlePlayerError() {
        LogUtils.d(TAG, "handleError");
        if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
            handleBossError();
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
            // Lock and login need dialogs over the windowed layout, so full screen is left first.
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                enterSmallWindowMode(); // 全屏下，退至窗口播放界面
            }
            mainView.setErrorType(DetailMainView.ErrorType.LOCK);
            showTimeLockDialog();
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOGIN)) {
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                enterSmallWindowMode(); // 全屏下，退至窗口播放界面
            }
            mainView.setErrorType(DetailMainView.ErrorType.NEED_LOGIN);
            PingbackUtil.sendRpageMsg("qygkids_loginvipvideo");
            jumpToLogin("qygkids_need_login", "");
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.OTHER)) {
            // A generic error keeps the mode and only hides the seek panel in full screen; the
            // OTHER error type later lets the player row's refresh retry in full screen.
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.hidePanel();
            }
            mainView.setErrorType(DetailMainView.ErrorType.OTHER);
        }
    }

    /**
     * Stores the chosen time and episode limits and refreshes the lock text. It dismisses
     * timeLockDialog, so it assumes one of the lock-choose dialogs set that field.
     */
    private void applyPurchasedTime(long totalTime, long maxNum) {
        PlayerTimeManager.getInstance().setLimit(totalTime, maxNum);
        updateLimitText();
        timeLockDialog.dismiss();
    }

    /**
     * True when ContextBasedDialogStateHolder reports no dialog on the activity; onPageStart
     * resumes playback only then.
     */
    private boolean isNoDialogShowing() {
        return ContextBasedDialogStateHolder.hasNoDialog(activity);
    }

    /**
     * Starts the shared params with "from" set to "trysee"; called from onStart, so VIP jumps
     * before onStart would find the map null.
     */
    private void initPingbackParams() {
        pingbackParams = new HashMap<String, Object>(1);
        pingbackParams.put("from", "trysee");
    }

    /**
     * Places the info view to the right of the min window: its left margin is the given width plus
     * the video view's left margin, for example 320 + 81 = 401 pixels.
     */
    private void adjustInfoMargin(int rightMargin) {
        FrameLayout.MarginLayoutParams layoutParams =
            (FrameLayout.MarginLayoutParams) minVideoInfo.getLayoutParams();
        layoutParams.setMargins(rightMargin
            + ((FrameLayout.MarginLayoutParams) videoRoundView.getLayoutParams()).leftMargin, 0, 0,
            0);
        minVideoInfo.setLayoutParams(layoutParams);
    }
    private void jumpToVipPage(HashMap<String, Object> params) {
        openVipOrGift(params, false, "", "");
    }

    private void jumpToVipPageWithPingback(HashMap<String, Object> params, String pageId,
            String blockId) {
        openVipOrGift(params, true, pageId, blockId);
    }

    /**
     * With a one-day VIP gift available, only logged-out users see the gift dialog (full screen is
     * left first); logged-in users get nothing here because onDataLoad claims the gift. Without a
     * gift it routes to login or VIP, setting the page config only when a pingback is wanted.
     */
    private void openVipOrGift(HashMap<String, Object> params, boolean needPingback, String pageId,
            String blockId) {
        /**登录用户不再显示一日卡**/
        NewGiftData giftData = NewGiftManager.getInstance().getNewGiftData();
        if (null != giftData && giftData.hasOneDayVipGift()) {
            if (!UserManager.getInstance().isLoggedIn()) {
                if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                    enterSmallWindowMode();
                }
                detailDataHandler.showGiftDialog(activity, giftData);
            }
        } else {
            if (needPingback) {
                LoginRouter.setPageConfig(pageId, blockId);
            }
            LoginRouter.startLogin(activity, params, needPingback);
        }
    }

    /**
     * Disables the automatic full-screen switch while paused so the timer does not enlarge a
     * paused video.
     */
    private void pausePlayer() {
        LogUtils.d(TAG, "pausePlayer");
        mainView.setFullScreenEnabled(false);
        player.pause();
    }

    /**
     * Pushes uid, auth cookie and VIP JSON into the player; done before restarts so the next
     * authorization uses the current account.
     */
    private void syncAccountInfo() {
        String cookie = UserManager.getInstance().getAuthCookie();
        String uid = UserManager.getInstance().getUid();
        String vipInfo = UserManager.getInstance().getVipDataJson();
        player.setPlayParams(uid, cookie, vipInfo);
    }

    /**
     * Purchase-required error: marks NEED_BUY, checks play time and then, outside min window,
     * either shows the try-see panel (definition 2), shows a tip that opens the VIP page after
     * 5000 ms (non-windowed "no_half" pages), or opens the VIP page at once.
     */
    private void handleBossError() {
        mainView.setErrorType(DetailMainView.ErrorType.NEED_BUY);
        PlayerTimeManager.getInstance().checkPlayTime();
        pingbackParams.put("fc", "8d238241c57281d2");
        if (screenMode != VideoScreenMode.MIN_WINDOW) {
            if (playState == 2) {
                tryseeVipPanel.setVisibility(View.VISIBLE);
                PingbackUtil.sendRpageMsg("qygkids_tryend");
                seekBarPanel.hidePanel();
            } else if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(),
                    "no_half") && screenMode != VideoScreenMode.WINDOWED) {
                // 投放区显示BUY VIP TIP VIEW
                buyVipTipPanel.setVisibility(View.VISIBLE);
                handler.postDelayed(hideTipRunnable, 5000);
            } else {
                pingbackParams.put("login_babel_s",
                        BabelPingback.buildParamQuery(pageId, "qygkids_VIP", ""));
                jumpToVipPage(pingbackParams);
            }
        } else {
            // In min window the try-see panel is hidden instead, leaving the purchase prompt to
            // the larger layouts.
            tryseeVipPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the lock-button text: remaining time wins over remaining episodes, and with neither
     * left the text is empty. The time is divided by 60 and rounded up, so 130 gives ceil(2.17) =
     * 3. Both the grid row and the seek panel get the same locked flag and text.
     */
    private void updateLimitText() {
        boolean locked = PlayerTimeManager.getInstance().isEpisodeLocked() ||
                PlayerTimeManager.getInstance().isTimeLocked();
        long timeLeft = PlayerTimeManager.getInstance().getRemainedTime();
        long episodeNum = PlayerTimeManager.getInstance().getRemainedEpisodeNum();
        String lockText = "";
        if (timeLeft > 0) {
            lockText = activity.getResources().getString(
                    R.string.epg_detail_change_lock_button_text1);
            lockText = String.format(
                    lockText, String.valueOf(Math.round(Math.ceil(timeLeft / 60.0))));
        } else if (episodeNum > 0) {
            lockText = activity.getResources().getString(
                    R.string.epg_detail_change_lock_button_text2);
            lockText = String.format(
                    lockText, String.valueOf(episodeNum));
        }
        LogUtils.i(TAG, "setLimit: ", lockText);
        mainView.showAdapterMessage(locked, lockText);
        seekBarPanel.setLockTimeText(locked, lockText);
    }

    /**
     * Copies duration, position and cache percent from the player to the seek bar.
     */
    private void syncProgressToSeekBar() {
        seekBarPanel.setDuration(player.getDuration());
        seekBarPanel.setCurrentPosition(player.getCurrentPosition());
        seekBarPanel.setCachePosition(player.getCachePercent());
    }

    /**
     * Disables the full-screen timer before releasing, so a released player is never pushed to
     * full screen.
     */
    private void releasePlayer() {
        LogUtils.d(TAG, "releasePlayer");
        mainView.setFullScreenEnabled(false);
        player.release();
    }

    private void resetProgress() {
        seekBarPanel.setCachePosition(0);
        seekBarPanel.setCurrentPosition(0);
        seekBarPanel.setDuration(0);
    }

    /**
     * Moves the player on and restarts playback unless the item needs purchase, in which case the
     * buy state is left in place.
     */
    private void pausePlayerAndCheckVip() {
        player.playNext();
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
            setLoading(false);
        }
    }

    @Override
    public void showSeries(List<EPGData> vipData) {
        LogUtils.d(TAG, "onVipListData: " + vipData.size());
        mainView.setVipListData(vipData);
    }

    /**
     * Recommendation row data. A BI model is kept for one show pingback. A listener keeps
     * PlayerControllerHelper's list in step with later changes to the model's list, so the
     * player's next-item source follows the grid.
     */
    @Override
    public void showDataModel(EPGDataModel dataModel) {
        LogUtils.d(TAG, "onScrollListData: " + dataModel.getList().size());
        if (dataModel.isBiData()) {
            biRecModel = dataModel;
            reportBiRecShow();
        }
        mainView.setScrollListData(dataModel);
        PlayerControllerHelper.setEpgDataList(dataModel.getList());
        dataModel.setDataListChangedListener(new EPGDataModel.IDataListChangedListener() {
            @Override
            public void onChanged() {
                LogUtils.d(TAG, "EPGDataModel.IDataListChangedListener onChanged");
                PlayerControllerHelper.setEpgDataList(dataModel.getList());
            }
        });
    }

    @Override
    public void showList(List<EPGData> superData) {
        LogUtils.d(TAG, "onSuperListData: " + superData.size());
        mainView.setSuperListData(superData);
    }

    @Override
    public void showPreview(List<EPGData> eduCourseData) {
        LogUtils.d(TAG, "onEduCourseData: " + eduCourseData.size());
        mainView.setEduCourseData(eduCourseData);
    }

    /**
     * Sends the BI show pingback only when both the model and the playing item are known, then
     * clears the model. It is called from showDataModel and showSubject, so it fires on whichever
     * of the two arrives second.
     */
    private void reportBiRecShow() {
        if (this.biRecModel != null && this.playerEpgData != null) {
            BIRecEpgData biRecEpgData = biRecModel.getBiRecEpgData();
            BIRecommendPingbackUtil.sendRecommendShowPingback(biRecEpgData, playerEpgData);
            if (biRecEpgData != null && biRecEpgData.attribute != null) {
                LogUtils.i(TAG, "biRecEpgData show biz=", biRecEpgData.attribute.biz, ", bucket=",
                        biRecEpgData.attribute.bucket);
            }
            biRecModel = null;
        }
    }

    @Override
    public void showRecommend(List<EPGData> videoRecData) {
        LogUtils.d(TAG, "onVideoRecData: " + videoRecData.size());
        mainView.setVideoRecData(videoRecData);
    }

    /**
     * Sets the item to play; setLoading reads it, and chooseEpgData compares qipuIds against it.
     * Also resets the seek bar's title and state.
     */
    @Override
    public void showSubject(EPGData epgData) {
        LogUtils.d(TAG, "setPlayerEpgData: " + epgData);
        playerEpgData = epgData;
        reportBiRecShow();
        seekBarPanel.setVideoTitle(epgData);
        seekBarPanel.resetState();
    }

    /**
     * Updates the player row, min-window info and seek-bar title for the episode that is playing,
     * without touching playerEpgData.
     */
    @Override
    public void showEpisode(EPGData epgData) {
        LogUtils.d(TAG, "setFullPlayerEpgData: " + epgData);
        mainView.setPlayerEpgData(epgData);
        minVideoInfo.setFullPlayerEpgData(epgData);
        seekBarPanel.setVideoTitle(epgData);
    }

    /**
     * A null album is replaced by currentEpgData only for single films, so the grid still shows
     * the intent's item. Other nulls are passed on as they are.
     */
    @Override
    public void showAlbum(EPGData epgData) {
        LogUtils.d(TAG, "onDetailEpgData: " + epgData);
        if (epgData == null
            && BuildUtil.isMovie(this.currentEpgData)) {// 单片使用之前的数据
            epgData = currentEpgData;
        }
        mainView.setPlayingEpgData(epgData);
        minVideoInfo.setDetailEpgData(epgData);
        PingbackUtil.sendLoadSuccess(pageType);
        PlayerControllerHelper.setAlbumEpgData(epgData);
    }

    /**
     * Reads and increments the stored open count (stored 3 becomes 4) and saves it before building
     * the views with it. Then it creates the presenter, loads the intent's item and initialises
     * the player on the rounded video view.
     */
    @Override
    public void onStart() {
        LogUtils.d(TAG, "onCreate");
        long openTimes = getDetailPreferences().getLong("open_times", 0) + 1;
        saveOpenTimes(openTimes);
        initPingbackParams();
        initViews(openTimes);
        mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
        detailDataHandler = new DetailPresenterImpl();
        detailDataHandler.setView(this.activity);
        detailDataHandler.onCreate();
        detailDataHandler.loadData(currentEpgData);
        pageType = PingbackUtil.PAGE_TYPE.DETAIL.getValue();
        player.init(activity, playerListener, videoRoundView, screenMode);
    }

    /**
     * Resumes the presenter, progress timer and grid updates, snapshots the VIP state, re-syncs
     * account data and starts a silent login.
     */
    @Override
    public void onDataLoad() {
        LogUtils.d(TAG, "onResume");
        detailDataHandler.onResume();
        seekBarPanel.startProgressTimer();
        mainView.restartAutoUpdate();

        isVip = UserManager.getInstance().isVip();
        vipStateChanged = isVip && !VipCommonUtil.isLastDay2();
        LogUtils.d(TAG, "onResume isVip: " + isVip);
        syncAccountInfo(); // 再次同步会员信息
        UserManager.getInstance().loginWithSourceAsync("silence_login");
        // A VIP user clears any error, so purchase or login blocks from before are lifted before
        // playback restarts below.
        if (isVip) {
            seekBarPanel.resetState();
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.toggleSeekPanel();
            }
            mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
        }
        seekBarPanel.updateVipLabel(isVip);
        // Playback restarts only when no purchase or login is pending; otherwise full screen is
        // left so the prompt is visible.
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY) &&
                !mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)) {
            setLoading(true);
        } else if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
            enterSmallWindowMode();
        }

        NewGiftData giftData = NewGiftManager.getInstance().getNewGiftData();
        if (null != giftData && giftData.hasOneDayVipGift() && UserManager.getInstance().isLoggedIn()) {
            // 已登录且存在一日卡，领取一日卡
            detailDataHandler.showGift(giftData);
        }

        if (mainView != null && mainView.isAdapterReady()) {
            if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                if (AccountRegistry.getInstance().getUserState().isVip()) {
                    PingbackUtil.sendBlockMsg(pageId, "qygkids_buyvip");
                }
            } else if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                // 全屏模式不发送
            }
        }
        PingbackUtil.sendRpageMsg(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue());

        if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(),
                "no_half") && needEnterFullOnResume || fromThirdParty) {
            enterFullScreenMode();
            // 使用needEnterFullOnResume控制仅在第一次进入时进行
            needEnterFullOnResume = false;
        }
    }

    @Override
    public void onPageHide() {
        LogUtils.d(TAG, "onStart");
    }

    /**
     * Resumes playback after a dialog closes, but not while purchase is required, and not while
     * login is required and the user is still logged out. It also waits until the adapter is ready
     * or the view is in min window.
     */
    @Override
    public void onPageStart() {
        LogUtils.i(TAG, "DialogDismissReceiver hasNoDialog: ", isNoDialogShowing());
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY) &&
                isNoDialogShowing()) {
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN) &&
                    !UserManager.getInstance().isLoggedIn()) {
                return;
            }
            if (mainView.isAdapterReady() || screenMode == VideoScreenMode.MIN_WINDOW) {
                setLoading(false);
            }
        }
    }

    /**
     * Pauses playback; it runs whatever dialog state isNoDialogShowing reports.
     */
    @Override
    public void onPageStop() {
        LogUtils.i(TAG, "DialogPoppingReceiver hasNoDialog: ", isNoDialogShowing());
        pausePlayer();
    }

    /**
     * Re-reads the VIP state and releases the adapter. Becoming VIP, or a change in the "VIP and
     * not isLastDay2" value while VIP, restarts playback with fresh account data and a reset seek
     * bar.
     */
    @Override
    public void onPagePause() {
        LogUtils.d(TAG, "detail receive vip info.");
        boolean curVip = UserManager.getInstance().isVip();
        boolean curVipStateChanged = curVip && !VipCommonUtil.isLastDay2();
        seekBarPanel.updateVipLabel(curVip);
        mainView.releaseAdapter();
        if ((curVip && !isVip) || (curVip && vipStateChanged != curVipStateChanged)) {// 登入账号或者会员状态改变
            isVip = true;
            vipStateChanged = curVipStateChanged;
            seekBarPanel.resetState();
            // 同步信息,播放器自动播放
            syncAccountInfo();
            qrView.checkUserState();
            releasePlayer();
            setLoading(true);
        }
    }

    /**
     * Pauses the presenter, stops timers and grid updates, and releases the player, so setLoading
     * must run again before video plays.
     */
    @Override
    public void onPageShow() {
        LogUtils.d(TAG, "onPause");
        detailDataHandler.onPause();
        seekBarPanel.stopProgressTimer();
        mainView.stopAutoUpdate();
        releasePlayer();
    }

    @Override
    public void onPageDestroy() {
        LogUtils.d(TAG, "onStop");
        tryseeVipPanel.setVisibility(View.GONE);
    }

    /**
     * Tears down the presenter, clears the QR message and hides every standard item in the grid.
     */
    @Override
    public void onRefresh() {
        LogUtils.d(TAG, "onDestroy");
        detailDataHandler.onDestroy();
        qrView.clearMessage();
        StandardItemView.hideAllItems(mainView.getGridView());
    }

    /**
     * Finds the layout's views and builds SeekBarPanel and DetailMainView. The open count goes to
     * the grid setup, and the min-window size is fixed from the layout height.
     */
    protected void initViews(long openTimes) {
        videoRoundView = (RoundCornerView) activity.findViewById(R.id.video_panel);
        vipLogo = (ImageView) activity.findViewById(R.id.iv_vip_lt);
        qrView = (PlayerQRView) activity.findViewById(R.id.qr_view_player);
        minWindowLayout = (RelativeLayout) activity.findViewById(R.id.min_size_video_layout);
        tryseeVipPanel = (ViewGroup) activity.findViewById(R.id.trysee_to_vip_panel);
        buyVipTipPanel = (ImageView) activity.findViewById(R.id.buy_vip_tip_panel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            videoRoundView.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }

        // === 全屏模式时的背景
        fullScreenBg = (FrameLayout) activity.findViewById(R.id.video_full_screen_bg);

        FocusView focusView = (FocusView) activity.findViewById(R.id.epg_detail_focus_view);
        CardFocusHelper focusHelper = new CardFocusHelper(focusView);
        focusHelper.setVersion(2);
        // === 设置SeekControlBar
        FrameLayout seekLayout = (FrameLayout) activity.findViewById(R.id.video_control_panel);
        seekBarPanel = new SeekBarPanel(activity, seekLayout, pageId);
        seekBarPanel.setListener(seekBarListener);
        seekBarPanel.hidePanel();
        // === 创建主页面
        mainView = new DetailMainView(activity);
        VerticalGridView gridView = (VerticalGridView) activity.findViewById(R.id.epg_detail_result_grid_view);
        mainView.setupGridView(openTimes, new DetailGridAdapter(activity, gridView), gridView);
        mainView.setViewCallback(mainViewListener);
        qrView.checkUserState();

        int heightMinWindow = minWindowLayout.getLayoutParams().height;
        // Width follows a 16:9 ratio from the layout height: a 180 pixel height gives 320 pixels,
        // passed to the player and used for the info margin.
        int widthMinWindow = (int) (heightMinWindow * 1 * 16.0 / 9.0);
        player.setDisplaySize(widthMinWindow, heightMinWindow);
        mainView.setMinVideoLayoutHeight(heightMinWindow);

        minVideoInfo = (DetailMinVideoInfoView) activity.findViewById(R.id.min_video_info);
        adjustInfoMargin(widthMinWindow);
    }

    /**
     * Failures while saving are printed and ignored, so a preference error never stops page setup.
     */
    private void saveOpenTimes(long times) {
        try {
            SharedPreferences sp = getDetailPreferences();
            sp.edit().putLong("open_times", times).apply();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * fromThirdParty is set only when "from" equals "1" and is never reset by a later intent.
     */
    @Override
    public void onIntentUpdated(Intent intent) {
        currentEpgData = IntentUtils.getExtra(intent, "epgdata", EPGData.class);
        String fromStr = IntentUtils.getExtra(intent, "from", String.class);
        if (StringUtils.isEqual(fromStr, "1")) {
            fromThirdParty = true;
        }
    }

    /**
     * Re-reads the intent and switches to its item as a non-album pick; the 500 ms debounce in
     * chooseEpgData can drop it right after another choice.
     */
    @Override
    public void onIntentArrived(Intent intent) {
        onIntentUpdated(intent);
        chooseEpgData(currentEpgData, false);
    }

    /**
     * Releases the adapter and re-syncs account data into the player and QR view without
     * restarting playback.
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG, "detail receive login success.");
        mainView.releaseAdapter();
        syncAccountInfo();
        qrView.checkUserState();
    }

    /**
     * Handles only key-down events. Any key clears the full-screen counter and, in full screen
     * without a lock, counts as seek-panel interaction. BACK and centre or enter are handled;
     * other keys return false.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        mainView.clearFullScreenCounter();
        if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
            if (!mainView.isErrorType(DetailMainView.ErrorType.LOCK)) { // LOCK状态不隐藏进度栏
                seekBarPanel.onUserInteraction();
            }
        }
        // BACK closes the try-see panel or the buy-VIP tip (cancelling the tip's timer). In full
        // screen the seek panel handles it and the key is always consumed. With the adapter not
        // ready it scrolls the grid to the top and restarts playback. Otherwise it returns true
        // only if a panel was closed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// BACK键
            if (tryseeVipPanel.getVisibility() == View.VISIBLE) {// 试看到会员错误
                tryseeVipPanel.setVisibility(View.GONE);
                PingbackUtil.sendClickMsg("qygkids_tryend", "qygkids_tryend_close",
                    "qygkids_close");
                consumed = true;
            }
            if (buyVipTipPanel.getVisibility() == View.VISIBLE) {
                buyVipTipPanel.setVisibility(View.GONE);
                handler.removeCallbacks(hideTipRunnable);
                consumed = true;
            }
            if (screenMode == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.handleBackButton();
                return true;
            }
            if (!mainView.isAdapterReady()) {
                mainView.scrollToTop();
                if (!PlayerControllerHelper.isFeatureEnabled()) {
                    pausePlayerAndCheckVip();
                }
                player.prepare();
                mainView.refreshGrid();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// DPAD_CENTER键
            // Centre on a locked full-screen player reopens the unlock dialog.
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN
                && mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                showTimeLockDialog();
                consumed = true;
            }
            // With purchase pending and the try-see panel up, centre opens the VIP page; the
            // pingback seat depends on whether the user is logged in.
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)
                && tryseeVipPanel.getVisibility() == View.VISIBLE) {// 试看到会员错误
                PingbackUtil.sendClickMsg("qygkids_tryend", "qygkids_tryend_buyvip",
                    "qygkids_buyvip");
                BabelPingback.sendClick("qygkids_tryend", "qygkids_tryend_buyvip",
                        UserManager.getInstance().isLoggedIn() ? "qygkids_buyvip" : "qygkids_login");
                pingbackParams.put("login_babel_s",
                        BabelPingback.buildParamQuery("qygkids_tryend", "qygkids_tryend_buyvip",
                                !UserManager.getInstance().isLoggedIn() ? "qygkids_login" : "qygkids_buyvip"));
                jumpToVipPage(pingbackParams);
                consumed = true;
            }
            // Centre on the visible buy-VIP tip opens the VIP page at once and cancels the delayed
            // jump so the page does not open twice.
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)
                && buyVipTipPanel.getVisibility() == View.VISIBLE) {
                buyVipTipPanel.setVisibility(View.GONE);
                pingbackParams.put("login_babel_s",
                        BabelPingback.buildParamQuery(pageId, "qygkids_VIP", ""));
                jumpToVipPage(pingbackParams);
                handler.removeCallbacks(hideTipRunnable);
                return true;
            }
        } else {
            return false;
        }
        return consumed;
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    /**
     * Starts playback of playerEpgData, or enters the lock state if a time or episode limit is
     * already reached. isNew lets the lock dialog open at once when starting now would exceed the
     * episode limit.
     */
    @Override
    public void setLoading(boolean isNew) {
        LogUtils.i(TAG, "playCurrentVideo isNewPage\uff1a ", isNew);
        if (playerEpgData == null) {
            return;
        }
        if (!PlayerTimeManager.getInstance().isEpisodeLocked() &&
                !PlayerTimeManager.getInstance().isTimeLocked()) {
            //通过播放检查限制剧集播放
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() &&
                    PlayerControllerHelper.isFeatureEnabled()) {
                PlayerTimeManager.getInstance().tryAddEpisode(playerEpgData.qipuId, false);
                updateLimitText();
                if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                    setLockedState(isNew);
                    return;
                }
            }
            updateLimitText();
            mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
            DetailDataRequest.applyHistory(playerEpgData);
            mainView.setFullScreenEnabled(true);
            player.init(activity, playerListener, videoRoundView, screenMode);
            // Without an intent item the channel id passed is 0.
            player.prepareEpgData(playerEpgData,
                    currentEpgData == null ? 0 : currentEpgData.chnId);
            // 循环播放设置
            player.setLooping(mainView.hasAdapterData());
            player.start();
            updateVipLogo();
            // After 500 ms, a stream the user picked earlier is applied if the current login and
            // VIP state now allow it, and is cleared whether applied or not.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pendingStream != null) {
                        if (isStreamAllowed(pendingStream, UserManager.getInstance()
                            .isLoggedIn(), UserManager.getInstance().isVip())) {
                            if (pendingStream.getDefinition() == 5) {
                                pendingBitStream = true;
                            }
                            if (seekBarPanel != null) {
                                applyBitStream(pendingStream, seekBarPanel.getAudioStream());
                            }
                        }
                        pendingStream = null;
                    }
                }
            }, 500);
        } else {
            setLockedState(isNew);
        }
    }

    /**
     * The VIP badge shows only for a VIP user on VIP media in windowed mode, and each time it
     * shows a block pingback is sent.
     */
    private void updateVipLogo() {
        boolean isVip = UserManager.getInstance().isVip();
        boolean isVipLogoShow = isVip &&
                PlayerControllerHelper.isVipMedia(playerEpgData) &&
                player.getScreenMode() == VideoScreenMode.WINDOWED;
        vipLogo.setVisibility(isVipLogoShow ? View.VISIBLE : View.GONE);
        if (isVipLogoShow) {
            BabelPingback.sendBlock(pageId, "qygkids_viplogo");
        }
    }

    /**
     * The player always gets the streams; the seek bar records the pair only when the definition
     * is not 10, and a missing audio stream is replaced with a new AudioStream for the BitStream.
     */
    private void applyBitStream(VideoStream stream, AudioStream audioStream) {
        LogUtils.d(TAG, "setBitStream: " + stream);
        player.setStreams(stream, audioStream);
        if (stream.getDefinition() != 10) {
            if (null == audioStream) {
                audioStream = new AudioStream();
            }
            seekBarPanel.setCurrentBitStream(new BitStream(stream, audioStream));
        }
    }

    /**
     * Sends the choice pingbacks and applies the chosen limits. If a limit already exists the user
     * must pass the unlock quiz first. If the page is currently locked, success also restarts
     * playback; otherwise it only applies the limits. A wrong answer changes nothing.
     */
    private void onLockTimeSelected(
            final long maxTime, final long maxNum, String seat) {
        sendClickPingback(seat, (timeLockDialog != null) ?
                timeLockDialog.getChooseTitle() : "");
        String blockName = (screenMode == VideoScreenMode.FULLSCREEN) ?
                "qygkids_full_menu" :
                "time_lockscreen_menu";
        BabelPingback.sendClick(pageId, blockName, seat);
        // 如果已经设置了时间或集数限制，需要先答题解锁
        if (PlayerTimeManager.getInstance().hasEpisodeLimit() ||
                PlayerTimeManager.getInstance().hasTimeLimit()) {
            UnlockTimeDialog dialog = new UnlockTimeDialog(activity);
            if (PlayerTimeManager.getInstance().isEpisodeLocked() ||
                PlayerTimeManager.getInstance().isTimeLocked()) {
                dialog.setCallback(new UnlockTimeDialog.UnlockCallback() {

                    @Override
                    public void onSuccess() {
                        applyPurchasedTime(maxTime, maxNum);
                        setLoading(false);
                    }

                    @Override
                    public void onWrongAnswer() {}
                });
            } else {
                dialog.setCallback(new UnlockTimeDialog.UnlockCallback() {

                    @Override
                    public void onSuccess() {
                        applyPurchasedTime(maxTime, maxNum);
                    }

                    @Override
                    public void onWrongAnswer() {}
                });
            }
            dialog.show();
        } else {
            // 如果用户没有设置限制,直接生效
            applyPurchasedTime(maxTime, maxNum);
        }
    }

    /**
     * 锁屏面板监听
     */
    private LockChoosePanel.ChooseListener timeLockListener
            = new LockChoosePanel.ChooseListener() {

        @Override
        public void onChoose(long maxTime, long maxNum, String seat) {
            onLockTimeSelected(maxTime, maxNum, seat);
        }
    };
    /**
     * 播放器进度条面板监听
     */
    private SeekBarPanel.PanelListener seekBarListener =
            new SeekBarPanel.PanelListener() {

        @Override
        public void onSeekTo(long pos) {
            LogUtils.d(TAG, "onSeekChanged position: " + pos);
            player.seekTo(pos * 1000);
        }

        // Login-only streams wait for login and VIP streams wait for purchase, both via
        // pendingStream, which setLoading retries later. Allowed streams and any other ctrlType
        // are applied at once.
        @Override
        public void onBitStreamSelected(VideoStream stream, AudioStream audioStream, String seat) {
            LogUtils.d(TAG, "onBitStreamChosen: " + stream);
            if (stream.getCtrlType() == 1) {// 未登录
                if (!UserManager.getInstance().isLoggedIn()) {
                    pendingStream = stream;
                    jumpToLogin("qygkids_full_menu", seat);
                    return;
                }
                applyBitStream(stream, audioStream);
            } else if (stream.getCtrlType() == 0) {// 未购买VIP
                if (!UserManager.getInstance().isVip()) {
                    pendingStream = stream;
                    pingbackParams.put("fc", "bc3ac70197bae145");
                    pingbackParams.put("login_babel_s",
                            BabelPingback.buildParamQuery(pageId, "qygkids_full_menu", seat));
                    jumpToVipPageWithPingback(pingbackParams, pageId, "qygkids_full_menu");
                    return;
                }
                applyBitStream(stream, audioStream);
            } else {
                applyBitStream(stream, audioStream);
            }
        }

        // Mirrors the seek panel's loop toggle into the player and the grid flag.
        @Override
        public void onRecommendToggle(boolean hasFocus) {
            player.setLooping(hasFocus);
            mainView.setAdapterFlag(hasFocus);
        }

        @Override
        public void onModeChanged(SeekBarPanel.Mode mode) {}

        @Override
        public void onPlay() {
            player.start();
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onProgressTick() {
            if (player.isPlaying() || player.isPaused()) {
                syncProgressToSeekBar();// 更新进度条
            }
        }

        // Opens the lock-choose dialog from the player titled "player", disables the full-screen
        // timer and resets the adapter. The pingback block depends on whether the view is in full
        // screen.
        @Override
        public void onLockTimeClick() {
            timeLockDialog =
                new LockChooseDialog(activity);
            timeLockDialog.setPanelListener(timeLockListener);
            timeLockDialog.show();
            timeLockDialog.setChooseTitle("player");
            sendPageDisplayPingback("player");
            mainView.setFullScreenEnabled(false);
            mainView.resetAdapterState();
            saveOpenTimes(VIP_BUY);
            String blockName = (screenMode == VideoScreenMode.FULLSCREEN) ?
                    "qygkids_full_menu" :
                    "time_lockscreen_menu";
            BabelPingback.sendClick(pageId, blockName, "time_lockscreen");
            timeLockDialog.setPingbackPage(blockName);
            timeLockDialog.sendPingback(pageId);
        }

        // Leaving full screen from the panel also resumes a paused video.
        @Override
        public void onBackPressed() {
            enterSmallWindowMode();
            if (player.isPaused()) {
                player.start();
            }
        }

        // Uses a fresh map, so keys left in the shared params are not sent with this jump.
        @Override
        public void onBuyVipClick() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("fc", "9cd2f1b308a0f214");
            params.put("login_babel_s",
                    BabelPingback.buildParamQuery(pageId,
                        "qygkids_full_menu",
                        "qygkids_login_vip"));
            jumpToVipPageWithPingback(params, pageId, "qygkids_full_menu");
        }

        @Override
        public void onCenterClick() {
            pingbackParams.put("fc", "b64b30705005e864");
            jumpToVipPageWithPingback(pingbackParams, pageId, "qygkids_review");
        }
    };

    private PlayerListener playerListener = new PlayerController.EmptyPlayerListener() {

        @Override
        public void onStart() {
            setLoading(false);
        }

        // Records the player's definition in playState. For definition 2 the seek panel is marked
        // shown, given the playback time as a fallback duration and the QR view switches to
        // preview.
        @Override
        public void onPrepared() {
            playState = player.getDefinition();
            long duration = player.getPlaybackTime();
            if (playState == 2) {
                seekBarPanel.setShown(true);
                seekBarPanel.setFallbackDuration(duration);
                qrView.setMode(PlayerQRView.Mode.PREVIEW);
            }
        }

        // After completion the player is resumed and the item it now holds becomes the subject and
        // the playing episode.
        @Override
        public void onComplete() {
            player.resume();
            EPGData data = player.getEpgData();
            showSubject(data);
            showEpisode(data);
        }

        @Override
        public void onBitStreamSelected(BitStream bs) {
            seekBarPanel.showBitStreamToast(bs);
            seekBarPanel.setCurrentBitStream(bs);
        }

        @Override
        public void onVideoStreams(List<VideoStream> videoStreams) {
            seekBarPanel.setVideoStreams(videoStreams);
        }

        @Override
        public void onAudioStreams(List<AudioStream> audioStreams) {
            seekBarPanel.selectDefaultAudio(audioStreams);
        }

        // Shows the switch toast only once after a pending definition-5 stream was applied.
        @Override
        public void onBitStreamChanged(BitStream bs) {
            seekBarPanel.setCurrentBitStream(bs);
            if (pendingBitStream) {
                pendingBitStream = false;
                seekBarPanel.showBitStreamToast(bs);
            }
        }

        // Marks the seek bar as playing when the player has an item and records the qipuId for the
        // time and episode limits. In full screen it shows the seek panel synced.
        @Override
        public void onLoading(boolean bufferSuspend) {
            if (player.getEpgData() != null) {
                seekBarPanel.setPlaying(true);
            }
            // 记录用以播放时间和剧集限制的QipuId
            if (null != playerEpgData) {
                PlayerTimeManager.getInstance().setLastPlayQipuId(playerEpgData.qipuId);
            }

            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.show();
                syncProgressToSeekBar();
            }
        }

        @Override
        public void onEpgChanged(EPGData in) {
            if (player.getSmallWindowPanel() != null) {
                player.getSmallWindowPanel().setEpgData(in);
            }
        }

        // Counts the album's episode against the limit (second argument true), then a BOSS error
        // releases and handles the error. Otherwise the progress is zeroed and, if the episode
        // limit is now reached, the player is muted, resumed and released with the item shown
        // before the lock is handled.
        @Override
        public void onBuffering() {
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() && null != player.getAlbumEpgData()) {
                PlayerTimeManager.getInstance().tryAddEpisode(player.getAlbumEpgData().qipuId, true);
                updateLimitText();
            }
            if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
                releasePlayer();
                handlePlayerError();
            } else {
                resetProgress();
                if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                    player.setMuted(true);
                    player.resume();
                    EPGData data = player.getEpgData();
                    showSubject(data);
                    showEpisode(data);
                    releasePlayer();
                    handlePlayerError();
                }
            }
        }

        // Ad types 1000 and 1001 each send their own block pingback on progress.
        @Override
        public void onProgress(int adType) {
            super.onProgress(adType);
            if (adType == 1000) {
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_brandvideobefore");
            } else if (adType == 1001) {
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_brandvideoafter");
            }
        }

        // Any error releases the player and runs the error priority check; the code "A10001" also
        // shows a toast for 2000. Always returns false.
        @Override
        public boolean onError(String code) {
            if (null != code && code.equals("A10001")) {
                ToastUtils.showToast(AppContextHolder.getApp().getAppContext(),
                    com.bralazo.wonderland.lib.share.R.string.player_error_code_too_many_users_tip, 2000);
            }
            releasePlayer();
            handlePlayerError();
            return false;
        }

        @Override
        public void onSeekComplete(int adType) {
            super.onSeekComplete(adType);
            // Ad types 1000 and 1001 hide the panel.
            if (adType == 1001
                || adType == 1000) {
                seekBarPanel.hidePanel();
            }
        }

        // Checks play time on stop only with the feature disabled.
        @Override
        public void onStopped() {
            if (!PlayerControllerHelper.isFeatureEnabled()) {
                PlayerTimeManager.getInstance().checkPlayTime();
            }
        }

        @Override
        public void onLocationChanged(double realRatio, double designRatio) {
            LogUtils.i(TAG, "onVideoSizeChanged realRatio=", realRatio, ", designRatio=", designRatio);
        }
    };

    /**
     * Opens login as a dialog, carrying the page, block and seat in the pingback query.
     */
    private void jumpToLogin(String blockId, String rseat) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("login_babel_s",
            BabelPingback.buildParamQuery(pageId, blockId, rseat));
        UserLoginModel model = UserLoginModel.builder()
            .showType(UserLoginHelper.LoginShowType.TYPE_DIALOG)
            .jumpH5Map(params)
            .build();
        UserLoginHelper.getInstance().login(activity, model);
    }

    /**
     * Replaces any open confirm dialog; confirming opens the quiz in showUnlockDialog.
     */
    private void showTimeLockDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new XiaoqiUnlockDialog(
                activity);
        confirmDialog.setUnlockListener(new XiaoqiUnlockDialog.UnlockListener() {

            @Override
            public void onUnlock() {
                showUnlockDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * A correct answer clears all limits, unmutes and restarts playback; a wrong one only closes
     * the confirm dialog.
     */
    private void showUnlockDialog() {
        UnlockTimeDialog unlockDialog = new UnlockTimeDialog(activity);
        unlockDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {

            @Override
            public void onWrongAnswer() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }

            @Override
            public void onSuccess() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                PlayerTimeManager.getInstance().clearLimit();
                player.setMuted(false);
                setLoading(false);
            }
        });
        unlockDialog.show();
    }

    /**
     * 发送时间锁面板的点击pingback
     */
    private void sendClickPingback(String seat, String rpage) {
        if (currentEpgData == null) {
            return;
        }
        LogUtils.i(TAG, "sendClickPingBack: ", seat);
        PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        builder.param("rpage", rpage);
        builder.param("block", "timecontrol");
        builder.param("rseat", seat);
        builder.param("c1", String.valueOf(currentEpgData.chnId));
        builder.param("r", String.valueOf(currentEpgData.qipuId));
        PingbackRequest pingbackRequest = builder.build();
        pingbackRequest.send();
    }

    /**
     * Also skipped without an intent item; sends the display pingback for the timecontrol block on
     * the given page.
     */
    private void sendPageDisplayPingback(String rpage) {
        LogUtils.d(TAG, "sendPageDisplayPingback: ");
        if (currentEpgData == null) {
            return;
        }
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", rpage);
        builder.param("block", "timecontrol");
        builder.param("c1", String.valueOf(currentEpgData.chnId));
        builder.param("qpid", String.valueOf(currentEpgData.qipuId));
        PingbackRequest pingbackRequest = builder.build();
        pingbackRequest.send();
    }
}
