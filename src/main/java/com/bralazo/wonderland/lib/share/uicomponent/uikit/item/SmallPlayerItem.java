/*
 * Drives a small video window on a tab page. It picks one EPGData item, shows that item's title
 * and image in a PlayerView, and starts or stops a shared player inside that view. Lifecycle
 * callbacks, scroll and visibility changes, view calls and event-bus messages all end in
 * sendStartPlayMsg or sendStopPlayMsg. These post message 101 or 102 to a main-looper Handler,
 * which then runs startPlay or stopPlayer. Start requests are gated on the item being visible and
 * resumed, no dialog being shown and FeatureFlags.enabled being set, except the request after a
 * successful unlock. Episode and time limits from PlayerTimeManager mute and stop the player, and
 * most methods read the view that bindData stores, so bindData has to run first.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.utils.ContextBasedDialogStateHolder;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.firstscreencard.ItemClickListener;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.epg.EpgDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.flags.FeatureFlags;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.TidLogger;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiManager;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the lifecycle, presenter and click interfaces; the presenter methods below map the
 * view's bind, unbind, click and sound calls onto the item's own lifecycle methods.
 */
public class SmallPlayerItem
        extends Item
        implements ItemLifecycleListener, PlayerPresenter, ItemClickListener {
    /**
     * Of these values only IDLE (the start value), PLAYING (set in startPlay) and STOPPED (set in
     * stopPlayer) are ever assigned, and sendStartPlayMsg reads the field to skip a start while
     * playing.
     */
    public enum PlayStatus {
        IDLE,
        PREPARED,
        PLAYING,
        ERROR,
        PAUSED,
        STOPPED
    }

    private PlayerView view;
    /**
     * Static, so it is shared by every SmallPlayerItem; startPlay clears it right after it calls
     * player.start().
     */
    private static boolean autoStartAllowed = true;
    /**
     * Player obtained from PlayerController.getInstance(); its LOCK and BOSS error states are read
     * back through hasError.
     */
    private IGalaVideoPlayer player = PlayerController.getInstance();
    private UserStatusListener userStatusListener = new UserStatusListener();
    private DialogPopListener dialogPopListener = new DialogPopListener();
    private DismissListener dismissListener = new DismissListener();
    private AudioFinishListener audioFinishListener = new AudioFinishListener();
    /**
     * Part of every start gate; set true by onBind and onActivityResume, false by onUnbind and
     * onActivityPause.
     */
    private boolean resumed = false;
    private PlayStatus playStatus = PlayStatus.IDLE;
    /**
     * Item chosen by getEpgData; refreshed on bind, onShow and onActivityResume, and read by
     * startPlay, onItemClick and the window image.
     */
    private EPGData epgData;
    /**
     * Main-looper handler that holds at most one pending 101 or 102, because both send methods
     * clear its queue before posting, so a new request replaces the old one.
     */
    private PlayerHandler handler = new PlayerHandler(Looper.getMainLooper());
    private AudioStartListener audioStartListener = new AudioStartListener();
    private AudioEndListener audioEndListener = new AudioEndListener();
    /**
     * True only when the device is low-config and EpgDataManager already held data at bind time;
     * it then switches data selection to getLowConfigEpgData and makes startPlay return without
     * playing.
     */
    private boolean lowConfigDevice;
    /**
     * At most one unlock dialog is kept: showConfirmDialog dismisses any previous one, and both
     * UnlockTimeDialog outcomes dismiss it.
     */
    private XiaoqiUnlockDialog popupDialog;

    /**
     * Passed to player.init in startPlay; its methods react to the player's episode changes,
     * buffering, completion and errors.
     */
    private PlayerController.EmptyPlayerListener playerCallback =
            new PlayerController.EmptyPlayerListener() {
                @Override
                public void onEpgChanged(EPGData epgData) {
                    // Called as the player moves to another episode, so the title follows the
                    // player.
                    updateWindowInfo(epgData);
                }

                @Override
                public void onBuffering() {
                    // With an episode limit active, buffering counts the album's qipuId toward the
                    // limit before the lock is checked below.
                    if ((PlayerTimeManager.getInstance().hasEpisodeLimit()) &&
                            (player.getAlbumEpgData() != null)) {
                        PlayerTimeManager.getInstance().tryAddEpisode(player.getAlbumEpgData().qipuId,
                                true);
                    }
                    // Both branches stop at once with reset false, so stopPlayer releases the
                    // player without calling player.reset(); a stop already queued in the handler
                    // turns the call into a no-op.
                    if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
                        view.emptyEpgDataView();
                        sendStopPlayMsg(0, false);
                    } else if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                        // Under an episode lock the player is muted and resumed and the title is
                        // refreshed from the player's item; then the window is cleared and
                        // playback stopped.
                        player.setMuted(true);
                        player.resume();
                        updateWindowInfo(player.getEpgData());
                        view.emptyEpgDataView();
                        player.setMuted(true);
                        sendStopPlayMsg(0, false);
                    }
                }

                @Override
                public void onComplete() {
                    // On completion the player is resumed and the title refreshed from the
                    // player's current EPGData.
                    player.resume();
                    updateWindowInfo(player.getEpgData());
                }

                @Override
                public boolean onError(String message) {
                    // The window is cleared on every error; only the LOCK error also mutes and
                    // stops, and the return value is left to the base listener.
                    view.emptyEpgDataView();
                    if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
                        player.setMuted(true);
                        sendStopPlayMsg(0, false);
                    }
                    return super.onError(message);
                }

                @Override
                public void onStopped() {
                }
            };

    private String getWindowSource() {
        // S2 pingback source used by both startPlay and onItemClick; for a selected tab named Home
        // it yields Home_window.
        return TabManager.getInstance().getSelectedTabName() + "_window";
    }

    private List<EPGData> getRotationBannerData() {
        // Collects, in order, the source items whose kvPairs.rotation flag is set; with no model
        // or no source data the list is empty rather than null.
        List<EPGData> rotationBanners = new ArrayList<>();
        ItemInfoModel model = getModel();
        if ((model != null) && (model.getSourceItemData() != null))
            for (EPGData item : model.getSourceItemData()) {
                if (item.kvPairs.rotation) {
                    rotationBanners.add(item);
                }
            }
        return rotationBanners;
    }

    private EPGData getEpgData() {
        // Selection order is low-config data, then the first playable history entry, then the
        // first playable source item; the result may be null.
        if (lowConfigDevice) {
            return getLowConfigEpgData();
        }
        EPGData epgData = getChildHomeEpgData();
        if (epgData == null) {
            epgData = getFirstAvailableEpgData();
        }
        if (epgData == null) {
            LogUtils.i("SmallPlayerItem", "there is no legal epgData");
        }
        Pingback pingback;
        // The model's pingback JSON is parsed onto the chosen item, replacing its pingback; a
        // parse failure is logged and the item is returned unchanged.
        if ((epgData != null) && (getModel() != null) && (getModel().getPingback() != null))
            try {
                pingback = JSON.toJavaObject(getModel().getPingback(), Pingback.class);
                epgData.pingback = pingback;
            } catch (Exception e) {
                LogUtils.i("SmallPlayerItem", "getEpgData parse error: " + e.getMessage());
            }
        return epgData;
    }

    private EPGData getChildHomeEpgData() {
        ChildHomeApi livData = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        // Mode stays 0 when the ChildHome module is absent; mode 1 reads history filtered with
        // that mode, and any other mode reads the whole local history.
        int mode = 0;
        List<HistoryData> data;

        if (livData != null) {
            mode = livData.getMode();
        }

        if (mode == 1) {
            data = HistoryUtils.getLocalHistoryByLanguage(mode);
        } else {
            data = HistoryUtils.getLocalHistory();
        }
        if (!CollectionUtils.isListEmpty(data)) {
            Iterator localIterator = data.iterator();
            // A VIP user gets the first entry; anyone else gets the first entry whose album is not
            // VIP media. For history [VIP album A, free album B], a VIP gets A and others get B,
            // and a non-VIP user gets null when every entry is VIP media.
            while (localIterator.hasNext()) {
                HistoryData localHistoryData = (HistoryData) localIterator.next();
                if (UserManager.getInstance().isVip()) {
                    return localHistoryData.mAlbumData;
                }
                if (!BuildUtil.isVipMedia(localHistoryData.mAlbumData.vipInfo)) {
                    return localHistoryData.mAlbumData;
                }
            }
        }
        return null;
    }

    private EPGData getFirstAvailableEpgData() {
        ItemInfoModel model = getModel();
        if ((model != null) && (model.getSourceItemData() != null)) {
            // Same rule as getChildHomeEpgData, applied to the model's source items in order; it
            // returns null with no model, no data, or only VIP media for a non-VIP user.
            for (EPGData localEPGData : model.getSourceItemData()) {
                if (UserManager.getInstance().isVip()) {
                    return localEPGData;
                }
                if (!BuildUtil.isVipMedia(localEPGData.vipInfo)) {
                    return localEPGData;
                }
            }
        }
        return null;
    }

    private EPGData getLowConfigEpgData() {
        // Relies on lowConfigDevice being set, which bindData does only when this data was
        // non-null; unlike getEpgData, a pingback parse failure is not caught here.
        EPGData data = EpgDataManager.getInstance().getEpgData();
        data.pingback = JSON.toJavaObject(getModel().getPingback(), Pingback.class);
        return data;
    }

    private String getWindowImageUrl(EPGData epgData) {
        // Tries the configured small-window image, then coverPic, resPic and posterPic, and stops
        // at the first non-empty value; a null item yields an empty string, and if all are empty
        // the last value tried is returned.
        String url = "";
        if (epgData != null) {
            url = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), "detail_small_window_pic", BuildConstants.PageType.DETAIL, BuildConstants.DataInterfaceType.DETAIL_SMALL_WINDOW);
            if ((url == null) || (url.isEmpty())) {
                url = epgData.coverPic;
            }
            if ((url == null) || (url.isEmpty())) {
                url = epgData.resPic;
            }
            if ((url == null) || (url.isEmpty())) {
                url = epgData.posterPic;
            }
        }
        return url;
    }

    private boolean hasNoDialog() {
        // Looks up dialogs for the view's context, so the view must already be bound.
        return ContextBasedDialogStateHolder.hasNoDialog(this.view.getContext());
    }

    private boolean isActiveVisible() {
        return (isVisible(true)) && (this.resumed);
    }

    /**
     * Full start gate: visible, resumed, no dialog on the view's context, and the global
     * FeatureFlags.enabled that AudioFinishListener turns on.
     */
    private boolean canStartPlay() {
        return (isActiveVisible()) && (hasNoDialog()) && ((FeatureFlags.enabled));
    }

    private void registerBusEvents() {
        // userStatusListener serves two event names; these seven registrations are undone by
        // unregisterBusEvents, which onUnbind calls.
        EventBusImpl.getDefault().registerForName("vip_success_event", this.userStatusListener);
        EventBusImpl.getDefault().registerForName("login_failed_event", this.userStatusListener);
        EventBusImpl.getDefault().registerForName("on_dialog_pop_event", this.dialogPopListener);
        EventBusImpl.getDefault().registerForName("on_dialog_dismiss_event", this.dismissListener);
        EventBusImpl.getDefault().registerForName("xiaoqi_audio_play", this.audioStartListener);
        EventBusImpl.getDefault().registerForName("xiaoqi_audio_pause", this.audioEndListener);
        EventBusImpl.getDefault().registerForName("welcome_audio_finish_play", this.audioFinishListener);
    }

    private void sendStartPlayMsg() {
        LogUtils.i("SmallPlayerItem", "sendStartMsg");
        // A start is skipped while playing unless a stop is pending. For example, onScrollStart
        // queues a 200 ms stop; an onShow within those 200 ms passes this check, clears the stop
        // and queues a start, and startPlay may then find the item already playing.
        if ((this.playStatus == PlayStatus.PLAYING) && (!this.handler.hasMessages(102))) {
            LogUtils2.log("SmallPlayerItem", "handler has start message,ignore current messsage!");
            return;
        }
        // Clearing the queue drops any pending stop or start, so the start runs 1000 ms after the
        // latest request.
        this.handler.removeCallbacksAndMessages(null);
        boolean autoStart = autoStartAllowed;
        this.handler.sendEmptyMessageDelayed(101, 1000L);
    }

    private void sendStopPlayMsg(int delay, boolean reset) {
        LogUtils.i("SmallPlayerItem", "sendStopMsg");
        // A pending stop absorbs every further stop request, including immediate ones with reset
        // false; that queued stop then runs with reset true.
        if (this.handler.hasMessages(102)) {
            com.norlelor.video.lib.framework.core.utils.LogUtils.i("SmallPlayerItem", "handler has stop message,ignore current messsage!");
        } else {
            // Otherwise any pending start is cancelled; delay 0 stops synchronously with the given
            // reset, while a delayed stop goes through message 102.
            this.handler.removeCallbacksAndMessages(null);
            if (delay == 0) {
                stopPlayer(reset);
            } else {
                this.handler.sendEmptyMessageDelayed(102, delay);
            }
        }
    }

    private void updateWindowInfo(EPGData epgData) {
        String title;
        String windowImageUrl;
        // A null item leaves the current title and image untouched.
        if (epgData == null) {
            return;
        }
        // History items take their title from the play-record interface type, others from the
        // resource type.
        if (epgData.isHistory) {
            title = BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.PLAYRECORD);
        } else {
            title = BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.RESOURCE);
        }
        this.view.setVideoTitle(title);
        // Panel and image come from the epgData field, not the parameter, so they stay on the
        // chosen item while the title follows the player's episode.
        if ((!lowConfigDevice) && (this.player.getSmallWindowPanel() != null)) {
            this.player.getSmallWindowPanel().setEpgData(this.epgData);
        }

        windowImageUrl = getWindowImageUrl(this.epgData);
        this.view.setWindowImage(windowImageUrl);
    }

    @Override
    public int getType() {
        return 5002;
    }

    @Override
    public void bindData(PlayerView view) {
        SmallPlayerItem smallPlayerItem;
        boolean flag = false;
        LogUtils.i("SmallPlayerItem", new Object[]{"setView", this, view});
        // The view is stored first because updateWindowInfo writes into it, and the window is
        // cleared before new data is shown.
        this.view = view;
        view.emptyEpgDataView();
        smallPlayerItem = this;
        if (DeviceConfigLoader.getInstance().isLowConfigDevice()) {
            if (EpgDataManager.getInstance().getEpgData() != null) {
                flag = true;
            }
        }
        smallPlayerItem.lowConfigDevice = flag;

        if (lowConfigDevice) {
            epgData = getLowConfigEpgData();
            updateWindowInfo(epgData);
            // On low-config devices binding also reports a block pingback, passing the block value
            // for both arguments.
            if ((epgData != null) && (epgData.pingback != null)) {
                PingbackUtil.sendBlockMsg(epgData.pingback.block, epgData.pingback.block);
            }
        } else {
            epgData = getEpgData();
            updateWindowInfo(epgData);
        }
        // Rotation banners are set on every bind, independent of the chosen item.
        view.setBannerData(getRotationBannerData());
    }

    @Override
    public void onItemClick(View clickedView) {
        // Without an item a toast is shown for 2000 ms; under the LOCK error the click opens the
        // unlock flow instead of jumping to the item's page.
        if (epgData == null) {
            ToastUtils.show(AppContextHolder.getInstance().getContext(), "下翻可发现更多内容~", 2000);
        } else {
            LogUtils.i("SmallPlayerItem", "onItemClick, epg = " + epgData);
            if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
                showConfirmDialog();
            } else {
                LogUtils.i("SmallPlayerItem", "onItemClick: setPingbackS2:");
                // The same S2 source that startPlay sets is applied before the jump.
                PlayerSdkManager.getInstance().setPingbackS2(getWindowSource());
                JumpAction.jumpItem(this.epgData, clickedView.getContext());
            }
        }
        // On low-config devices the click also sends a click pingback built from the pingback that
        // getLowConfigEpgData attached.
        if (lowConfigDevice) {
            Pingback pingback = epgData.pingback;
            if (pingback != null) {
                PingbackUtil.sendClickMsg(pingback.rpage, pingback.block, pingback.rseat);
            }
        }
    }

    private void showConfirmDialog() {
        // An earlier dialog is dismissed first so only one is shown; unlocking it opens the
        // UnlockTimeDialog.
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        popupDialog = new XiaoqiUnlockDialog(view.getContext());
        popupDialog.setUnlockListener(new XiaoqiUnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                showVipDialog();
            }
        });
        popupDialog.show();
    }

    private void showVipDialog() {
        // Built on the item's context, unlike the confirm dialog, which uses the view's context.
        UnlockTimeDialog unlockTimeDialog = new UnlockTimeDialog(getContext());
        unlockTimeDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
            @Override
            public void onWrongAnswer() {
                // A wrong answer closes the confirm dialog and leaves the lock in place.
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            }

            @Override
            public void onSuccess() {
                // Success clears the play-time limit and unmutes, then refreshes the view and
                // queues a start; unlike the other callers of sendStartPlayMsg, no visibility or
                // dialog gate is checked.
                PlayerTimeManager.getInstance().clearLimit();
                player.setMuted(false);
                view.setEpgData(epgData);
                sendStartPlayMsg();
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            }
        });
        unlockTimeDialog.show();
    }

    @Override
    public void onUnbind() {
        LogUtils.i("SmallPlayerItem", new Object[]{"onUnbind", this});
        // onUnbind and onBind toggle resumed together with the bus subscriptions, so an unbound
        // item neither passes the start gates nor receives bus events.
        this.resumed = false;
        unregisterBusEvents();
    }

    @Override
    public void onBind() {
        LogUtils.i("SmallPlayerItem", new Object[]{"onBind", this});
        this.resumed = true;
        registerBusEvents();
    }

    @Override
    public void onShow(boolean checkVisible) {
        LogUtils.i("SmallPlayerItem", new Object[]{"onShow", "isResume", Boolean.valueOf(this.resumed), "isVisible:", Boolean.valueOf(isVisible(true)), "XiaoqiAudioManager.isPlaying:", Boolean.valueOf(AudioManager.getInstance().isPlaying()), this});
        // The item is re-chosen on every show, so changes to local history since bindData are
        // picked up before the start check.
        this.epgData = getEpgData();
        this.view.setEpgData(epgData);
        // With checkVisible false the visibility check is skipped; onShow always passes true.
        // Playback is also held while Xiaoqi audio is enabled and playing.
        if (((!checkVisible) || (isVisible(true))) && (this.resumed) && ((!XiaoqiManager.isEnabled()) || (!AudioManager.getInstance().isPlaying())) && (hasNoDialog()) && ((FeatureFlags.enabled))) {
            sendStartPlayMsg();
        }
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        LogUtils.i("SmallPlayerItem", "onScrollStart");
        // Scrolling stops only an item that is resumed and visible, and only after 200 ms, so a
        // show arriving within that time cancels the stop.
        if (isActiveVisible()) {
            sendStopPlayMsg(200, true);
        }
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        // Nothing restarts here; playback resumes through onShow or the event listeners.
        LogUtils.i("SmallPlayerItem", "onScrollStop");
    }

    @Override
    public void onActivityPause() {
        LogUtils.i("SmallPlayerItem", new Object[]{"onActivityPause", this});
        // resumed is cleared before stopping so that start requests from bus events fail the gate
        // while paused; the stop is immediate and resets.
        this.resumed = false;
        sendStopPlayMsg(0, true);
    }

    @Override
    public void onActivityResume() {
        LogUtils.i("SmallPlayerItem", new Object[]{"onActivityResume", Boolean.valueOf(isVisible(true)), Boolean.valueOf(hasNoDialog()), this});
        this.resumed = true;
        // Unlike onShow, resuming does not check whether Xiaoqi audio is playing.
        this.epgData = getEpgData();
        this.view.setEpgData(epgData);
        if (canStartPlay()) {
            sendStartPlayMsg();
        }
    }

    @Override
    public void onHide() {
        LogUtils.i("SmallPlayerItem", new Object[]{"onHide", this});
        // Same 200 ms reset stop as onScrollStart.
        if (isActiveVisible()) {
            sendStopPlayMsg(200, true);
        }
    }

    @Override
    public void onShow() {
        onShow(true);
    }

    /** SmallPlayerView's bind: the item starts listening; the player waits for onShow. */
    @Override
    public void pausePlayer() {
        onBind();
    }

    /** SmallPlayerView's unbind: the item stops listening and the player stops. */
    @Override
    public void releasePlayer() {
        onUnbind();
        // Stops immediately with reset, unless a stop is already queued, in which case that stop
        // runs instead.
        sendStopPlayMsg(0, true);
    }

    /** SmallPlayerView's click on the window. */
    @Override
    public void attachPlayerView(View playerView) {
        onItemClick(playerView);
    }

    /**
     * SmallPlayerView's sound on page entry. The player's setMuted also sets or lifts the LOCK
     * error, so a play-time lock that PlayerTimeManager still holds is kept.
     */
    @Override
    public void setMuted(boolean muted) {
        // Cases: setMuted(true) is always passed on, while setMuted(false) is passed on only with
        // neither a time nor an episode lock; during a time lock it is dropped and the player
        // stays muted.
        if (muted || !(PlayerTimeManager.getInstance().isTimeLocked() || PlayerTimeManager.getInstance().isEpisodeLocked())) {
            player.setMuted(muted);
        }
    }

    private void startPlay() {
        // Gates in order are a low-config device, then no chosen item or a dialog tag showing in
        // DialogQueuedSynchronizer, then an enabled user policy the user has not agreed to; each
        // returns before touching the player.
        if (this.lowConfigDevice) {
            LogUtils.i("SmallPlayerItem", "startPlay can not play. LowConfigDevice");
            return;
        }
        LogUtils.i("SmallPlayerItem", "startPlay");
        if ((epgData == null) || (!StringUtils2.isEmpty(DialogQueuedSynchronizer.getInstance().getShowingTag()))) {
            LogUtils.i("SmallPlayerItem", new Object[]{"startPlay can not play. getCurrentPopDialogTag=", DialogQueuedSynchronizer.getInstance().getShowingTag(), " mEpgData=", epgData});
            return;
        }
        if ((DynamicDataManager.getInstance().isOpenUserPolicy()) && (!PrivacyStorage.isPrivacyAgreed())) {
            LogUtils.i("SmallPlayerItem", "startPlay can not play. PrivacyPref");
            return;
        }
        // Captured so the callbacks below use the item as it was at start, even if the field is
        // re-chosen meanwhile.
        final EPGData epg = epgData;
        // The player is initialised into the view's container in windowed mode and given the
        // user's uid, cookie and VIP data before playNext.
        this.player.init(this.view.getContext(), this.playerCallback, this.view.getPlayerContainer(), VideoScreenMode.WINDOWED);
        String authCookie = UserManager.getInstance().getAuthCookie();
        String uid = UserManager.getInstance().getUid();
        String vipInfo = UserManager.getInstance().getVipDataJson();
        this.player.setPlayParams(uid, authCookie, vipInfo);
        this.player.playNext();
        // Under an episode or time lock the window is cleared and the player muted; playStatus is
        // not changed and no album list is fetched.
        if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            view.emptyEpgDataView();
            player.setMuted(true);
            player.playNext();
        } else {
            // A player item whose qipuId or parentId equals the chosen qipuId counts as already
            // playing, so it is not restarted.
            if ((this.player.isPlaying()) && (this.player.getEpgData() != null) && ((epg.qipuId == this.player.getEpgData().qipuId) || (epg.qipuId == this.player.getEpgData().parentId))) {
                LogUtils.i("SmallPlayerItem", "startPlay --> current epg data is already playing, no need play again, name = " + epg.shortName + ", qipuId = "
                        + epg.qipuId);
                return;
            }
            LogUtils.i("SmallPlayerItem", "startPlay: setPingbackS2");
            PlayerSdkManager.getInstance().setPingbackS2(getWindowSource());
            LogUtils.i("SmallPlayerItem", new Object[]{"shortName = ", epg.shortName, ", qipuId = ", Long.valueOf(epg.qipuId)});
            // Common pingback parameters are set from the item's pingback when it has one.
            if (epg.pingback != null) {
                BabelPingback.setCommonParams(epg.pingback.rpage, epg.pingback.block, epg.pingback.rseat);
            }
            this.player.start();
            // PLAYING makes later start requests no-ops until a stop, and autoStartAllowed is
            // cleared for all instances.
            playStatus = PlayStatus.PLAYING;
            autoStartAllowed = false;
            PlayerControllerHelper.fetchAlbumList(epg, new PlayerControllerHelper.AlbumListCallback() {
                @Override
                public void onEpgData(String error, EPGData episode) {
                    // On success the episode becomes the last played id and, with an episode
                    // limit, is counted. If that count locks, the window is cleared and play stops
                    // without reset, and the episode is played only when no episode lock holds.
                    if ((error == null) || (error.isEmpty())) {
                        PlayerTimeManager.getInstance().setLastPlayQipuId(episode.qipuId);
                        if (PlayerTimeManager.getInstance().hasEpisodeLimit()) {
                            PlayerTimeManager.getInstance().tryAddEpisode(episode.qipuId, false);
                            if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                                view.emptyEpgDataView();
                                player.setMuted(true);
                                sendStopPlayMsg(0, false);
                            }
                        }
                        if (!PlayerTimeManager.getInstance().isEpisodeLocked()) {
                            player.playEpg(episode, epg.chnId, true);
                        }
                    }
                }

                @Override
                public void onEpgList(String error, List<EPGData> list, EPGData epgData) {
                    // A null or empty error string means success; the album and its episode list
                    // are then stored in PlayerControllerHelper.
                    if ((error == null) || (error.isEmpty())) {
                        LogUtils.i("SmallPlayerItem", "onScrollListData epgData size=" + list.size());
                        PlayerControllerHelper.setAlbumEpgData(epgData);
                        PlayerControllerHelper.setEpgDataList(list);
                    }
                }

                @Override
                public void onList(List<EPGData> list) {
                    // Stores the list only and leaves the album data set by onEpgList as it is.
                    if (list != null) {
                        LogUtils.i("SmallPlayerItem", "onScrollListData list size=" + list.size());
                        PlayerControllerHelper.setEpgDataList(list);
                    }
                }
            });
        }
    }

    private void stopPlayer(boolean reset) {
        LogUtils.i("SmallPlayerItem", "stopPlayer");
        // Release is unconditional; reset false, used for the lock and BOSS stops, skips
        // player.reset().
        this.player.release();
        this.playStatus = PlayStatus.STOPPED;
        if (reset) {
            this.player.reset();
        }
    }

    private void unregisterBusEvents() {
        // Mirrors registerBusEvents name for name.
        EventBusImpl.getDefault().unregisterName("vip_success_event", this.userStatusListener);
        EventBusImpl.getDefault().unregisterName("login_failed_event", this.userStatusListener);
        EventBusImpl.getDefault().unregisterName("on_dialog_pop_event", this.dialogPopListener);
        EventBusImpl.getDefault().unregisterName("on_dialog_dismiss_event", this.dismissListener);
        EventBusImpl.getDefault().unregisterName("xiaoqi_audio_play", this.audioStartListener);
        EventBusImpl.getDefault().unregisterName("xiaoqi_audio_pause", this.audioEndListener);
        EventBusImpl.getDefault().unregisterName("welcome_audio_finish_play", this.audioFinishListener);
    }

    @SubscribeOnType(executeInOneThread=true, sticky=true, threadMode=ThreadMode.MAIN)
    private class AudioFinishListener
            implements EventBusApi.Subscriber<String> {
        private AudioFinishListener() {
        }

        @Override
        public void onEvent(String event) {
            // Sets the global flag that canStartPlay checks before checking it, so the end of the
            // welcome audio opens the start gate for all items.
            FeatureFlags.enabled = true;
            LogUtils.i("SmallPlayerItem", new Object[]{"receive audio finish, send player start msg, ", Boolean.valueOf(isVisible(true)), Boolean.valueOf(resumed), Boolean.valueOf(hasNoDialog())});
            if ((SmallPlayerItem.this.view != null) && (canStartPlay())) {
                sendStartPlayMsg();
                LogUtils.d("SmallPlayerItem", "receive Audio");
            }
        }
    }


    @SubscribeOnType(executeInOneThread=true, sticky=true, threadMode=ThreadMode.MAIN)
    private class DismissListener
            implements EventBusApi.Subscriber<String> {
        private DismissListener() {
        }

        @Override
        public void onEvent(String event) {
            // When a dialog is dismissed, the item asks for a start if the gates now pass.
            LogUtils.i("SmallPlayerItem", new Object[]{"receive agree dismiss, send player start msg, ", Boolean.valueOf(isVisible(true)), Boolean.valueOf(resumed)});
            if ((SmallPlayerItem.this.view != null) && (canStartPlay())) {
                sendStartPlayMsg();
            }
        }
    }


    @SubscribeOnType(executeInOneThread=true, sticky=true, threadMode=ThreadMode.MAIN)
    private class DialogPopListener
            implements EventBusApi.Subscriber<String> {
        private DialogPopListener() {
        }

        @Override
        public void onEvent(String event) {
            LogUtils.i("SmallPlayerItem", new Object[]{"receive dialog popping, send player stop msg, ", Boolean.valueOf(isVisible(true)), Boolean.valueOf(resumed)});
            // A popping dialog stops a visible, resumed item at once, with reset.
            if ((SmallPlayerItem.this.view != null) && (isActiveVisible())) {
                sendStopPlayMsg(0, true);
            }
        }
    }



    @SubscribeOnType(threadMode=ThreadMode.MAIN)
    private class AudioEndListener
            implements EventBusApi.Subscriber<String> {
        private AudioEndListener() {
        }

        @Override
        public void onEvent(String event) {
            TidLogger.debug("SmallPlayerItem", "xiaoqi audio play end ,the video will play");
            // When Xiaoqi audio pauses, the video may start again if the full gate passes.
            if (canStartPlay()) {
                sendStartPlayMsg();
            }
        }
    }


    @SubscribeOnType(threadMode=ThreadMode.MAIN)
    private class AudioStartListener
            implements EventBusApi.Subscriber<String> {
        private AudioStartListener() {
        }

        @Override
        public void onEvent(String event) {
            TidLogger.debug("SmallPlayerItem", "xiaoqi audio play start ,the video will pause");
            // Xiaoqi audio starting stops a visible, resumed item immediately, with reset.
            if ((SmallPlayerItem.this.view != null) && (isActiveVisible())) {
                sendStopPlayMsg(0, true);
            }
        }
    }



    @SubscribeOnType(executeInOneThread=true, sticky=true, threadMode=ThreadMode.MAIN)
    private class UserStatusListener
            implements EventBusApi.Subscriber<String> {
        private UserStatusListener() {
        }

        @Override
        public void onEvent(String event) {
            // Fires for VIP success and login failure; while playStatus is PLAYING with no stop
            // queued, sendStartPlayMsg ignores the request, so it takes effect only once playback
            // has stopped.
            if ((SmallPlayerItem.this.view != null) && (canStartPlay())) {
                LogUtils.i("SmallPlayerItem", "user status update, send player restart msg");
                sendStartPlayMsg();
            }
        }
    }



    // Message 101 starts playback, 102 stops it.
    private class PlayerHandler
            extends Handler {

        PlayerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Other message codes are ignored, and 102 stops with reset whatever reset value was
         * passed to sendStopPlayMsg.
         */
        @Override
        public void handleMessage(Message msg) {
            com.norlelor.video.lib.framework.core.utils.LogUtils.d("SmallPlayerItem", "on recieve message  = ", Integer.valueOf(msg.what));
            int what = msg.what;
            if (what != 101) {
                if (what == 102) {
                    stopPlayer(true);
                }
            } else {
                startPlay();
            }
        }
    }
}
