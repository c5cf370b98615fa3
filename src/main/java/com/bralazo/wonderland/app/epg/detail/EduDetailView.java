/*
 * Runs an education-video detail page. It connects four parts: a grid of related items
 * (DetailMainView), a seek-bar control panel (SeekBarPanel), a shared video player, and a
 * presenter that loads page data. It also answers the host's lifecycle, intent and key callbacks.
 * Choosing an item goes through chooseNewEpgData, which does one of three things: reacts to the
 * item already loaded, asks the presenter to reload page data, or plays the chosen episode
 * directly through showSubject and setLoading. Player callbacks and player errors are turned into
 * the main view's error type (no error, need buy, need login, lock, other), and most later choices
 * branch on that shared state, including which dialog opens. A time and episode limit in
 * PlayerTimeManager can mute playback, lock the page and demand an unlock dialog, while the layout
 * moves between full-screen, windowed and minimised-window modes.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.android.app.core.utils.IntentUtils;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipPlayerImages;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.player.PlayerListener;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.LockChooseDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.QrLoginDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LockChoosePanel;
import com.bralazo.wonderland.lib.share.uicomponent.widget.RoundCornerView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * View fields stay null until initViews runs from onStart, so the callbacks and view methods below
 * that touch mainView, seekBarPanel or videoPanel need onStart to have run first.
 */
public class EduDetailView extends DetailPlayerEventHandler {
    private DetailActivity activity;
    private String pingbackId;
    /**
     * A stream the user picked but could not use yet because login or VIP status was missing. The
     * next setLoading applies it if resolveAllowPlay now allows it, and clears it in either case.
     */
    private VideoStream pendingStream;
    /**
     * Last known education-authorisation state. onDataLoad sets it, and onPagePause compares
     * against it so that playback restarts only on a change from not authorised to authorised.
     */
    private boolean isVip;
    private RoundCornerView videoPanel;
    private FrameLayout fullScreenBg;
    private ImageView vipLogo;
    /**
     * elapsedRealtime of the last call that passed the debounce in chooseNewEpgData. Any call
     * arriving within 500 ms of it is dropped.
     */
    private long lastChooseTime;
    private SeekBarPanel seekBarPanel;
    private DetailMainView mainView;
    /**
     * Created in onStart. It loads page data for an item and shows the gift dialogs.
     */
    private DetailPresenter detailHelper;
    /**
     * The player comes from PlayerController.getInstance(), and every player call in this view
     * goes through this one reference.
     */
    private IGalaVideoPlayer player = PlayerController.getInstance();
    /**
     * Set in setLoading when a pending stream of definition 5 is applied. The next
     * onBitStreamChanged then shows one stream toast and clears the flag.
     */
    private boolean needBitStreamSwitch = false;
    /**
     * Lets the "no_half" page type force full screen only on the first onDataLoad. The flag is
     * also cleared when fromOutside triggers full screen.
     */
    private boolean firstResume = true;

    /**
     * The mode this view last entered through enterFullScreenMode, enterMinWindowMode or
     * enterSmallWindowMode. Some checks read this field while others ask player.getScreenMode(),
     * so both must be kept in step by going through those three methods.
     */
    private VideoScreenMode screenMode = VideoScreenMode.WINDOWED;
    private XiaoqiUnlockDialog timeLimitDialog;
    private QrLoginDialog buyDialog;
    private LockChooseDialog menuDialog;
    private RelativeLayout minSizeVideoLayout;
    private DetailMinVideoInfoView minVideoInfoView;
    /**
     * Created in initExtraParams with "from" set to "trysee". onBitStreamSelected writes more keys
     * into this same map, so a later selection overwrites the values an earlier one stored.
     */
    private HashMap<String, Object> extraParams;
    /**
     * Copied from the player in onPrepared. The value 2 changes how chooseNewEpgData handles a
     * purchase error.
     */
    private int tryState;


    /**
     * The item from the launching intent, set in onIntentUpdated. It feeds the time-control
     * pingbacks, the channel id handed to the player, the first presenter load and the movie
     * fallback in showAlbum.
     */
    protected EPGData pageEpgData;
    /**
     * The item the player is set up to play, assigned only in showSubject. setLoading returns at
     * once while it is null, so clearing it through showSubject(null) stops any restart until new
     * data arrives.
     */
    private EPGData playerEpgData;

    /**
     * Set when the intent's "from" extra equals "1" and never cleared here. While set, every
     * onDataLoad enters full screen and enterSmallWindowMode applies the fixed panel size.
     */
    private boolean fromOutside = false;
    /**
     * Recommendation model whose show pingback waits until playerEpgData is known as well;
     * sendBiShowPingback sends it and clears this field.
     */
    private EPGDataModel pendingBiModel = null;


    /**
     * The content view is set here right away, but views are looked up only later in initViews.
     */
    public EduDetailView(DetailActivity activity, int contentViewId, String pingbackId) {
        this.activity = activity;
        this.activity.setContentView(contentViewId);
        this.pingbackId = pingbackId;
    }

    /**
     * Starts as the OTHER page type and becomes DETAIL in onStart. showAlbum reports it as the
     * current pingback page.
     */
    protected String pageType = PingbackUtil.PAGE_TYPE.OTHER.getValue();

    /**
     * main view callbacks
     */
    private DetailMainView.ViewCallback mainViewListener = new DetailMainView.ViewCallback() {
        // Records whether focusing the player item has already switched the page into
        // minimised-window mode. This way the mode change and its block pingback happen once per
        // focus gain, and the return to windowed mode happens only after such a switch.
        boolean bShowMinSizeWindow = false;
        // Item focus drives player looping and the seek panel's recommend selection together. The
        // click pingback uses the full-screen menu page or the player-top page depending on
        // screenMode.
        @Override
        public void onItemFocusChanged(boolean hasFocus) {
            player.setLooping(hasFocus);
            seekBarPanel.setRecommendSelected(hasFocus);
            BabelPingback.sendClick(pingbackId, screenMode == VideoScreenMode.FULLSCREEN ? "qygkids_full_menu" : "qygkids_player_top", hasFocus ? "single_cycle_on" : "single_cycle_off");
        }

        // Opens a new time-lock chooser titled "detail"; its choice comes back through
        // lockTimeListener to onTimeLockSelected. While it is open, full screen is disabled, the
        // adapter state is reset and the stored open count is overwritten with 9.
        @Override
        public void onBlockClick() {
            menuDialog = new LockChooseDialog(activity);
            menuDialog.setPanelListener(lockTimeListener);
            menuDialog.show();
            menuDialog.setChooseTitle("detail");
            sendPageDisplayPingback("detail");
            mainView.setFullScreenEnabled(false);
            mainView.resetAdapterState();
            saveOpenTimes(9L);
            BabelPingback.sendClick(pingbackId, "qygkids_player_top", "time_lockscreen");
        }

        // With education authorisation, this opens the "/common/category" route with a placeholder
        // EPGData: qipuId is -1, the resourceId comes from the "resid" VIP player image parameter,
        // and the function type is CATEGORY. Without authorisation, a pingback is sent and the buy
        // dialog opens instead.
        @Override
        public void onLoadMore() {
            if (EduAuthManager.getInstance().hasEduAuth()) {
                HashMap<String, String> params = VipPlayerImages.getVipPlayerImgParams();
                EPGData pingbackEpgData = new EPGData();
                pingbackEpgData.kvPairs = new EPGData.KvPairs();
                pingbackEpgData.qipuId = -1L;
                pingbackEpgData.kvPairs.resourceId = params.get("resid");
                pingbackEpgData.kvPairs.functionType = BuildConstants.ItemFunctionType.CATEGORY.getValue();
                ARouter.getInstance().build("/common/category").withObject("epgdata", pingbackEpgData).navigation(activity);
            } else {
                BabelPingback.sendClick(pingbackId, "qygkids_player_buypackage", "qygkids_player_buypackage");
                showBuyDialog();
            }
        }

        // Only while PlayerControllerHelper.isFeatureEnabled() is false does scrolling touch the
        // player: it is reset and paused, which also disables full screen through pausePlayer.
        @Override
        public void onScrollStarted(ViewGroup parent) {
            LogUtils.i("DetailContainer", "onScrollStart");
            if (!PlayerControllerHelper.isFeatureEnabled()) {
                player.reset();
                pausePlayer();
            }
        }

        // Counterpart of onScrollStarted. With the feature flag off, playback resumes after a
        // scroll only when the adapter reports ready.
        @Override
        public void onScrollStopped(ViewGroup parent) {
            LogUtils.info("DetailContainer", "OnScrollListener, onScrollStop mAdapter.isPlayerRowVisible()=", mainView.isAdapterReady(), ", mErrorType=", mainView.getErrorType());
            if (!PlayerControllerHelper.isFeatureEnabled() && mainView.isAdapterReady()) {
                resumeAfterScroll();
            }
        }

        // Checks error types in this order: NEED_BUY opens the buy dialog, LOCK the lock dialog,
        // OTHER enters full screen, and NEED_LOGIN the login dialog. With none of these, full
        // screen is entered only from windowed player mode.
        @Override
        public void onAdapterRefresh() {
            LogUtils.info("DetailContainer", "onFullScreenClick getErrorType: ", mainView.getErrorType());
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
                showBuyDialog();
            } else if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                showLockDialog();
            } else if (mainView.isErrorType(DetailMainView.ErrorType.OTHER)) {
                enterFullScreenMode();
            } else if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)){
                showLoginDialog("qygkids_need_login", "");
            } else if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                enterFullScreenMode();
            }
        }


        // Refreshes the limit text when the player row attaches, so the row's message matches
        // PlayerTimeManager from the start.
        @Override
        public void onPlayerItemAttached() {
            refreshLimitText();
        }

        // Enters full screen only from windowed player mode; calls in full-screen or minimised
        // mode change nothing.
        @Override
        public void onFullScreenTick() {
            if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                enterFullScreenMode();
            }
        }

        // Gaining focus shows the min-size layout and enters minimised mode once. Losing focus
        // hides the layout and returns to windowed mode, unless screenMode is full screen; in that
        // case the flag stays set, so the next focus gain does not repeat the switch.
        @Override
        public void onPlayerItemFocused(boolean isFocused) {
            if (isFocused) {
                minSizeVideoLayout.setVisibility(View.VISIBLE);
                if (!bShowMinSizeWindow) {
                    bShowMinSizeWindow = true;
                    BabelPingback.sendBlockWithStatics(activity.getBabelStatics(), "qygkids_player_mini");
                    enterMinWindowMode();
                }
            } else {
                minSizeVideoLayout.setVisibility(View.INVISIBLE);
                if (bShowMinSizeWindow && screenMode != VideoScreenMode.FULLSCREEN) {
                    bShowMinSizeWindow = false;
                    enterSmallWindowMode();
                }
            }
        }

        // A list selection from recommendation data first sets the "recommend" s2 pingback field
        // and sends an item-click pingback with the position. chooseNewEpgData then runs with
        // isLastItem true, so a non-movie episode plays at once instead of reloading the page.
        @Override
        public void onItemSelected(EPGData epgData, int position) {
            EPGDataModel biData = mainView.getScrollData();
            if (biData != null && biData.isBiData()) {
                PlayerSdkManager.getInstance().setPingbackS2("recommend");
                BIRecEpgData biRecEpgData = biData.getBiRecEpgData();
                BIRecommendPingbackUtil.sendRecommendItemClickPingback(epgData, biRecEpgData, position);
                LogUtils.info("DetailContainer", "biRecEpgData click biz=", biRecEpgData.attribute.biz, ", bucket=", biRecEpgData.attribute.bucket, ", index=", position);
            }
            chooseNewEpgData(epgData, true);
            minVideoInfoView.setFullPlayerEpgData(epgData);

            // Pages with the "no_half" player page type go straight to full screen after a
            // selection instead of staying windowed.
            if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(), "no_half")) {
                enterFullScreenMode();
            }
            //handle pingback event of click item
            BabelPingback.sendClick(pingbackId, "qygkids_player_list", String.valueOf(position));
        }

        // Only StandardItemViewHolder clicks are handled. The holder's label becomes the s2
        // pingback field, card focus is forced invisible, and the two pingbacks are sent only when
        // data, pingback and rseat are all non-null. chooseNewEpgData gets isLastItem false, so a
        // new item always takes the page-reload path.
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            if (holder instanceof StandardItemViewHolder) {
                StandardItemViewHolder knowledgeCardViewHolder = (StandardItemViewHolder) holder;
                PlayerSdkManager.getInstance().setPingbackS2(knowledgeCardViewHolder.label);
                CardFocusHelper.forceInvisible(activity);
                if (knowledgeCardViewHolder.data != null && knowledgeCardViewHolder.data.pingback != null && knowledgeCardViewHolder.data.pingback.rseat != null) {
                    BabelPingback.sendBlockWithExtra(pingbackId, "qygkids_player_knowledgecard", knowledgeCardViewHolder.data.pingback.rseat);
                    BabelPingback.sendClick(pingbackId, "qygkids_player_knowledgecard", knowledgeCardViewHolder.data.pingback.rseat);
                }
                chooseNewEpgData(knowledgeCardViewHolder.data, false);
                if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(), "no_half")) {
                    enterFullScreenMode();
                }
            }
        }
    };


    /**
     * The VIP badge shows only when the user is VIP, the playing item is VIP media and the player
     * reports windowed mode. Every mode change calls this, so full-screen and minimised modes
     * always hide the badge. Each time it is shown, a block pingback is sent.
     */
    private void updateVipLogoVisibility() {
        boolean isVipGif = UserManager.getInstance().isVip();
        boolean needShow = isVipGif && PlayerControllerHelper.isVipMedia(playerEpgData)
                && player.getScreenMode() == VideoScreenMode.WINDOWED;
        vipLogo.setVisibility(needShow ? View.VISIBLE : View.GONE);
        if (needShow) {
            BabelPingback.sendBlock(pingbackId, "qygkids_viplogo");
        }
    }

    /**
     * Drops a call made within 500 ms of the last accepted one. For example, calls at 1000 ms and
     * 1300 ms differ by 300, so the second is ignored, while a call at 1600 ms passes. The time is
     * saved before the null check, so a null choice also starts a new 500 ms window.
     */
    private void chooseNewEpgData(EPGData epgData, boolean isLastItem) {
        long nowrealTime = SystemClock.elapsedRealtime();
        if (Math.abs(lastChooseTime - nowrealTime) < 500) {
            return;
        }
        lastChooseTime = SystemClock.elapsedRealtime();
        LogUtils.info("DetailContainer", "isAlbumRow: ", isLastItem, ", chooseNewEpgData: ", epgData);
        if (epgData == null) {
            LogUtils.e("DetailContainer", "chooseNewEpgData error, epgData is null");
            return;
        }

        PlayerSdkManager.getInstance().updateSdkPingbackField("cause", "videoChange");
        // Picking the item already loaded never restarts it. In windowed player mode the reaction
        // depends on the error type: buy prompt or try-end handling, a restart through
        // setLoading(false) for OTHER, full screen for no error, or the lock or login dialog. In
        // other modes nothing happens, and the method returns before looping is reset.
        if (playerEpgData != null && playerEpgData.qipuId == epgData.qipuId) {
            if (player.getScreenMode() == VideoScreenMode.WINDOWED) {
                if (mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
                    if (tryState == 2) {
                        PingbackUtil.sendRpageMsg("qygkids_tryend");
                        seekBarPanel.hidePanel();
                    } else {
                        showBuyDialog();
                    }
                } else if (mainView.isErrorType(DetailMainView.ErrorType.OTHER)) {
                    setLoading(false);
                } else if (mainView.isErrorType(DetailMainView.ErrorType.NO_ERROR)) {
                    enterFullScreenMode();
                } else if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                    showLockDialog();
                } else if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)) {
                    showLoginDialog("qygkids_need_login", "");
                }
            }
            return;
        } else {
            // For a different item, looping stops being driven by the adapter flag, the recommend
            // toggle is deselected and the adapter is paused before the player moves on.
            mainView.setAdapterFlag(false);
            seekBarPanel.setRecommendSelected(false);
            mainView.pauseAdapter();
            player.playNext();
        }
        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        // Because the ternary binds loosest, this reads (isLastItem && episode) ? isMovie : true.
        // Only an episode picked from the list that is not a movie skips the reload. For example,
        // a knowledge-card click passes isLastItem false, so isMovie is true and the presenter
        // reloads.
        boolean isMovie = isLastItem && mediaType == BuildConstants.MediaType.EPISODE ? BuildUtil.isMovie(epgData) : true;
        // Reload path: the error is cleared, the player released, and playerEpgData cleared
        // through showSubject(null) before the presenter loads the item. Until the presenter calls
        // showSubject again, setLoading does nothing.
        if (isMovie) {
            mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
            releasePlayer();
            showSubject(null);
            mainView.refreshGrid();
            detailHelper.loadData(epgData);
        } else {
            // On a locked page the episode is only shown and the lock dialog opens, with no
            // playback. Otherwise it plays at once, with isNewPage true so a lock would also show
            // its dialog.
            if (mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                showSubject(epgData);
                showLockDialog();
            } else {
                mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
                releasePlayer();
                showSubject(epgData);
                setLoading(true);
            }
        }
        // Both new-item paths end here. This overrides the looping value that setLoading may just
        // have set from hasAdapterData.
        player.setLooping(false);
    }

    /**
     * With the feature flag off and an episode limit set, entering full screen counts the current
     * item as an episode. If isEpisodeLocked then reports true, the page locks with its dialog and
     * stays in its current mode.
     */
    private void enterFullScreenMode() {
        LogUtils.i("DetailContainer", "enterFullScreenMode");
        if (!PlayerControllerHelper.isFeatureEnabled() && PlayerTimeManager.getInstance().hasEpisodeLimit() && playerEpgData != null) {
            PlayerTimeManager.getInstance().tryAddEpisode(playerEpgData.qipuId, false);
            refreshLimitText();
            if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                showLockedState(true);
                return;
            }
        }
        screenMode = VideoScreenMode.FULLSCREEN;
        videoPanel.setRoundCornerRadius(0);
        fullScreenBg.setVisibility(View.VISIBLE);
        mainView.hide();
        player.setScreenMode(VideoScreenMode.FULLSCREEN);
        // The seek panel appears only when there is no error and the player is playing or paused,
        // and the player's progress is copied into it at the same time.
        if (mainView.isErrorType(DetailMainView.ErrorType.NO_ERROR) &&
                (player.isPlaying() || player.isPaused())) {
            seekBarPanel.show();
            savePlayerProgress();
        }
        updateVipLogoVisibility();
    }

    /**
     * Muting instead of releasing keeps the player while the LOCK error type blocks the page;
     * showTimeLockConfirm unmutes it after a correct answer.
     */
    private void showLockedState(boolean needShowLockDialog) {
        player.setMuted(true);
        mainView.setErrorType(DetailMainView.ErrorType.LOCK);
        if (needShowLockDialog) {
            showLockDialog();
        }
    }

    /**
     * screenMode and the player mode change before the badge check, so the badge is always hidden
     * in minimised mode.
     */
    private void enterMinWindowMode() {
        LogUtils.i("DetailContainer", "enterMinWindowMode");
        screenMode = VideoScreenMode.MIN_WINDOW;
        videoPanel.setRoundCornerRadius(0);
        player.setScreenMode(VideoScreenMode.MIN_WINDOW);
        updateVipLogoVisibility();
    }

    /**
     * The rounded corner radius comes back only on API 18 and above, the same guard as in
     * initViews.
     */
    private void enterSmallWindowMode() {
        LogUtils.i("DetailContainer", "enterSmallWindowMode");
        screenMode = VideoScreenMode.WINDOWED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            videoPanel.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }
        fullScreenBg.setVisibility(View.INVISIBLE);
        mainView.show();
        // 非半屏页面，播放器尺寸小窗改成半屏相同尺寸
        if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(), "no_half") || fromOutside) {
            // The panel gets fixed dimension resources for width, height and the left and top
            // margins. The player is told the same width and height so its rendering matches the
            // resized panel.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)videoPanel.getLayoutParams();
            params.width = ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_569dp);
            params.height = ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_320dp);
            params.setMargins(ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_81dp), ResourceHelper.getDimen(com.bralazo.wonderland.lib.share.R.dimen.dimen_32dp), 0, 0);
            videoPanel.setLayoutParams(params);
            player.setViewSize(params.width, params.height);
        }
        player.setScreenMode(VideoScreenMode.WINDOWED);
        seekBarPanel.hidePanel();
        updateVipLogoVisibility();
    }

    /**
     * Private preferences file "epg_detail"; in this view it holds only the "open_times" counter.
     */
    private static SharedPreferences getPreferences() {
        return AppContextHolder.getInstance().getAppContext().getSharedPreferences("epg_detail", Context.MODE_PRIVATE);
    }

    /**
     * Maps the player's error onto the page error type, checking BOSS, LOCK, LOGIN and OTHER in
     * that order so only the first match acts. Lock and login errors leave full screen before
     * their dialog opens, while OTHER only hides the seek panel in full screen. If no error
     * matches, nothing changes.
     */
    private void handleError() {
        LogUtils.i("DetailContainer", "handleError");
        if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
            handleNeedBuy();
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                enterSmallWindowMode();
            }
            mainView.setErrorType(DetailMainView.ErrorType.LOCK);
            showLockDialog();
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.LOGIN)) {
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                enterSmallWindowMode();
            }
            mainView.setErrorType(DetailMainView.ErrorType.NEED_LOGIN);
            PingbackUtil.sendRpageMsg("qygkids_loginvipvideo");
            showLoginDialog("qygkids_need_login", "");
        } else if (player.hasError(IGalaVideoPlayer.ErrorType.OTHER)) {
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.hidePanel();
            }
            mainView.setErrorType(DetailMainView.ErrorType.OTHER);
        }
    }

    /**
     * Pushes the episode to the grid, the min-size info view and the seek panel title. Unlike
     * showSubject, it leaves playerEpgData as it is.
     */
    @Override
    public void showEpisode(EPGData epgData) {
        LogUtils.i("DetailContainer", "setFullPlayerEpgData: " + epgData);
        mainView.setPlayerEpgData(epgData);
        minVideoInfoView.setFullPlayerEpgData(epgData);
        seekBarPanel.setVideoTitle(epgData);
    }

    /**
     * Routes a choice from either LockChooseDialog to onTimeLockSelected; onBlockClick and
     * onLockTimeClick are the places that attach it.
     */
    private LockChoosePanel.ChooseListener lockTimeListener = new LockChoosePanel.ChooseListener() {
        @Override
        public void onChoose(long freeTime, long freeEpisode, String chooseTitle) {
            onTimeLockSelected(freeTime, freeEpisode, chooseTitle);
        }
    };

    /**
     * seek bar item select listener
     */
    private SeekBarPanel.PanelListener seekBarListener = new SeekBarPanel.PanelListener() {
        // Looping chosen in the seek panel goes to both the player and the adapter flag, keeping
        // the two in step.
        @Override
        public void onRecommendToggle(boolean isLooping) {
            player.setLooping(isLooping);
            mainView.setAdapterFlag(isLooping);
        }

        // Gates a stream by its control type. Type 1 needs login and opens the login dialog, type
        // 0 needs VIP and opens the login flow with extra parameters, and any other type applies
        // at once. A blocked stream waits in pendingStream for the next setLoading, which repeats
        // the same rules through resolveAllowPlay.
        @Override
        public void onBitStreamSelected(VideoStream stream, AudioStream audioStream, String chooseTitle) {
            LogUtils.i("DetailContainer", "onBitStreamChosen: " + stream);
            if (stream.getCtrlType() == 1) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    pendingStream = stream;
                    showLoginDialog("qygkids_full_menu", chooseTitle);
                } else {
                    applyBitStream(stream, audioStream);
                }
            } else if (stream.getCtrlType() == 0) {
                if (!UserManager.getInstance().isVip()) {
                    pendingStream = stream;
                    // Both keys go into the shared extraParams map and replace any values left
                    // from an earlier selection.
                    extraParams.put("fc", "bc3ac70197bae145");
                    extraParams.put("login_babel_s", BabelPingback.buildParamQuery(pingbackId, "qygkids_full_menu", chooseTitle));
                    openLoginWithParams(extraParams, pingbackId, "qygkids_full_menu");
                } else {
                    applyBitStream(stream, audioStream);
                }
            } else {
                applyBitStream(stream, audioStream);
            }
        }

        @Override
        public void onModeChanged(SeekBarPanel.Mode mode) {
        }

        // The panel's position is multiplied by 1000 before seeking, so a position of 90 becomes
        // 90000.
        @Override
        public void onSeekTo(long position) {
            LogUtils.i("DetailContainer", "onSeekChanged position: " + position);
            player.seekTo(position * 1000L);
        }

        // Works like onBlockClick but titles the chooser "player". The pingback page depends on
        // screenMode, and the dialog also sends its own pingback with that page.
        @Override
        public void onLockTimeClick() {
            menuDialog = new LockChooseDialog(activity);
            menuDialog.setPanelListener(lockTimeListener);
            menuDialog.show();
            menuDialog.setChooseTitle("player");
            sendPageDisplayPingback("player");
            mainView.setFullScreenEnabled(false);
            mainView.resetAdapterState();
            saveOpenTimes(9L);
            String pingbackRpage = screenMode == VideoScreenMode.FULLSCREEN ? "qygkids_full_menu" : "time_lockscreen_menu";
            BabelPingback.sendClick(pingbackId, pingbackRpage, "time_lockscreen");
            menuDialog.setPingbackPage(pingbackRpage);
            menuDialog.sendPingback(pingbackId);
        }

        @Override
        public void onBuyVipClick() {
            BabelPingback.sendClick(pingbackId, "qygkids_full_menu", "fullplayer_menu_buypackage");
            showBuyDialog();
        }

        @Override
        public void onCenterClick() {
            showBuyDialog();
        }

        @Override
        public void onPlay() {
            player.start();
        }

        @Override
        public void onPause() {
            player.pause();
        }

        // Progress is copied only while the player is playing or paused, so an idle player does
        // not overwrite the bar.
        @Override
        public void onProgressTick() {
            if (player.isPlaying() || player.isPaused()) {
                savePlayerProgress();
            }
        }

        // Back from the seek panel leaves full screen and restarts a player that was paused.
        @Override
        public void onBackPressed() {
            enterSmallWindowMode();
            if (player.isPaused()) {
                player.start();
            }
        }
    };

    /**
     * IGalaVideoPlayer state listener
     */
    private PlayerListener playerListener = new PlayerController.EmptyPlayerListener() {

        // Calls setLoading(false), which reruns the limit checks without a lock dialog and, when
        // playerEpgData is set, prepares and starts the player for it.
        @Override
        public void onStart() {
            setLoading(false);
        }

        // tryState is copied from player.getDefinition(). When it equals 2, the seek panel is
        // forced visible and given the playback time as its fallback duration.
        @Override
        public void onPrepared() {
            tryState = player.getDefinition();
            long videoPlayTime = player.getPlaybackTime();
            if (tryState == 2) {
                seekBarPanel.setShown(true);
                seekBarPanel.setFallbackDuration(videoPlayTime);
            }
        }

        // After completion the player is resumed, and the title and episode come from the player's
        // own item, so the views follow whatever item the player now holds.
        @Override
        public void onComplete() {
            player.resume();
            EPGData epgData = player.getEpgData();
            showSubject(epgData);
            showEpisode(epgData);
        }

        // The current stream always updates the panel; the toast appears only once after a
        // definition-5 pending stream was applied in setLoading.
        @Override
        public void onBitStreamChanged(BitStream variableBitstream) {
            seekBarPanel.setCurrentBitStream(variableBitstream);
            if (needBitStreamSwitch) {
                needBitStreamSwitch = false;
                seekBarPanel.showBitStreamToast(variableBitstream);
            }
        }

        // A finished seek hides the panel only for ad types 1000 and 1001; other values go only to
        // the superclass.
        @Override
        public void onSeekComplete(int adType) {
            super.onSeekComplete(adType);
            if (adType == 1001 || adType == 1000) {
                seekBarPanel.hidePanel();
            }
        }

        // Ad types 1000 and 1001 each send their own block pingback; any other value sends none.
        @Override
        public void onProgress(int adType) {
            super.onProgress(adType);
            if (adType == 1000) {
                BabelPingback.sendBlock(pingbackId, "qygkids_brandvideobefore");
            } else if (adType == 1001) {
                BabelPingback.sendBlock(pingbackId, "qygkids_brandvideoafter");
            }
        }

        // With the feature flag off, every stop lets PlayerTimeManager check the accumulated play
        // time.
        @Override
        public void onStopped() {
            if (!PlayerControllerHelper.isFeatureEnabled()) {
                PlayerTimeManager timeManager = PlayerTimeManager.getInstance();
                timeManager.checkPlayTime();
            }

        }

        @Override
        public void onLocationChanged(double realRatio, double designRatio) {
            LogUtils.info("DetailContainer", "onVideoSizeChanged realRatio=", realRatio, ", designRatio=", designRatio);
        }

        @Override
        public void onVideoStreams(List<VideoStream> streamList) {
            seekBarPanel.setVideoStreams(streamList);
        }

        // Unlike onBitStreamChanged, this always shows the toast.
        @Override
        public void onBitStreamSelected(BitStream variableBitstream) {
            seekBarPanel.showBitStreamToast(variableBitstream);
            seekBarPanel.setCurrentBitStream(variableBitstream);
        }

        // Records playerEpgData as the last played item for the limit manager. In full-screen
        // player mode it also shows the seek panel with fresh progress.
        @Override
        public void onLoading(boolean isLoad) {
            if (player.getEpgData() != null) {
                seekBarPanel.setPlaying(true);
            }

            if (playerEpgData != null) {
                PlayerTimeManager.getInstance().setLastPlayQipuId(playerEpgData.qipuId);
            }
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                seekBarPanel.show();
                savePlayerProgress();
            }
        }

        // The new item reaches the small-window panel only when the player has one.
        @Override
        public void onEpgChanged(EPGData epgData) {
            if (player.getSmallWindowPanel() != null) {
                player.getSmallWindowPanel().setEpgData(epgData);
            }
        }

        @Override
        public void onAudioStreams(List<AudioStream> streamList) {
            seekBarPanel.selectDefaultAudio(streamList);
        }

        // While an episode limit exists, each call counts the album as an episode, with flag true.
        // A BOSS error releases the player and takes the buy path. Otherwise progress resets, and
        // if episodes are now locked the player is muted and resumed, its item shown, and then it
        // is released and passed to handleError.
        @Override
        public void onBuffering() {
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() && player.getAlbumEpgData() != null) {
                PlayerTimeManager.getInstance().tryAddEpisode(player.getAlbumEpgData().qipuId, true);
                refreshLimitText();
            }
            if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
                releasePlayer();
                handleError();
            } else {
                resetProgress();
                if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                    player.setMuted(true);
                    player.resume();
                    EPGData epgData = player.getEpgData();
                    showSubject(epgData);
                    showEpisode(epgData);
                    releasePlayer();
                    handleError();
                }
            }
        }

        // The error code "A10001" also shows a resource toast for 2000. Every error then releases
        // the player and maps the error, and the method returns false.
        @Override
        public boolean onError(String errorCode) {
            if (errorCode != null && errorCode.equals("A10001")) {
                ToastUtils.showToast(AppContextHolder.getInstance().getContext(), com.bralazo.wonderland.lib.share.R.string.player_error_code_too_many_users_tip, 2000);
            }
            releasePlayer();
            handleError();
            return false;
        }
    };

    /**
     * Relies on menuDialog being set; only the two chooser dialogs carry lockTimeListener, and
     * both assign menuDialog before opening.
     */
    private void applyTimeLock(long time, long episode) {
        PlayerTimeManager.getInstance().setLimit(time, episode);
        refreshLimitText();
        menuDialog.dismiss();
    }

    /**
     * Asks ContextBasedDialogStateHolder whether the activity has no dialog open; onPageStart
     * resumes playback only then.
     */
    private boolean hasNoDialog() {
        return ContextBasedDialogStateHolder.hasNoDialog(activity);
    }

    private void initExtraParams() {
        extraParams = new HashMap<String, Object>(1);
        extraParams.put("from", "trysee");
    }


    /**
     * Places the info view to the right of the min-size player. For example, a video panel left
     * margin of 81 and a marginLeft of 320 give the info view a left margin of 401.
     */
    private void adjustMinInfoMargin(int marginLeft) {

        ViewGroup.MarginLayoutParams minVideoLayoutParams = (ViewGroup.MarginLayoutParams) minVideoInfoView.getLayoutParams();
        ViewGroup.MarginLayoutParams videoPanelParams = (ViewGroup.MarginLayoutParams) videoPanel.getLayoutParams();
        minVideoLayoutParams.setMargins(videoPanelParams.leftMargin + marginLeft, 0, 0, 0);
        minVideoInfoView.setLayoutParams(minVideoLayoutParams);
    }

    /**
     * login with param
     */

    private void openLoginWithParams(HashMap<String, Object> map, String pingbackId, String pingbackPage) {
        // Passes pingbackId as the rpage and pingbackPage as the rseat, and always asks for the
        // login callback.
        handleVipGiftOrPingback(map, true, pingbackId, pingbackPage);
    }

    /**
     * When a one-day VIP gift is on offer, a logged-out user gets the gift dialog after leaving
     * full screen, and a logged-in user gets nothing. Without the gift, the login flow starts, and
     * the page and seat are registered first when needCallBack is true.
     */
    private void handleVipGiftOrPingback(HashMap<String, Object> loginParams, boolean needCallBack, String pingbackRpage, String pingbackRseat) {
        NewGiftData data = NewGiftManager.getInstance().getNewGiftData();
        if (data != null && data.hasOneDayVipGift()) {
            if (!UserManager.getInstance().isLoggedIn()) {
                if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
                    enterSmallWindowMode();
                }
                detailHelper.showGiftDialog(activity, data);
            }
        } else {
            if (needCallBack) {
                LoginRouter.setPageConfig(pingbackRpage, pingbackRseat);
            }
            LoginRouter.startLogin(activity, loginParams, needCallBack);
        }
    }

    /**
     * Full screen is disabled before pausing; only setLoading turns it back on.
     */
    private void pausePlayer() {
        LogUtils.i("DetailContainer", "pausePlayer");
        mainView.setFullScreenEnabled(false);
        player.pause();
    }

    /**
     * refresh user
     */
    private void refreshUserToken() {
        // Hands the current uid, auth cookie and VIP data to the player. onDataLoad, onResume and
        // onPagePause call this so that the next prepare uses the current identity.
        String cookie = UserManager.getInstance().getAuthCookie();
        String uid = UserManager.getInstance().getUid();
        String vipJson = UserManager.getInstance().getVipDataJson();
        player.setPlayParams(uid, cookie, vipJson);
    }

    /**
     * Leaves full screen and marks the page NEED_BUY. The dialog is skipped in minimised mode, but
     * the NEED_BUY type still blocks onPageStart and resumeAfterScroll from restarting playback.
     */
    private void handleNeedBuy() {
        if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
            enterSmallWindowMode();
        }
        mainView.setErrorType(DetailMainView.ErrorType.NEED_BUY);
        if (screenMode != VideoScreenMode.MIN_WINDOW) {
            showBuyDialog();
        }
    }

    /*
     * Refresh player limit info
     */
    private void refreshLimitText() {
        // Remaining time wins over remaining episodes. Time is divided by 60 and rounded up, so 61
        // gives "2" and 120 gives "2". With no time left, a positive episode count is shown
        // instead, and with neither the message is empty.
        boolean epLimit = PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked();
        long playTime = PlayerTimeManager.getInstance().getRemainedTime();
        long playEpisode = PlayerTimeManager.getInstance().getRemainedEpisodeNum();
        String msg = "";
        String format;
        if (playTime > 0) {
            format = activity.getResources().getString(R.string.epg_detail_change_lock_button_text1);
            msg = String.format(format, String.valueOf(Math.round(Math.ceil((double) playTime / (double) 60))));
        } else if (playEpisode > 0) {
            format = activity.getResources().getString(R.string.epg_detail_change_lock_button_text2);
            msg = String.format(format, String.valueOf(playEpisode));
        } else {
            msg = "";
        }

        LogUtils.info("DetailContainer", "setLimit: ", msg);
        mainView.showAdapterMessage(epLimit, msg);
        seekBarPanel.setLockTimeText(epLimit, msg);
    }

    /**
     * Copies duration, current position and cache percent from the player into the seek panel.
     */
    private void savePlayerProgress() {
        seekBarPanel.setDuration(player.getDuration());
        seekBarPanel.setCurrentPosition(player.getCurrentPosition());
        seekBarPanel.setCachePosition(player.getCachePercent());
    }

    /**
     * Full screen is disabled before release, matching pausePlayer.
     */
    private void releasePlayer() {
        LogUtils.i("DetailContainer", "releasePlayer");
        mainView.setFullScreenEnabled(false);
        player.release();
    }

    /**
     * Zeroes cache, position and duration so the bar shows no stale progress while buffering.
     */
    private void resetProgress() {
        seekBarPanel.setCachePosition(0);
        seekBarPanel.setCurrentPosition(0);
        seekBarPanel.setDuration(0);
    }

    /**
     * Moves the player on, then restarts playback without a lock dialog, unless the page still
     * needs a purchase.
     */
    private void resumeAfterScroll() {
        player.playNext();
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY)) {
            setLoading(false);
        }
    }

    /**
     * Sent once: it needs both a pending model and playerEpgData, and clears the model afterwards.
     * Both showDataModel and showSubject call it, so whichever arrives second sends it.
     */
    private void sendBiShowPingback() {
        if (pendingBiModel != null && playerEpgData != null) {
            BIRecEpgData biRecEpgData = pendingBiModel.getBiRecEpgData();
            BIRecommendPingbackUtil.sendRecommendShowPingback(biRecEpgData, playerEpgData);
            LogUtils.info("DetailContainer", "biRecEpgData show biz=", biRecEpgData.attribute.biz, ", bucket=", biRecEpgData.attribute.bucket);
            pendingBiModel = null;
        }
    }

    /**
     * Builds a type "20" pingback with the timecontrol block, the page's channel id as c1 and its
     * qipuId as r. Nothing is sent while pageEpgData is null.
     */
    private void sendTimeControlClick(String rseat, String rpage) {
        if (pageEpgData == null) {
            return;
        }
        LogUtils.info("DetailContainer", "sendClickPingBack: ", rseat);
        PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        builder.param("rpage", rpage);
        builder.param("block", "timecontrol");
        builder.param("rseat", rseat);
        builder.param("c1", String.valueOf(pageEpgData.chnId));
        builder.param("r", String.valueOf(pageEpgData.qipuId));
        builder.build().send();
    }

    /**
     * Type "21" pingback with the same block and channel id, plus qtcurl and qpid. Nothing is sent
     * without pageEpgData.
     */
    private void sendPageDisplayPingback(String qtcurl) {
        LogUtils.i("DetailContainer", "sendPageDisplayPingback: ");
        if (pageEpgData == null) {
            return;
        }
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", qtcurl);
        builder.param("block", "timecontrol");
        builder.param("c1", String.valueOf(pageEpgData.chnId));
        builder.param("qpid", String.valueOf(pageEpgData.qipuId));
        builder.build().send();
    }

    /**
     * The player always gets the streams, but definition 10 leaves the seek panel unchanged. A
     * null audio stream becomes an empty AudioStream, so the panel's BitStream always has one.
     */
    private void applyBitStream(VideoStream stream, AudioStream audioStream) {
        LogUtils.i("DetailContainer", "setBitStream: " + stream);
        player.setStreams(stream, audioStream);
        if (stream.getDefinition() != 10) {
            if (audioStream == null) {
                audioStream = new AudioStream();
            }
            seekBarPanel.setCurrentBitStream(new BitStream(stream, audioStream));
        }
    }

    /**
     * Control type 1 needs login, type 0 needs VIP, and any other type is allowed. For example,
     * type 0 for a logged-in non-VIP user gives false.
     */
    private static boolean resolveAllowPlay(VideoStream stream, boolean isLogin, boolean isVip) {
        boolean allowPlay = true;
        if (stream.getCtrlType() == 1) {
            allowPlay = isLogin;
        } else if (stream.getCtrlType() == 0) {
            allowPlay = isVip;
        }
        return allowPlay;
    }

    /**
     * Sends both pingbacks, using an empty title when no chooser exists. With no episode or time
     * limit set, the new limit applies at once. An existing limit must first be unlocked through
     * UnlockTimeDialog.
     */
    private void onTimeLockSelected(long limitTime, long limitEpisode, String rseat) {

        sendTimeControlClick(rseat, menuDialog != null ? menuDialog.getChooseTitle() : "");
        String rpage = screenMode == VideoScreenMode.FULLSCREEN ? "qygkids_full_menu" : "time_lockscreen_menu";
        BabelPingback.sendClick(pingbackId, rpage, rseat);
        if (!PlayerTimeManager.getInstance().hasEpisodeLimit() && !PlayerTimeManager.getInstance().hasTimeLimit()) {
            applyTimeLock(limitTime, limitEpisode);
            return;
        }

        final UnlockTimeDialog unlockDialog = new UnlockTimeDialog(activity);
        // If the page is locked right now, a correct answer also restarts playback without a lock
        // dialog. Otherwise it only applies the new limit. A wrong answer does nothing in either
        // case.
        if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            unlockDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
                @Override
                public void onSuccess() {
                    applyTimeLock(limitTime, limitEpisode);
                    setLoading(false);
                }

                @Override
                public void onWrongAnswer() {

                }
            });
        } else {
            unlockDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
                @Override
                public void onSuccess() {
                    applyTimeLock(limitTime, limitEpisode);
                }

                @Override
                public void onWrongAnswer() {
                }
            });
        }

        unlockDialog.show();
    }

    /**
     * Reuses the dialog only while it is still showing; a dismissed or missing one is replaced
     * with a new QrLoginDialog before show.
     */
    private void showBuyDialog() {
        if (buyDialog == null || !buyDialog.isShowing()) {
            buyDialog = new QrLoginDialog(activity, pingbackId);
        }
        buyDialog.show();
    }

    /**
     * Any open lock dialog is dismissed first, so only one exists at a time. Unlocking leads on to
     * showTimeLockConfirm.
     */
    private void showLockDialog() {
        if (timeLimitDialog != null) {
            timeLimitDialog.dismiss();
            timeLimitDialog = null;
        }
        timeLimitDialog = new XiaoqiUnlockDialog(activity);
        timeLimitDialog.setUnlockListener(new XiaoqiUnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                showTimeLockConfirm();
            }
        });
        timeLimitDialog.show();
    }

    /**
     * Opens login as a dialog, carrying a babel query built from pingbackId, page and seat under
     * "login_babel_s".
     */
    private void showLoginDialog(String loginRpage, String loginRseat) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_babel_s", BabelPingback.buildParamQuery(pingbackId, loginRpage, loginRseat));
        UserLoginModel returnModel = UserLoginModel.builder()
                .showType(UserLoginHelper.LoginShowType.TYPE_DIALOG)
                .jumpH5Map(map)
                .build();
        UserLoginHelper.getInstance().login(activity, returnModel);
    }

    /**
     * Either answer closes the lock dialog, but only a correct one clears the limits, unmutes and
     * plays again without a lock dialog. After a wrong answer the page stays locked and muted.
     */
    private void showTimeLockConfirm() {
        final UnlockTimeDialog unlockDialog = new UnlockTimeDialog(activity);
        unlockDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
            @Override
            public void onWrongAnswer() {
                if (timeLimitDialog != null) {
                    timeLimitDialog.dismiss();
                    timeLimitDialog = null;
                }
            }

            @Override
            public void onSuccess() {
                if (timeLimitDialog != null) {
                    timeLimitDialog.dismiss();
                    timeLimitDialog = null;
                }
                PlayerTimeManager.getInstance().clearLimit();
                player.setMuted(false);
                setLoading(false);
            }

        });
        unlockDialog.show();
    }

    /**
     * Any failure while writing the counter is printed and ignored.
     */
    private void saveOpenTimes(long times) {
        try {
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("open_times", times).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**************************
     View API
     ***************************/
    @Override
    public void onIntentArrived(Intent intent) {
        // The new intent replaces pageEpgData, which is then chosen with isLastItem false. A
        // different item takes the reload path, while the item already loaded is handled by error
        // type instead.
        onIntentUpdated(intent);
        chooseNewEpgData(pageEpgData, false);
    }

    /**
     * Pauses the presenter, stops the progress timer and the grid's auto update, and releases the
     * player, which also disables full screen.
     */
    @Override
    public void onPageShow() {
        LogUtils.i("DetailContainer", "onPause");
        detailHelper.onPause();
        seekBarPanel.stopProgressTimer();
        mainView.stopAutoUpdate();
        releasePlayer();
    }

    /**
     * Resumes the presenter, timers and auto update, reads education authorisation into isVip,
     * refreshes credentials and starts a silent login. When authorised, it also resets the seek
     * panel, toggles it in full screen and clears the error type. isVip then decides the panel's
     * buy label.
     */
    @Override
    public void onDataLoad() {
        LogUtils.i("DetailContainer", "onResume");
        detailHelper.onResume();
        seekBarPanel.startProgressTimer();
        mainView.restartAutoUpdate();
        isVip = EduAuthManager.getInstance().hasEduAuth();
        refreshUserToken();
        UserManager.getInstance().loginWithSourceAsync("silence_login");
        if (isVip) {
            seekBarPanel.resetState();
            if ((player.getScreenMode() == VideoScreenMode.FULLSCREEN)) {
                seekBarPanel.toggleSeekPanel();
            }
            mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
        }
        seekBarPanel.updateBuyLabel(isVip);
        // Playback restarts with the lock dialog allowed unless a purchase or login is pending; in
        // that case, full-screen player mode is left instead.
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY) && !mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN)) {
            setLoading(true);
        } else if (player.getScreenMode() == VideoScreenMode.FULLSCREEN) {
            enterSmallWindowMode();
        }

        NewGiftData data = NewGiftManager.getInstance().getNewGiftData();
        // The gift appears on resume only for a logged-in user; handleVipGiftOrPingback covers
        // logged-out users.
        if (data != null && data.hasOneDayVipGift() && UserManager.getInstance().isLoggedIn()) {
            detailHelper.showGift(data);
        }

        PingbackUtil.sendRpageMsg(pingbackId);
        // Reads as (no_half && firstResume) || fromOutside. So the "no_half" type forces full
        // screen only once, while fromOutside forces it on every call.
        if (StringUtils.isEqual(DynamicDataManager.getInstance().getPlayerPageType(), "no_half") && firstResume || fromOutside) {
            enterFullScreenMode();
            firstResume = false;
        }
    }

    @Override
    public void onPageHide() {
        LogUtils.i("DetailContainer", "onStart");

    }

    @Override
    public void onPageDestroy() {
        LogUtils.i("DetailContainer", "onStop");

    }

    /**
     * Re-reads education authorisation, updates the buy label and releases the adapter. The local
     * isVip shadows the field, and the restart runs only on a change from not authorised to
     * authorised, with the lock dialog allowed.
     */
    @Override
    public void onPagePause() {
        LogUtils.i("DetailContainer", "detail receive vip info.");
        boolean isVip = EduAuthManager.getInstance().hasEduAuth();
        seekBarPanel.updateBuyLabel(isVip);
        mainView.releaseAdapter();
        if (isVip && !this.isVip) {
            this.isVip = true;
            seekBarPanel.resetState();
            refreshUserToken();
            releasePlayer();
            setLoading(true);
        }
    }


    /**
     * Finds the views, builds the seek panel hidden with its listener, and sets up the grid with
     * the open count. It then sizes the player and the info view from the min-size layout's
     * height.
     */
    protected void initViews(long openTimes) {
        videoPanel = (RoundCornerView) activity.findViewById(R.id.video_panel);
        vipLogo = (ImageView) activity.findViewById(R.id.iv_vip_lt);
        minSizeVideoLayout = (RelativeLayout) activity.findViewById(R.id.min_size_video_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            videoPanel.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }

        fullScreenBg = (FrameLayout) activity.findViewById(R.id.video_full_screen_bg);
        FocusView focusView = (FocusView) activity.findViewById(R.id.epg_detail_focus_view);
        new CardFocusHelper(focusView);
        new CardFocusHelper(focusView).setVersion(2);
        FrameLayout seekBarPanelLayout = (FrameLayout) activity.findViewById(R.id.video_control_panel);
        seekBarPanel = new SeekBarPanel(activity, seekBarPanelLayout, pingbackId);
        seekBarPanel.setListener(seekBarListener);
        seekBarPanel.hidePanel();

        mainView = new DetailMainView(activity);
        VerticalGridView gridView = (VerticalGridView) activity.findViewById(R.id.epg_detail_result_grid_view);
        mainView.setupGridView(openTimes, new EduDetailGridAdapter(activity, gridView), gridView);
        mainView.setViewCallback(mainViewListener);

        int minPlayerTop = minSizeVideoLayout.getLayoutParams().height;
        // 16:9 width for the min player height
        int minPlayerLeft = (int) (minPlayerTop * 1.0 * 16.0 / 9.0);
        player.setDisplaySize(minPlayerLeft, minPlayerTop);
        mainView.setMinVideoLayoutHeight(minPlayerTop);
        minVideoInfoView = (DetailMinVideoInfoView) activity.findViewById(R.id.min_video_info);
        adjustMinInfoMargin(minPlayerLeft);
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    /**
     * A recommendation model is held for its show pingback. The list goes to the grid and to
     * PlayerControllerHelper, and the listener keeps PlayerControllerHelper in step whenever the
     * model's list changes.
     */
    @Override
    public void showDataModel(EPGDataModel model) {
        LogUtils.i("DetailContainer", "onScrollListData: " + model.getList().size());
        if (model.isBiData()) {
            pendingBiModel = model;
            sendBiShowPingback();
        }
        mainView.setScrollListData(model);
        PlayerControllerHelper.setEpgDataList(model.getList());
        model.setDataListChangedListener(new EPGDataModel.IDataListChangedListener() {
            @Override
            public void onChanged() {
                LogUtils.i("DetailContainer", "EPGDataModel.IDataListChangedListener onChanged");
                PlayerControllerHelper.setEpgDataList(model.getList());
            }
        });
    }

    @Override
    public void onPageStart() {
        // Playback resumes only without a pending purchase and with no dialog open. An unmet login
        // requirement keeps it stopped, and the restart also needs a ready adapter or minimised
        // mode.
        LogUtils.info("DetailContainer", "DialogDismissReceiver hasNoDialog: ", hasNoDialog());
        if (!mainView.isErrorType(DetailMainView.ErrorType.NEED_BUY) && hasNoDialog()) {
            if (mainView.isErrorType(DetailMainView.ErrorType.NEED_LOGIN) && !UserManager.getInstance().isLoggedIn()) {
                return;
            }
            if (mainView.isAdapterReady() || screenMode == VideoScreenMode.MIN_WINDOW) {
                setLoading(false);
            }
        }
    }

    @Override
    public void onPageStop() {
        LogUtils.info("DetailContainer", "DialogPoppingReceiver hasNoDialog: ", hasNoDialog());

        // Pausing also disables full screen until setLoading runs again.
        pausePlayer();
    }

    /**
     * The only place that sets playerEpgData. It may send the held recommendation pingback, sets
     * the seek panel title and resets the panel's state.
     */
    @Override
    public void showSubject(EPGData data) {
        LogUtils.i("DetailContainer", "setPlayerEpgData: " + data);
        playerEpgData = data;
        sendBiShowPingback();
        seekBarPanel.setVideoTitle(playerEpgData);
        seekBarPanel.resetState();
    }

    @Override
    public void showRecommend(List<EPGData> list) {
        LogUtils.i("DetailContainer", "onVideoRecData: " + list.size());
        mainView.setVideoRecData(list);
    }

    @Override
    public void showSeries(List<EPGData> list) {
        LogUtils.i("DetailContainer", "onVipListData: " + list.size());
        mainView.setVipListData(list);
    }

    @Override
    public void showPreview(List<EPGData> list) {
        LogUtils.i("DetailContainer", "onEduCourseData: " + list.size());
        mainView.setEduCourseData(list);
    }

    /**
     * A null album falls back to pageEpgData when that item is a movie. The result goes to the
     * grid, the info view and PlayerControllerHelper, and the pingback page is reported.
     */
    @Override
    public void showAlbum(EPGData data) {
        LogUtils.i("DetailContainer", "onDetailEpgData: " + data);
        if (data == null && BuildUtil.isMovie(pageEpgData)) {
            data = pageEpgData;
        }
        mainView.setPlayingEpgData(data);
        minVideoInfoView.setDetailEpgData(data);
        PingbackUtil.setCurrentPage(pageType);
        PlayerControllerHelper.setAlbumEpgData(data);
    }

    /**
     * Only key-down events act. Each one clears the grid's full-screen counter, and in full screen
     * without a lock it counts as seek-panel interaction.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            mainView.clearFullScreenCounter();
            if (player.getScreenMode() == VideoScreenMode.FULLSCREEN && !mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                seekBarPanel.onUserInteraction();
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // In full screen the seek panel handles back and the key is consumed.
                if (screenMode == VideoScreenMode.FULLSCREEN) {                      // full screen
                    seekBarPanel.handleBackButton();
                    return true;
                } else if (!mainView.isAdapterReady()) {
                    mainView.scrollToTop();
                    if (!PlayerControllerHelper.isFeatureEnabled()) {
                        resumeAfterScroll();
                    }
                    player.stop();
                    mainView.refreshGrid();
                    return true;
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && player.getScreenMode() == VideoScreenMode.FULLSCREEN && mainView.isErrorType(DetailMainView.ErrorType.LOCK)) {
                    // In full screen on a locked page, OK or centre reopens the lock dialog and
                    // consumes the key.
                    showLockDialog();
                    return true;
            }
        }

        // Other keys, and back in windowed mode with a ready adapter, are left to the caller.
        return false;
    }

    /**
     * Starts playback of playerEpgData. isNewPage only decides whether a lock also opens the lock
     * dialog. Does nothing while playerEpgData is null.
     */
    @Override
    public void setLoading(boolean isNewPage) {
        LogUtils.info("DetailContainer", "playCurrentVideo isNewPage： ", isNewPage);
        if (playerEpgData == null) {
            return;
        }

        // An existing lock stops here with muted playback. With the feature flag on, this is where
        // an episode gets counted (enterFullScreenMode counts it when the flag is off), and the
        // count can lock the page right away.
        if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            showLockedState(isNewPage);
            return;
        } else if (PlayerTimeManager.getInstance().hasEpisodeLimit() && PlayerControllerHelper.isFeatureEnabled()) {
            PlayerTimeManager.getInstance().tryAddEpisode(playerEpgData.qipuId, false);
            refreshLimitText();
            if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                showLockedState(isNewPage);
                return;
            }
        }
        refreshLimitText();
        mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);
        // History is applied before the player is prepared, and full screen is enabled here again
        // after release or pause disabled it.
        DetailDataRequest.applyHistory(playerEpgData);
        mainView.setFullScreenEnabled(true);
        player.init(activity, playerListener, videoPanel, screenMode);
        // The player is re-initialised for the current mode and prepared with the page's channel
        // id, or 0 without page data. Looping follows whether the adapter has data.
        player.prepareEpgData(playerEpgData, pageEpgData == null ? 0 : pageEpgData.chnId);
        player.setLooping(mainView.hasAdapterData());
        player.start();
        updateVipLogoVisibility();
        // A stream blocked in onBitStreamSelected is applied only if access is now allowed, with
        // definition 5 setting the toast flag; it is dropped either way.
        if (pendingStream != null) {
            boolean accessAllow = resolveAllowPlay(pendingStream, UserManager.getInstance().isLoggedIn(), UserManager.getInstance().isVip());
            if (accessAllow) {
                if (pendingStream.getDefinition() == 5) {
                    needBitStreamSwitch = true;
                }
                if (seekBarPanel != null) {
                    applyBitStream(pendingStream, seekBarPanel.getAudioStream());
                }
            }
            pendingStream = null;
        }
    }

    @Override
    public void onIntentUpdated(Intent intent) {
        // pageEpgData is replaced on every intent, even with null, while fromOutside can only be
        // turned on here.
        pageEpgData = IntentUtils.getExtra(intent, "epgdata", EPGData.class);
        String from = IntentUtils.getExtra(intent, "from", String.class);
        if (StringUtils.isEqual(from, "1")) {
            fromOutside = true;
        }
    }

    @Override
    public void showList(List<EPGData> list) {
        // Sends the list to the same grid setter as showPreview.
        LogUtils.i("DetailContainer", "onSuperListData: " + list.size());
        mainView.setEduCourseData(list);
    }

    @Override
    public void onResume() {
        LogUtils.i("DetailContainer", "detail receive login success.");
        // Releases the adapter and refreshes player credentials, so the next prepare uses the
        // account state from after login.
        mainView.releaseAdapter();
        refreshUserToken();
    }

    @Override
    public void onStart() {
        LogUtils.i("DetailContainer", "onCreate");
        // The stored count is raised by one per call, starting from 0, so the first call stores
        // and passes 1. onBlockClick and onLockTimeClick can later overwrite it with 9.
        long openTimes = getPreferences().getLong("open_times", 0) + 1;
        saveOpenTimes(openTimes);
        // extraParams must exist before any seek-panel selection, and initViews must run before
        // setErrorType touches mainView.
        initExtraParams();
        initViews(openTimes);
        mainView.setErrorType(DetailMainView.ErrorType.NO_ERROR);

        // The activity is the presenter's view. The first load uses pageEpgData, so
        // onIntentUpdated must have run before this for the load to get the intent's item.
        detailHelper = new DetailPresenterImpl();
        detailHelper.setView(activity);
        detailHelper.onCreate();
        detailHelper.loadData(pageEpgData);

        pageType = PingbackUtil.PAGE_TYPE.DETAIL.getValue();
        // The player is bound to the listener and video panel in the mode current at start,
        // windowed unless a mode method has already run.
        player.init(activity, playerListener, videoPanel, screenMode);

    }

    @Override
    public void onRefresh() {
        // Destroys the presenter and hides all standard items in the grid.
        LogUtils.i("DetailContainer", "onDestroy");
        detailHelper.onDestroy();
        StandardItemView.hideAllItems(mainView.getGridView());
    }

}
