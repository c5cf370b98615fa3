/*
 * Drives a small video-window item: on binding it picks one EPG entry, shows its title and image,
 * and gives the banner every entry flagged for rotation. On low-config devices the entry comes
 * from EpgDataManager's cache. Otherwise it is the first usable watch-history entry, then the
 * first usable source entry, where a non-VIP user skips VIP media. Lifecycle callbacks, scroll
 * events and event-bus subscribers call sendStartMessage or sendStopMessage, which post messages
 * 101 and 102 to a main-looper handler that runs startPlay or stopPlayer. Autoplay needs the bound
 * flag, visibility, no showing dialog and FeatureFlags.enabled, and startPlay adds its own checks
 * before it drives the shared player.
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
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.epg.EpgDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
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
import com.bralazo.wonderland.lib.share.firstscreencard.ItemClickListener;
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
import java.util.List;

/**
 * The status field and the handler belong to each instance, while autoPlayEnabled is static and
 * shared by all instances.
 */
public class NewSmallPlayerItem extends Item implements ItemLifecycleListener, ItemClickListener {
    private static final String TAG = "SmallPlayerItem";
    private PlayerView view;
    private EPGData epgData;
    /**
     * Taken from PlayerController.getInstance() when the item is created; every init, start, stop,
     * mute and release below goes through this reference.
     */
    private IGalaVideoPlayer player = PlayerController.getInstance();
    /**
     * Set in bindData; true only when the device is low-config and EpgDataManager holds cached
     * data. startPlay refuses to play while it is true, and clicks then send their own click
     * pingback.
     */
    private boolean lowConfigDevice;
    private UserStatusListener userStatusListener = new UserStatusListener();
    private AgreeDismissListener agreeDismissListener = new AgreeDismissListener();
    private AudioFinishListener audioFinishListener = new AudioFinishListener();
    private DialogPopListener dialogPopListener = new DialogPopListener();
    /**
     * True from onBind or onActivityResume until onUnbind or onActivityPause; isVisibleAndResumed
     * and canAutoPlay require it.
     */
    private boolean bound = false;
    /**
     * At most one unlock dialog is kept; showConfirmDialog dismisses the previous one before it
     * builds a new one, and both unlock callbacks clear this field.
     */
    private XiaoqiUnlockDialog confirmDialog;
    /**
     * Only PLAYING, set in startPlay, and STOPPED, set in stopPlayer, are assigned in this class;
     * the field starts as IDLE.
     */
    public enum PlayStatus{
        IDLE,PREPARED,PLAYING,ERROR,PAUSED,STOPPED,
    }

    /**
     * The selected tab name plus "_window", so a tab named "home" gives "home_window"; used as the
     * pingback S2 value on click and in startPlay.
     */
    private String getWindowKey(){
        return TabManager.getInstance().getSelectedTabName()+"_window";
    }

    public NewSmallPlayerItem() {
    }

    /**
     * Keeps source entries whose kvPairs.rotation is set, in source order; returns an empty list
     * rather than null when the model or its source data is missing.
     */
    private List<EPGData> getRotationEpgList() {
        List<EPGData> rotationList = new ArrayList<>();
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null || itemInfoModel.getSourceItemData() == null) {
            return rotationList;
        }
        for (EPGData tmpEpgData : itemInfoModel.getSourceItemData()) {
            if (tmpEpgData.kvPairs.rotation) {
                rotationList.add(tmpEpgData);
            }
        }
        return rotationList;
    }

    /**
     * May return null. Off low-config devices, the model's pingback JSON is converted to a
     * Pingback that replaces the entry's own; if conversion throws, the error is logged and the
     * entry is returned with its previous pingback.
     */
    private EPGData resolveEpgData() {
        if (lowConfigDevice) {
            return getLocalEpgData();
        } else {
            EPGData epgData = getHistoryEpgData();
            if (epgData == null) {
                epgData = getSourceEpgData();
            }
            if (epgData == null) {
                LogUtils.i(TAG, "there is no legal epgData");
            }
            //更新pingback
            if (epgData != null && getModel() != null && getModel().getPingback() != null) {
                try {
                    epgData.pingback = JSON.toJavaObject(getModel().getPingback(), Pingback.class);
                } catch (Exception e) {
                    LogUtils.i(TAG, "getEpgData parse error: " + e.getMessage());
                }
            }
            return epgData;
        }

    }

    /*从历史数据中取第一条可播放的数据，非VIP用户跳过付费内容
    * */
    private EPGData getHistoryEpgData() {
        EPGData epgData = null;
        // The ChildHome module may be absent, so the mode stays 0 and the plain local history is
        // read; mode 1 reads history through getLocalHistoryByLanguage(1).
        ChildHomeApi childHomeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        int childHomeMode = 0;
        if (childHomeApi != null) {
            childHomeMode = childHomeApi.getMode();
        }
        List<HistoryData> list;
        if (childHomeMode == 1) {
            list = HistoryUtils.getLocalHistoryByLanguage(childHomeMode);
        }else {
            list = HistoryUtils.getLocalHistory();
        }
        if (CollectionUtils.isListEmpty(list)) {
            // 没有历史数据
            return null;
        }
        // 非VIP用户只取免费内容
        for (HistoryData historyData: list) {
            if (UserManager.getInstance().isVip()) {
                epgData = historyData.mAlbumData;
                break;
            } else {
                if (!BuildUtil.isVipMedia(historyData.mAlbumData.vipInfo)) {
                    epgData = historyData.mAlbumData;
                    break;
                }
            }
        }
        return epgData;
    }

    /**
     * Same selection rule as the history lookup, over the item model's source data; null when the
     * model or source is missing or every entry is VIP media for a non-VIP user.
     */
    private EPGData getSourceEpgData() {
        EPGData epgData = null;
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null || itemInfoModel.getSourceItemData() == null) {
            return null;
        }
        for (EPGData tmpEpgData : itemInfoModel.getSourceItemData()) {
            if (UserManager.getInstance().isVip()) {
                epgData = tmpEpgData;
                break;
            } else {
                if (!BuildUtil.isVipMedia(tmpEpgData.vipInfo)) {
                    epgData = tmpEpgData;
                    break;
                }
            }
        }
        return epgData;
    }

    /**
     * bindData only takes this path after seeing non-null cached data, and the cached entry's
     * pingback is overwritten with the model's pingback.
     */
    private EPGData getLocalEpgData() {
        EPGData epgData = EpgDataManager.getInstance().getEpgData();
        epgData.pingback = JSON.toJavaObject(getModel().getPingback(), Pingback.class);
        return epgData;
    }


    /**
     * Tries the detail small-window resource image, then coverPic, resPic and posterPic, keeping
     * the first that is non-null and non-empty. For example, an empty resource image and coverPic
     * with resPic set gives resPic. A null entry gives "".
     */
    private String getWindowImageUrl(EPGData epgData) {
        String picUrl = "";
        if (epgData != null) {
            picUrl = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), "detail_small_window_pic", BuildConstants.PageType.DETAIL, BuildConstants.DataInterfaceType.DETAIL_SMALL_WINDOW);
            if (picUrl == null || picUrl.isEmpty()) {
                picUrl = epgData.coverPic;
            }
            if (picUrl == null || picUrl.isEmpty()) {
                picUrl = epgData.resPic;
            }
            if (picUrl == null || picUrl.isEmpty()) {
                picUrl = epgData.posterPic;
            }
        }
        return picUrl;
    }

    @Override
    public void bindData(PlayerView smallPlayerView) {
        LogUtils.i(TAG, "setView", this, smallPlayerView);
        view = smallPlayerView;
        // The view is cleared first so content from an earlier binding does not stay when no entry
        // resolves.
        smallPlayerView.emptyEpgDataView();
        // Both conditions must hold, so a low-config device with no cached EPG data takes the
        // normal history and source path.
        lowConfigDevice = DeviceConfigLoader.getInstance().isLowConfigDevice() && EpgDataManager.getInstance().getEpgData() != null;
        if (lowConfigDevice) {
            epgData = getLocalEpgData();
            showEpgData(epgData);

            if (epgData != null && epgData.pingback != null) {
                // The block name is passed as both arguments of the block pingback.
                PingbackUtil.sendBlockMsg(epgData.pingback.block, epgData.pingback.block);
            }
        } else {
            epgData = resolveEpgData();
            showEpgData(epgData);
        }
        view.setBannerData(getRotationEpgList());
    }

    @Override
    public void onItemClick(View view) {
        if (epgData == null) {
            ToastUtils.show(AppContextHolder.getInstance().getContext(),"下翻可发现更多内容~",2000);
        } else {
            LogUtils.i(TAG, "onItemClick, epg = " + epgData);
            if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)) {
                showConfirmDialog();
            } else {
                LogUtils.i(TAG,"onItemClick: setPingbackS2:");
                // S2 is set before the jump so the opened page is tagged with this tab's window
                // key.
                PlayerSdkManager.getInstance().setPingbackS2(getWindowKey());
                JumpAction.jumpItem(epgData, view.getContext());
            }
        }
        if (lowConfigDevice && epgData != null && epgData.pingback != null) {
            PingbackUtil.sendClickMsg(epgData.pingback.rpage, epgData.pingback.block, epgData.pingback.rseat);
        }
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        LogUtils.i(TAG, "onScrollStop");
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        LogUtils.i(TAG, "onScrollStart");
        if (isVisibleAndResumed()) {
            sendStopMessage(200, true);
        }
    }

    @Override
    public void onUnbind() {
        LogUtils.i(TAG, "onUnbind", this);
        bound = false;
        unregisterBusEvents();
    }

    @Override
    public void onBind() {
        LogUtils.i(TAG, "onBind", this);
        bound = true;
        registerBusEvents();
    }

    @Override
    public void onShow(boolean enabled) {
        LogUtils.i(TAG, "onShow", "isResume" , bound, "isVisible:",isVisible(true),"XiaoqiAudioManager.isPlaying:",AudioManager.getInstance().isPlaying(),this);
        epgData = resolveEpgData();
        view.setEpgData(epgData);
        if ((!enabled || isVisible(true)) && bound) {
            if (XiaoqiManager.isEnabled() && AudioManager.getInstance().isPlaying())
                return;
            if (!isNoDialogShowing())
                return;
            if (!FeatureFlags.enabled)
                return;
            sendStartMessage();
        }
    }

    @Override
    public void onActivityPause() {
        LogUtils.i(TAG, "onActivityPause", this);
        bound = false;
        sendStopMessage(0, true);
    }

    @Override
    public void onActivityResume() {
        LogUtils.i(TAG, "onActivityResume", isVisible(true), isNoDialogShowing(), this);
        bound = true;
        epgData = resolveEpgData();
        view.setEpgData(epgData);
        if (canAutoPlay()) {
            sendStartMessage();
        }
    }

    @Override
    public void onHide() {
        LogUtils.i(TAG, "onHide", this);
        if (isVisibleAndResumed()) {
            sendStopMessage(200, true);
        }
    }

    @Override
    public void onShow() {
        onShow(true);
    }

    /**
     * Reads the dialog state for the view's context, so bindData must have set the view first.
     */
    private boolean isNoDialogShowing() {
        return ContextBasedDialogStateHolder.hasNoDialog(view.getContext());
    }

    private boolean isVisibleAndResumed() {
        return isVisible(true) && bound;
    }

    /**
     * Unlike onShow, this does not check whether Xiaoqi audio is playing.
     */
    private boolean canAutoPlay() {
        return isVisibleAndResumed()
                && isNoDialogShowing()
                && FeatureFlags.enabled;
    }

    @Override
    public int getType() {
        return 5014;
    }

    /**
     * Seven event names are registered; userStatusListener serves two of them. unregisterBusEvents
     * removes exactly the same name and listener pairs, so the two lists must change together.
     */
    private void registerBusEvents() {
        EventBusImpl.getDefault().registerForName("vip_success_event", userStatusListener);
        EventBusImpl.getDefault().registerForName("login_failed_event", userStatusListener);
        EventBusImpl.getDefault().registerForName("on_dialog_pop_event", dialogPopListener);
        EventBusImpl.getDefault().registerForName("on_dialog_dismiss_event", agreeDismissListener);
        EventBusImpl.getDefault().registerForName("xiaoqi_audio_play",xiaoqiStartListener);
        EventBusImpl.getDefault().registerForName("xiaoqi_audio_pause",xiaoqiEndListener);
        EventBusImpl.getDefault().registerForName("welcome_audio_finish_play",audioFinishListener);
    }

    private void unregisterBusEvents() {
        EventBusImpl.getDefault().unregisterName("vip_success_event", userStatusListener);
        EventBusImpl.getDefault().unregisterName("login_failed_event", userStatusListener);
        EventBusImpl.getDefault().unregisterName("on_dialog_pop_event", dialogPopListener);
        EventBusImpl.getDefault().unregisterName("on_dialog_dismiss_event", agreeDismissListener);
        EventBusImpl.getDefault().unregisterName("xiaoqi_audio_play",xiaoqiStartListener);
        EventBusImpl.getDefault().unregisterName("xiaoqi_audio_pause",xiaoqiEndListener);
        EventBusImpl.getDefault().unregisterName("welcome_audio_finish_play",audioFinishListener);
    }

    /**
     * While status is PLAYING with no stop pending, the call is ignored so a playing window is not
     * restarted. Otherwise every pending message, including a pending stop, is removed and message
     * 101 runs startPlay after 1000 ms. A start arriving during a 200 ms delayed stop cancels that
     * stop.
     */
    private void sendStartMessage() {
        LogUtils.i(TAG, "sendStartMsg");
        if (status == PlayStatus.PLAYING && !handler.hasMessages(102)){
            LogUtils2.log(TAG,"handler has start message,ignore current messsage!");
            return;
        }
        handler.removeCallbacksAndMessages(null);
        boolean autoPlay = autoPlayEnabled;
        handler.sendEmptyMessageDelayed(101, 1000L);
    }


    /**
     * A pending stop blocks new stops. Otherwise pending messages, including a queued start, are
     * removed; delay 0 stops now with the given reset, and any other delay posts 102, which the
     * handler always handles with a reset.
     */
    private void sendStopMessage(int delay, boolean reset) {
        LogUtils.i(TAG, "sendStopMsg");
        if (handler.hasMessages(102)){
            com.norlelor.video.lib.framework.core.utils.LogUtils.i(TAG,"handler has stop message,ignore current messsage!");
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (delay == 0) {
            stopPlayer(reset);
        } else {
            handler.sendEmptyMessageDelayed(102, delay);
        }
    }

    private void showEpgData(EPGData epgData) {
        if (epgData == null) {
            return;
        }
        String videoTitle;
        // History entries take their title through the PLAYRECORD data interface, others through
        // RESOURCE.
        if (epgData.isHistory) {
            videoTitle = BuildUtil.getResTitle(epgData,BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.PLAYRECORD);
        } else {
            videoTitle = BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.RESOURCE);
        }
        view.setVideoTitle(videoTitle);
        // The player's small-window panel is not updated on low-config devices, where startPlay
        // never plays.
        if (!lowConfigDevice && player.getSmallWindowPanel() != null) {
            player.getSmallWindowPanel().setEpgData(this.epgData);
        }
        String windowImageUrl = getWindowImageUrl(this.epgData);
        view.setWindowImage(windowImageUrl);
    }

    /**
     * The previous dialog is dismissed first so only one confirm dialog stays open; unlocking
     * leads to the time dialog.
     */
    private void showConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new XiaoqiUnlockDialog(view.getContext());
        confirmDialog.setUnlockListener(new XiaoqiUnlockDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                showVipDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * A wrong answer only closes the confirm dialog. Success clears the play-time limit, unmutes,
     * puts the entry back in the view, schedules a start and then closes the confirm dialog.
     */
    private void showVipDialog() {
        UnlockTimeDialog unlockTimeDialog = new UnlockTimeDialog(getContext());
        unlockTimeDialog.setCallback(new UnlockTimeDialog.UnlockCallback() {
            @Override
            public void onWrongAnswer() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }

            @Override
            public void onSuccess() {
                PlayerTimeManager.getInstance().clearLimit();
                player.setMuted(false);
                view.setEpgData(epgData);
                sendStartMessage();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        });
        unlockTimeDialog.show();
    }

    private PlayStatus status = PlayStatus.IDLE;

    /**
     * Guards run in order: low-config device, no entry or another queued dialog showing, then a
     * user policy in force without privacy consent. The player is then initialised windowed in the
     * view's container, stopped, given the account parameters and advanced with playNext. If an
     * episode or time lock holds, the view is cleared, the player muted and advanced again, and
     * status is left unchanged.
     */
    private void startPlay() {
        if (lowConfigDevice) {
            LogUtils.i(TAG, "startPlay can not play. LowConfigDevice");
            return;
        }
        LogUtils.i(TAG, "startPlay");
        if (epgData == null || // 没有数据
                !StringUtils2.isEmpty(DialogQueuedSynchronizer.getInstance().getShowingTag())){ // 有别的对话框
            LogUtils.i(TAG,"startPlay can not play. getCurrentPopDialogTag=",DialogQueuedSynchronizer.getInstance().getShowingTag()," mEpgData=",epgData);
            return;
        }

        if (DynamicDataManager.getInstance().isOpenUserPolicy() && !PrivacyStorage.isPrivacyAgreed()) {
            LogUtils.i(TAG, "startPlay can not play. PrivacyPref");
            return;
        }

        // The chosen entry is held in a final local so the album callback uses it even if the
        // field changes before the callback runs.
        final EPGData epg = epgData;
        player.init(view.getContext(),playerCallback, view.getPlayerContainer(), VideoScreenMode.WINDOWED);
        player.stop();
        String authCookie = UserManager.getInstance().getAuthCookie();
        String uid = UserManager.getInstance().getUid();
        String vipData = UserManager.getInstance().getVipDataJson();
        player.setPlayParams(uid, authCookie, vipData);
        player.playNext();
        if (PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            view.emptyEpgDataView();
            player.setMuted(true);
            player.playNext();
            return;
        }

        // An entry counts as already playing when its qipuId equals the playing entry's qipuId or
        // parentId, so an album whose episode is playing is not restarted.
        if (player.isPlaying() && player.getEpgData() != null && (epg.qipuId == player.getEpgData().qipuId || epg.qipuId == player.getEpgData().parentId)){
            LogUtils.i(TAG, "startPlay --> current epg data is already playing, no need play again, name = " + epg.shortName + ", qipuId = " + epg.qipuId);
            return;
        }
        LogUtils.i(TAG,"startPlay: setPingbackS2");
        PlayerSdkManager.getInstance().setPingbackS2(getWindowKey());
        LogUtils.i(TAG, "shortName = ", epg.shortName, ", qipuId = ", epg.qipuId);
        if (epg.pingback != null) {
            BabelPingback.setCommonParams(epg.pingback.rpage, epg.pingback.block, epg.pingback.rseat);
        }
        player.start();
        // status and the static autoPlayEnabled change only once the player has started; the album
        // fetch runs afterwards.
        status = PlayStatus.PLAYING;
        autoPlayEnabled = false;
        PlayerControllerHelper.fetchAlbumList(epg, new PlayerControllerHelper.AlbumListCallback() {
            @Override
            public void onEpgData(String errorMsg, EPGData albumEpgData) {
                if (errorMsg == null || errorMsg.isEmpty()) {
                    PlayerTimeManager.getInstance().setLastPlayQipuId(albumEpgData.qipuId);
                    if (PlayerTimeManager.getInstance().hasEpisodeLimit()) {
                        PlayerTimeManager.getInstance().tryAddEpisode(albumEpgData.qipuId, false);
                        if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                            view.emptyEpgDataView();
                            player.setMuted(true);
                            sendStopMessage(0, false);
                        }
                    }
                    if (!PlayerTimeManager.getInstance().isEpisodeLocked()) {
                    player.playEpg(albumEpgData, epg.chnId, true);
                }
            }
            }

            @Override
            public void onEpgList(String errorMsg, List<EPGData> albumList, EPGData episodeEpgData) {
                if (errorMsg == null || errorMsg.isEmpty()) {
                    LogUtils.i(TAG, "onScrollListData epgData size=" + albumList.size());
                    PlayerControllerHelper.setAlbumEpgData(episodeEpgData);
                    PlayerControllerHelper.setEpgDataList(albumList);
                }
            }

            @Override
            public void onList(List<EPGData> episodeList) {
                if (episodeList != null) {
                    LogUtils.i(TAG, "onScrollListData list size=" + episodeList.size());
                    PlayerControllerHelper.setEpgDataList(episodeList);
                }
            }
        });
    }

    /**
     * The player is always released and marked STOPPED; reset is added only when requested.
     */
    private void stopPlayer(boolean reset){
        LogUtils.i(TAG, "stopPlayer");
        player.release();
        status = PlayStatus.STOPPED;
        if (reset) {
            player.reset();
        }
    }
    /**
     * Shared by every instance; startPlay sets it to false once a player has started.
     */
    private static boolean autoPlayEnabled = true;
    /**
     * Built on the main looper, so startPlay and stopPlayer run on the main thread whichever
     * thread sent the message.
     */
    private Handler handler = new PlayerHandler(Looper.getMainLooper());
    private class PlayerHandler extends Handler {
        PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            com.norlelor.video.lib.framework.core.utils.LogUtils.d(TAG, "on recieve message  = ", msg.what);
            switch (msg.what) {
                case 101:
                    startPlay();
                    break;
                case 102:
                    stopPlayer(true);
                    break;
                default:
                    break;
            }
        }
    }
    private PlayerController.EmptyPlayerListener playerCallback = new PlayerController.EmptyPlayerListener() {
        // After completion the player is resumed and the title and image are refreshed from the
        // player's current entry.
        @Override
        public void onComplete() {
            player.resume();
            EPGData episodeEpgData = player.getEpgData();
            showEpgData(episodeEpgData);
        }

        @Override
        public void onBuffering() {
            if (PlayerTimeManager.getInstance().hasEpisodeLimit() && player.getAlbumEpgData() != null) {
                PlayerTimeManager.getInstance().tryAddEpisode(player.getAlbumEpgData().qipuId, true);
            }
            if (player.hasError(IGalaVideoPlayer.ErrorType.BOSS)) {
                view.emptyEpgDataView();
                sendStopMessage(0, false);
            } else if (PlayerTimeManager.getInstance().isEpisodeLocked()) {
                player.setMuted(true);
                player.resume();
                EPGData episodeEpgData = player.getEpgData();
                showEpgData(episodeEpgData);
                view.emptyEpgDataView();
                player.setMuted(true);
                sendStopMessage(0, false);
            }
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onEpgChanged(EPGData epgData) {
            showEpgData(epgData);
        }

        @Override
        public boolean onError(String errorStr) {
            view.emptyEpgDataView();
            if (player.hasError(IGalaVideoPlayer.ErrorType.LOCK)){
                player.setMuted(true);
                sendStopMessage(0,false);
            }
            return super.onError(errorStr);
        }

    };

    /**
     * Registered for both the VIP-success and login-failed events; either one restarts playback
     * when canAutoPlay allows it.
     */
    @SubscribeOnType(executeInOneThread = true,
            threadMode = ThreadMode.MAIN, sticky = true)
    private class UserStatusListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            if (view == null) {
                return;
            }
            if (canAutoPlay()) {
                LogUtils.i(TAG, "user status update, send player restart msg");
                sendStartMessage();
            }
        }
    }

    @SubscribeOnType(executeInOneThread = true,
            threadMode = ThreadMode.MAIN, sticky = true)
    private class DialogPopListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            LogUtils.i(TAG, "receive dialog popping, send player stop msg, ", isVisible(true), bound);
            if (view != null && isVisibleAndResumed()) {
                sendStopMessage(0, true);
            }
        }
    }

    @SubscribeOnType(executeInOneThread = true,
            threadMode = ThreadMode.MAIN, sticky = true)
    private class AgreeDismissListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            LogUtils.i(TAG, "receive agree dismiss, send player start msg, ", isVisible(true), bound);
            if (view != null && canAutoPlay())
                sendStartMessage();
        }
    }


    @SubscribeOnType(executeInOneThread = true,
            threadMode = ThreadMode.MAIN, sticky = true)
        private class AudioFinishListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            FeatureFlags.enabled = true;
            LogUtils.i(TAG, "receive audio finish, send player start msg, ", isVisible(true), bound,isNoDialogShowing());
            if (view != null && canAutoPlay()) {
                sendStartMessage();
                LogUtils.d(TAG, "receive Audio");
            }
        }
    }

    /**
     * Field initializers run when the item is constructed, so this listener exists before onBind
     * registers it even though it is declared below that code.
     */
    private XiaoqiAudioStartListener xiaoqiStartListener = new XiaoqiAudioStartListener();
    /**
     * Unlike the listeners above, this one and the end listener are not marked sticky or
     * single-threaded.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class XiaoqiAudioStartListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            TidLogger.debug(TAG, "xiaoqi audio play start ,the video will pause");
            if (view == null) {
                return;
            }
            // Xiaoqi audio starting stops the video at once with a reset while the item is visible
            // and resumed.
            if (isVisibleAndResumed()) {
                sendStopMessage(0, true);
            }
        }
    }

    private XiaoqiAudioEndListener xiaoqiEndListener = new XiaoqiAudioEndListener();
    @SubscribeOnType( threadMode = ThreadMode.MAIN)
    private class XiaoqiAudioEndListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String e) {
            TidLogger.debug(TAG, "xiaoqi audio play end ,the video will play");
            // Playback restarts when Xiaoqi audio ends only if canAutoPlay allows it.
            if (canAutoPlay()) {
                sendStartMessage();
            }
        }
    }

}
