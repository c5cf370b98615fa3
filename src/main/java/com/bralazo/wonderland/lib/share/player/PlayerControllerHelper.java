/*
 * Gathers static helpers and shared state for the player: it loads episode and album data and
 * delivers the results on the main thread through mainHandler, records play history, picks the
 * next episode and sizes the video frame. albumEpgData, epgDataList and recordDisabled are
 * process-wide values set through public setters, and addPlayRecord, checkLanguageMode and
 * findNextEpgData read them. setEpgDataList also pushes a freshly chosen next episode to the
 * PlayerController registered with setPlayerController, so a controller registered first is
 * updated whenever the list arrives. The remaining methods pass through to data managers and
 * device utilities.
 */
package com.bralazo.wonderland.lib.share.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.SdCardUtils;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerControllerHelper {
    /**
     * Result of fetchEpgData, with both methods invoked from a runnable posted to the main looper.
     */
    public interface AlbumDataCallback {
        void onFail(String str);

        void onSuccess(EPGData epgData);
    }

    /**
     * Tags filled by initConfigValues from CommonDataProvider, which keep their initial values
     * until that method runs.
     */
    public static class ConfigHolder {
        public static String channelTag = "";
        static String defaultTag = "";
        static String bossTag = "";
        static String languageTag = "";
        static String hostTag = "";
    }

    /**
     * Integer frame in pixels, built by calcDisplaySize with left and top as offsets inside the
     * containing frame.
     */
    public static class Rect {
        int height;
        int left;
        int top;
        int width;

        public Rect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public String toString() {
            return "Rect: [x=" + this.left + ", y=" + this.top + ", w=" + this.width + ", h=" + this.height + "]";
        }
    }

    // Subclasses override the methods they need.
    public static class AlbumListCallback {
        /**
         * A method that was not overridden ignores its result.
         */
        public void onEpgData(String error, EPGData data) {
        }

        /**
         * Called with the model's latest list each time the model reports a change after the first
         * onEpgList.
         */
        public void onList(List<EPGData> list) {
        }

        /**
         * Receives the first episode-list result, with list and album data both null when no model
         * came back.
         */
        public void onEpgList(String error, List<EPGData> list, EPGData data) {
        }
    }

    /**
     * Bound to the main looper so every callback posted by this package runs on the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean recordDisabled = false;
    private static EPGData albumEpgData;
    /**
     * Episode order used by findNextEpgData, replaced as a whole by setEpgDataList.
     */
    private static List<EPGData> epgDataList;
    private static PlayerController playerController;

    public static boolean isSupported() {
        return false;
    }

    // Fits the expected aspect ratio into the frame and centers the result.
    static Rect calcDisplaySize(Rect frame, double expectedRatio) {
        long frameWidth = frame.width;
        long frameHeight = frame.height;
        TidLogger.infoArgs("PlayerControllerHelper", "updateDisplaySize: displayFrameWidth=", frameWidth, ", displayFrameHeight=", frameHeight, ", expectedRatio=", expectedRatio);
        float width = frameWidth;
        float height = frameHeight;
        float displayWidth;
        float displayHeight;
        // A frame wider than the target keeps its full height with side margins, and otherwise
        // keeps its full width. For example, 1920x1080 with ratio 4/3 gives 1.78 > 1.33, so the
        // result is 1440x1080 at left 240, top 0, while 800x800 with ratio 16/9 gives 800x450 at
        // top 175.
        if (1.0F * width / height > expectedRatio) {
            displayWidth = (float) expectedRatio * height;
            displayHeight = height;
        } else {
            displayHeight = width / (float) expectedRatio;
            displayWidth = width;
        }
        float topOffset = (height - displayHeight) * 0.5F;
        int left = Math.round((width - displayWidth) * 0.5F);
        int top = Math.round(topOffset);
        // Offsets are rounded, but the size is truncated by the int cast, so a computed width of
        // 1439.9 becomes 1439.
        return new Rect(left, top, (int) displayWidth, (int) displayHeight);
    }

    static void collectEpgData(EPGData epg) {
        DetailDataRequest.applyHistory(epg);
    }

    static void addPlayRecord(EPGData episodeEpgData, long playTime) {
        // The static album is read into a local before the checks, and nothing is recorded without
        // album data, without an episode, or while recording is disabled.
        EPGData albumEpgData2 = albumEpgData;
        if (albumEpgData2 != null && episodeEpgData != null && !recordDisabled) {
            TidLogger.infoArgs("PlayerControllerHelper", "addPlayRecord: mAlbumData=", albumEpgData2, ", mEPGData=", episodeEpgData, ", playTime=", Long.valueOf(playTime));
            HistoryData historyData = new HistoryData();
            historyData.mEPGData = episodeEpgData;
            historyData.mAlbumData = albumEpgData;
            // The record is stamped with the wall-clock save time, and playTime is stored as
            // given.
            historyData.mAddTime = System.currentTimeMillis();
            historyData.mPlaytime = playTime;
            historyData.setLanguageType();
            HistoryManager.getInstance().saveHistory(historyData);
        }
    }

    static boolean containsDefinition(List<VideoStream> videoStreamList, int definition) {
        // A null list counts as not containing the definition, and the first stream with an equal
        // definition ends the search.
        if (videoStreamList != null) {
            for (VideoStream videoStream : videoStreamList) {
                if (videoStream.getDefinition() == definition) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkLanguageMode() {
        ChildHomeApi homeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        // Without the ChildHome module or an album nothing is checked, and a mismatch between the
        // module's mode and the album's language only produces a log line and a QoS report.
        if (homeApi != null) {
            int languageMode = homeApi.getMode();
            EPGData albumEpgData2 = albumEpgData;
            if (albumEpgData2 != null && albumEpgData2.language != languageMode) {
                LogUtils.d("PlayerControllerHelper", "languageMode  " + languageMode + "    videoTag: " + albumEpgData2.language);
                QosPingbackUtils.sendQosDiy("local", "config", "tagConfigException", "net", "config", "tagConfigException", "languageConfigError", Long.toString(albumEpgData2.qipuId), albumEpgData2.name, "languageMode" + languageMode, "EpgLanguageTag " + albumEpgData2.language);
            }
        }
    }

    static IMedia createMedia(long qipuId, long tvId, long duration) {
        // A qipuId of zero yields no media.
        if (qipuId == 0) {
            return null;
        }
        // Ids are passed as strings, and duration is multiplied by 1000 after an int cast, so 90
        // becomes 90000; the int product only fits values up to 2147483.
        IMedia media = SdkMedia.createVodInstance(String.valueOf(tvId), String.valueOf(qipuId), false, ((int) duration) * 1000);
        TidLogger.infoArgs("PlayerControllerHelper", "createMediaFromEpgData: ", Long.valueOf(qipuId), Long.valueOf(tvId), Long.valueOf(duration));
        return media;
    }

    static ISmallWindowPanel createSmallWindowPanel(Context context, ViewGroup root) {
        return new SmallWindowPanel(context, root);
    }

    static EPGData findNextEpgData(EPGData currentEpgData, boolean isRepeat) {
        // The checks run in order: repeat returns the current item unchanged, a null current item
        // gives null, and an item with no parent or that is its own parent is returned as is.
        if (isRepeat) {
            TidLogger.info("PlayerControllerHelper", "findNextEpgData: isEpisodeRepeat true");
            return currentEpgData;
        }
        EPGData nextEpgData = null;
        if (currentEpgData == null) {
            TidLogger.warn("PlayerControllerHelper", "findNextEpgData no result currentEpgData is null");
            return null;
        } else if (currentEpgData.parentId == 0 || currentEpgData.qipuId == currentEpgData.parentId) {
            return currentEpgData;
        } else {
            // Without a list there is no successor to find.
            if (epgDataList == null) {
                return null;
            }
            Iterator<EPGData> iterator = epgDataList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next().qipuId == currentEpgData.qipuId) {
                    // The list wraps around, so with [A, B, C] and C current the result is A, and
                    // with B current it is C.
                    if (iterator.hasNext()) {
                        nextEpgData = iterator.next();
                    } else {
                        nextEpgData = epgDataList.get(0);
                    }
                    break;
                }
            }
            if (nextEpgData != null) {
                // Only a matched successor has its saved play time cleared so it starts from the
                // beginning, while the fallback below keeps its time.
                nextEpgData.mPlaytime = 0;
            } else {
                TidLogger.warn("PlayerControllerHelper", "findNextEpgData no result, use default epgdata.");
                // When the current item is absent from the list the first entry is used, and an
                // empty list leaves the result null.
                if (!epgDataList.isEmpty()) {
                    nextEpgData = epgDataList.get(0);
                } else {
                    TidLogger.warn("PlayerControllerHelper", "findNextEpgData no default epgdata.");
                }
            }
            TidLogger.infoArgs("PlayerControllerHelper", "findNextEpgData: currentEpgData=", currentEpgData, ", result=", nextEpgData);
            return nextEpgData;
        }
    }

    public static String getUserToken() {
        return RegisterDataManager.getInstance().getAuthorization();
    }

    public static String getBitStreamName(int bitStream) {
        TidLogger.info("PlayerControllerHelper", "getBitStreamName: " + bitStream);
        // Codes 2, 4, 5 and 10 have their own labels, while 0 and every other code share one
        // label.
        switch (bitStream) {
            case 0:
                return "\u672a\u77e5";
            case 2:
                return "\u9ad8\u6e05";
            case 4:
                return "720P";
            case 5:
                return "1080P";
            case 10:
                return "4K";
            default:
                return "\u672a\u77e5";
        }
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    static String getHostDfp() {
        return PluginShareDataProvider.getInstance().getHostDfp();
    }

    public static boolean isRecordDisabled() {
        return recordDisabled;
    }

    static Map<String, String> getPingbackParams() {
        return PingbackManager.getInstance().getParams();
    }

    public static boolean isVipMedia(EPGData epgData) {
        if (epgData == null) {
            return false;
        }
        return BuildUtil.isVipMedia(epgData.vipInfo);
    }

    public static String getTvServerPath() {
        String player = DynamicDataManager.getInstance().getPlayerConfigTvServerPath();
        LogUtils.d("PlayerControllerHelper", "getPlayerConfigTvServerPath : ", player);
        return player;
    }

    public static boolean isFeatureEnabled() {
        return DeviceConfigLoader.getInstance().isSmallWindowSupported();
    }

    /**
     * Returns the SD card's available-size string from SdCardUtils.
     */
    static String getDeviceMac() {
        return SdCardUtils.getSdAvailableSizeString();
    }

    /**
     * Returns the SD card's total-size string from SdCardUtils.
     */
    static String getDeviceName() {
        return SdCardUtils.getSdTotalSizeString();
    }

    static void initConfigValues() {
        // Each tag takes a different CommonDataProvider value read once here, so later provider
        // changes are not seen until this runs again.
        ConfigHolder.hostTag = CommonDataProvider.getInstance().getProductName();
        ConfigHolder.bossTag = CommonDataProvider.getInstance().getSessionId();
        ConfigHolder.languageTag = CommonDataProvider.getInstance().getDeviceId();
        ConfigHolder.channelTag = CommonDataProvider.getInstance().getUuid();
        ConfigHolder.defaultTag = CommonDataProvider.getInstance().getChannelCode();
    }

    // Loads the epg detail and delivers the result on the main thread.
    static void fetchEpgData(boolean isCache, Long id, final AlbumDataCallback callback) {
        // Both outcomes are reposted through mainHandler, so callback runs on the main thread
        // whichever thread the request reports from.
        CommonDataRequest.loadSingleEpgDetail(isCache, id, new CommonDataRequest.SingleEpgCallback() {
            public void onSuccess(final EPGData code) {
                PlayerControllerHelper.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onSuccess(code);
                    }
                });
            }

            public void onFail(final String msg) {
                PlayerControllerHelper.mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onFail(msg);
                    }
                });
            }
        });
    }

    public static void fetchAlbumList(EPGData epgData, final AlbumListCallback callback) {
        // EpgCallbackAdapter moves the detail and list results to the main thread before they
        // reach callback.
        DetailDataRequest.loadSmallWindowData(epgData, new EpgCallbackAdapter(callback));
    }

    public static void setAlbumEpgData(EPGData data) {
        TidLogger.infoArgs("PlayerControllerHelper", "setAlbumEpgData albumEpgData=", data);
        albumEpgData = data;
    }

    public static void setEpgDataList(List<EPGData> list) {
        // list must be non-null, since its size is logged before it is stored.
        TidLogger.infoArgs("PlayerControllerHelper", "setEpgDataList list size=", Integer.valueOf(list.size()));
        epgDataList = list;
        // Recomputes the successor of the controller's current item against the new list,
        // honouring the controller's repeat flag.
        if (playerController != null) {
            playerController.updateNextEpg(findNextEpgData(playerController.getEpgData(), playerController.isEpisodeRepeat()));
        }
    }

    public static void setRecordDisabled(boolean disabled) {
        recordDisabled = disabled;
    }

    static void setPlayerController(PlayerController player) {
        playerController = player;
    }
}
