/*
 * Loads everything a video detail page and its player window need for one EPGData item, and
 * delivers each piece through a separate DetailCallback method. Each result passes an error string
 * that is "" on success and starts with "error: " on failure. Entry points branch on the media
 * type from BuildUtil (episode or album) and read watch history from HistoryManager to choose the
 * starting episode and copy its resume time and channel id. They then start several asynchronous
 * CommonDataRequest calls whose results may arrive in any order. The class keeps no state of its
 * own, and for media types other than EPISODE or ALBUM most loaders send no callback at all.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.detail;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.HasMoreEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.VideoRecEpgData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;

import java.util.ArrayList;
import java.util.List;

public class DetailDataRequest {
    private static final String TAG = "DetailDataRequest";

    /** 详情页各项数据回调，error 为空表示成功 */
    public interface DetailCallback {
        void onSuperList(String error, List<EPGData> epgList);

        void onEduCourseList(String error, List<EPGData> epgList);

        void onSeriesList(String error, List<EPGData> epgList);

        /**
         * The extra qipuId is the id of the item the related list was requested for, as a string,
         * so a receiver can tell which request a reply belongs to.
         */
        void onRelatedEpgList(String error, List<EPGData> epgList, String qipuId);

        void onScrollListData(String error, EPGDataModel epgDataModel);

        void onDetailEpgData(String error, EPGData epgData);

        void onDefaultList(String error, List<EPGData> epgList);

        void onPlayerEpgData(String error, EPGData epgData);

        void onVideoRecList(String error, List<EPGData> epgList);

        void onPlayerDetailData(String error, EPGData epgData);
    }

    /**
     * No-op implementations of every callback, so a caller can override only the methods it cares
     * about, as loadDetailPageData does to intercept onDetailEpgData.
     */
    public static class DetailCallbackAdapter implements DetailCallback {


        @Override
        public void onSuperList(String error, List<EPGData> epgList) {

        }

        @Override
        public void onEduCourseList(String error, List<EPGData> epgList) {

        }

        @Override
        public void onSeriesList(String error, List<EPGData> epgList) {

        }

        @Override
        public void onRelatedEpgList(String error, List<EPGData> epgList, String qipuId) {

        }

        @Override
        public void onScrollListData(String error, EPGDataModel scrollData) {

        }

        @Override
        public void onDetailEpgData(String error, EPGData epgData) {

        }

        @Override
        public void onDefaultList(String error, List<EPGData> epgList) {

        }

        @Override
        public void onPlayerEpgData(String error, EPGData epgData) {

        }

        @Override
        public void onVideoRecList(String error, List<EPGData> epgList) {

        }

        @Override
        public void onPlayerDetailData(String error, EPGData epgData) {

        }

    }

    /**
     * onAlbumLoaded reports the model after paging ends, even if a later page failed; onFail is
     * used only when the first album page cannot be fetched.
     */
    public interface AlbumLoadCallback {
        void onAlbumLoaded(EPGDataModel epgDataModel);

        void onFail(String error);
    }

    /**
     * Requests the first page (start 0) of the VIP video list; a failure still delivers a non-null
     * empty list, unlike most other callbacks here.
     */
    public static void loadDefaultList(final DetailCallback callback) {
        CommonDataRequest.loadVipVideoList(0, new CommonDataRequest.VipListCallback() {
            @Override
            public void onSuccess(List<EPGData> epgList) {
                callback.onDefaultList("", epgList);
            }

            @Override
            public void onFail(String error) {
                callback.onDefaultList("error: " + error, new ArrayList<EPGData>());
            }
        });
    }

    /**
     * Does nothing when either side is null, so callers can pass history fields without checking
     * them.
     */
    private static void copyChannelId(EPGData destData, EPGData srcData) {
        if (destData == null || srcData == null) {
            return;
        }

        destData.chnId = srcData.chnId;
    }

    /**
     * History is keyed by the item's own qipuId for movies and by parentId otherwise. For example,
     * episode qipuId 501 with parentId 500 looks up "500". Playtime and channel id are copied only
     * if the stored episode is 501 itself; history for another episode of the same album leaves
     * epgData untouched.
     */
    public static void applyHistory(EPGData epgData) {
        if (epgData == null) {
            return;
        }

        long vid = BuildUtil.isMovie(epgData) ? epgData.qipuId : epgData.parentId;
        HistoryData history = HistoryManager.getInstance().getHistoryByVid(String.valueOf(vid));
        if (history != null && history.mEPGData != null) {
            LogUtils2.debug(TAG, "PlayerController historyData album: " + history.mAlbumData
                    + ", episode: " + history.mEPGData);

            EPGData targetEpg = history.mEPGData;
            if (targetEpg.qipuId == epgData.qipuId) {
                epgData.mPlaytime = targetEpg.mPlaytime;
                copyChannelId(epgData, history.mAlbumData);
            }
        }
    }

    /**
     * Fetches pages one at a time. Each successful loadMore re-checks hasMore and recurses until
     * none remain. A failed page ends the loop and still reports onAlbumLoaded with what the model
     * holds, so this method never calls onFail.
     */
    private static void loadAllPages(final EPGDataModel epgDataModel,
                                     final AlbumLoadCallback callback) {
        LogUtils2.d(TAG,
                "_loadAlbumOnce epgDataModel hasMore=", epgDataModel.hasMore(true),
                ", size=", epgDataModel.getList().size());
        if (!epgDataModel.hasMore(true)) {
            callback.onAlbumLoaded(epgDataModel);
        } else {
            epgDataModel.loadMore(true, new EPGDataModel.ILoadMoreResult() {

                @Override
                public void onSuccess(List<EPGData> epgList) {
                    if (epgDataModel.hasMore(true)) {
                        loadAllPages(epgDataModel, callback);
                    } else {
                        callback.onAlbumLoaded(epgDataModel);
                    }
                }

                @Override
                public void onFail() {
                    callback.onAlbumLoaded(epgDataModel);
                }
            });
        }
    }

    /**
     * Returns the first element, or null for an empty list; the list itself must not be null.
     */
    private static EPGData firstEpg(List<EPGData> epgList) {
        EPGData result = null;
        if (epgList.size() > 0) {
            result = epgList.get(0);
        }

        return result;
    }

    /**
     * Returns the first element whose qipuId matches, or null when the list is null, the id is
     * zero or negative, or nothing matches.
     */
    private static EPGData findByQipuId(List<EPGData> list, long qipuId) {
        if (list == null || qipuId <= 0) {
            return null;
        }

        for (int i = 0, size = list.size(); i < size; i++) {
            EPGData epgData = list.get(i);
            if (epgData.qipuId == qipuId) {
                return epgData;
            }
        }

        return null;
    }

    /**
     * When hasHistory is true, the history episode was already sent through onPlayerEpgData, so
     * only the detail callback fires. A null item reports the bare "error: " prefix to both
     * callbacks.
     */
    private static void notifyDetail(boolean hasHistory, EPGData epgData, DetailCallback callback) {
        if (epgData != null) {
            if (!hasHistory) {
                callback.onPlayerEpgData("", epgData);
            }
            callback.onPlayerDetailData("", epgData);
        } else {
            callback.onPlayerEpgData("error: ", null);
            callback.onPlayerDetailData("error: ", null);
        }
    }

    /**
     * True when parentId is 0 or equals the item's own qipuId. For example, qipuId 500 with
     * parentId 500 is top level, while qipuId 501 with parentId 500 is not. A null item is never
     * top level.
     */
    public static boolean isTopLevel(EPGData epgData) {
        if (epgData != null) {
            long pid = epgData.parentId;
            if (pid == 0 || epgData.qipuId == pid) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null item counts as having no source, which sends loadScrollListData to its last branch.
     */
    public static boolean hasNoSource(EPGData epgData) {
        return epgData == null ? true : epgData.sourceCode == 0;
    }

    /**
     * Fetches the album's first page from position 0, wraps it in an EPGDataModel, then pulls
     * every remaining page through loadAllPages; albumEpgData must not be null.
     */
    public static void loadAlbumFull(final EPGData albumEpgData, final AlbumLoadCallback callback) {
        LogUtils2.d(TAG, "loadAlbumFull albumEpgData=", albumEpgData.qipuId);
        CommonDataRequest.loadAlbum(BuildUtil.isEduAlbum(albumEpgData), albumEpgData.qipuId, 0, new CommonDataRequest.AlbumCallback() {

            @Override
            public void onSuccess(HasMoreEpgData result) {
                EPGDataModel epgDataModel = new EPGDataModel(albumEpgData, result);
                loadAllPages(epgDataModel, callback);
            }

            @Override
            public void onFail(String error) {
                callback.onFail("error: " + error);
            }

        });
    }

    /**
     * Resolves the album-level record for onDetailEpgData. An album is reused when isDataFull,
     * otherwise it is fetched by its own qipuId. A top-level episode is handled the same way. A
     * child episode is always fetched by parentId, e.g. episode 501 with parent 500 fetches 500.
     * Other media types produce no callback.
     */
    public static void loadDetailEpgData(EPGData epgData, final DetailCallback callback) {
        LogUtils2.d(TAG, "loadDetailEpgData ", epgData,
                ", isHistory=", epgData.isHistory,
                ", count=", epgData.count,
                ", total=", epgData.total);

        final BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        if (mediaType == BuildConstants.MediaType.ALBUM) {
            if (epgData.isDataFull()) {
                callback.onDetailEpgData("", epgData);
            } else {
                CommonDataRequest.loadSingleEpgDetail(BuildUtil.isEduAlbum(epgData), epgData.qipuId, new CommonDataRequest.SingleEpgCallback() {

                    @Override
                    public void onSuccess(EPGData epgData) {
                        callback.onDetailEpgData("", epgData);
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onDetailEpgData("error: " + error, null);
                    }

                });
            }
        } else if (mediaType == BuildConstants.MediaType.EPISODE) {
            // Stays 0 when a full top-level episode has already been delivered, so the check below
            // skips the request.
            long qipuId = 0;
            if (isTopLevel(epgData)) {
                if (epgData.isDataFull()) {
                    callback.onDetailEpgData("", epgData);
                } else {
                    qipuId = epgData.qipuId;
                }
            } else {
                qipuId = epgData.parentId;
            }
            if (qipuId > 0) {
                CommonDataRequest.loadSingleEpgDetail(BuildUtil.isEduAlbum(epgData), qipuId, new CommonDataRequest.SingleEpgCallback() {

                    @Override
                    public void onSuccess(EPGData epgData) {
                        callback.onDetailEpgData("", epgData);
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onDetailEpgData("error: " + error, null);
                    }

                });
            }
        }
    }

    /**
     * Same as loadDetailPageData with onlyCollection false, i.e. the branch that loads edu or
     * super, default and recommendation lists.
     */
    public static void loadDetailPage(EPGData epgData, final DetailCallback callback) {
        loadDetailPageData(epgData, callback, false);
    }

    /**
     * Starts the player data at once and, in parallel, the detail record. Follow-up list requests
     * depend on the detail record and run only after it loads successfully.
     */
    public static void loadDetailPageData(final EPGData albumItem, final DetailCallback callback, boolean onlyCollection) {
        LogUtils2.d(TAG, "loadDetailPageData albumItem: ", albumItem,
                ", isHistory=", albumItem.isHistory,
                ", count=", albumItem.count,
                ", total=", albumItem.total,
                ", tags=", albumItem.tags);

        final BuildConstants.MediaType mediaType = BuildUtil.getMediaType(albumItem);
        // The onlyCollection flag is kept as isHistory; when true, only the series list follows
        // instead of the edu or recommendation lists.
        final boolean isHistory = onlyCollection;

        // Runs independently of the detail request below; its results, including the album scroll
        // list, reach the caller directly.
        loadPlayerEpgData(albumItem, callback);
        // Wraps the caller so the detail result is forwarded first and then used to chain the next
        // requests; only onDetailEpgData is ever invoked on this adapter.
        loadDetailEpgData(albumItem, new DetailCallbackAdapter() {
            @Override
            public void onDetailEpgData(String error, EPGData epgData) {
                callback.onDetailEpgData(error, epgData);

                // Success is a null or empty error; on failure no further lists are requested.
                if (error == null || error.isEmpty()) {
                    // Only episodes load the scroll list here; for albums, loadPlayerEpgData
                    // already delivers onScrollListData.
                    if (mediaType == BuildConstants.MediaType.EPISODE) {
                        loadScrollListData(albumItem, epgData, callback);
                    }

                    if (isHistory) {
                        loadSeriesList(albumItem, callback);
                    } else {
                        if (BuildUtil.isEduAlbum(epgData)) {
                            loadEduCourseList(epgData.qipuId, callback);
                        } else {
                            // These three requests run concurrently; a superId of 0 or less makes
                            // the super list answer immediately with an empty list.
                            long topQipuId = epgData.qipuId;
                            loadSuperListData(epgData.superId, callback);
                            loadDefaultList(callback);
                            loadVideoRecData(topQipuId, epgData.superId, callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unwraps the epg field of each course item. A null course list becomes an empty list, while a
     * failure passes null.
     */
    public static void loadEduCourseList(long qipuId, final DetailCallback callback) {
        LogUtils2.debug(TAG, "loadEduCourseList qipuId: " + qipuId);
        CommonDataRequest.loadEduCourse(qipuId, new CommonDataRequest.EduCourseCallback() {
            @Override
            public void onSuccess(List<VideoRecEpgData> eduList) {
                List<EPGData> epgList = new ArrayList<EPGData>();
                if (eduList != null) {
                    for (VideoRecEpgData data : eduList) {
                        epgList.add(data.epg);
                    }
                }
                callback.onEduCourseList("", epgList);
            }

            @Override
            public void onFail(String error) {
                callback.onEduCourseList("error: " + error, null);
            }
        });
    }

    /**
     * Sends onPlayerDetailData for the episode itself: it is reused when isDataFull, otherwise
     * fetched by its own qipuId.
     */
    private static void loadEpisodeAlbum(EPGData episodeEpg, final DetailCallback callback) {
        if (episodeEpg.isDataFull()) {
            callback.onPlayerDetailData("", episodeEpg);
        } else {
            CommonDataRequest.loadSingleEpgDetail(BuildUtil.isEduAlbum(episodeEpg), episodeEpg.qipuId, new CommonDataRequest.SingleEpgCallback() {

                @Override
                public void onSuccess(EPGData epgData) {
                    callback.onPlayerDetailData("", epgData);
                }

                @Override
                public void onFail(String error) {
                    callback.onPlayerDetailData("error: " + error, null);
                }

            });
        }
    }

    /**
     * Fetches one item by the given id and reports it only through onPlayerDetailData, not through
     * onPlayerEpgData.
     */
    private static void loadAlbumEpgData(boolean isEdu, long qipuId, final DetailCallback callback) {
        CommonDataRequest.loadSingleEpgDetail(isEdu, qipuId, new CommonDataRequest.SingleEpgCallback() {

            @Override
            public void onSuccess(EPGData epgData) {
                callback.onPlayerDetailData("", epgData);
            }

            @Override
            public void onFail(String error) {
                callback.onPlayerDetailData("error: " + error, null);
            }

        });
    }

    /**
     * The reply always carries the requesting epg's qipuId, on failure too, so the receiver can
     * match it.
     */
    public static void loadRelatedEpg(final EPGData epg, String filterContent, final DetailCallback callback) {
        CommonDataRequest.loadIpAlbum(epg.qipuId, filterContent, new CommonDataRequest.IpAlbumCallback() {
            @Override
            public void onSuccess(List<EPGData> epgList) {
                callback.onRelatedEpgList("", epgList, String.valueOf(epg.qipuId));
            }

            @Override
            public void onFail(String error) {
                callback.onRelatedEpgList("error: " + error, null, String.valueOf(epg.qipuId));
            }
        });
    }

    /**
     * Loads the list by the album item's qipuId and reports it through onSeriesList, with a null
     * list on failure.
     */
    private static void loadSeriesList(EPGData albumItem, final DetailCallback callback) {
        CommonDataRequest.loadIpList(albumItem.qipuId, new CommonDataRequest.IpListCallback() {

            @Override
            public void onSuccess(List<EPGData> epgList) {
                callback.onSeriesList("", epgList);
            }

            @Override
            public void onFail(String error) {
                callback.onSeriesList("error: " + error, null);
            }

        });
    }

    /**
     * Chooses which episode the player starts with. An episode applies matching history and is
     * reported at once, then its detail follows. An album looks up history by its own qipuId; if
     * found, that episode is reported immediately and the album page is requested near its
     * position, otherwise from 0 with the first episode used.
     */
    public static void loadPlayerEpgData(final EPGData epgData, final DetailCallback callback) {
        LogUtils2.debug(TAG, "loadPlayerEpgData qipuId: " + epgData.qipuId);
        final BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        if (mediaType == BuildConstants.MediaType.EPISODE) {
            long id = BuildUtil.isMovie(epgData) ? epgData.qipuId : epgData.parentId;
            HistoryData historyData = HistoryManager.getInstance()
                    .getHistoryByVid(String.valueOf(id));
            // Same rule as applyHistory: resume data is copied only when the stored episode is
            // this exact episode.
            if (historyData != null && historyData.mEPGData != null
                    && historyData.mEPGData.qipuId == epgData.qipuId) {
                LogUtils2.debug(TAG, "loadPlayerEpgData episode historyData album: " + historyData.mAlbumData
                        + ", episode: " + historyData.mEPGData);

                epgData.mPlaytime = historyData.mEPGData.mPlaytime;
                copyChannelId(epgData, historyData.mAlbumData);
            }

            callback.onPlayerEpgData("", epgData);
            loadEpisodeAlbum(epgData, callback);
        } else if (mediaType == BuildConstants.MediaType.ALBUM) {
            final long qipuId = epgData.qipuId;
            HistoryData historyData = HistoryManager.getInstance()
                    .getHistoryByVid(String.valueOf(qipuId));
            final HistoryData finalHistoryData = historyData;
            final boolean hasHistory = finalHistoryData != null;
            if (hasHistory) {
                LogUtils2.debug(TAG, "loadPlayerEpgData album historyData album: " + historyData.mAlbumData
                                + ", episode: " + historyData.mEPGData);

                // Gives the history episode the album's channel id before it is handed to the
                // player.
                copyChannelId(historyData.mEPGData, historyData.mAlbumData);
                callback.onPlayerEpgData("", historyData.mEPGData);
            }

            final boolean isAlbumEdu = BuildUtil.isEduAlbum(epgData);
            // The start position comes from the history episode's order through fixAlbumStartPos,
            // so the returned page should contain that episode.
            int startPos = hasHistory ? EPGDataModel.fixAlbumStartPos((int) historyData.mEPGData.order) : 0;
            CommonDataRequest.loadAlbum(isAlbumEdu, qipuId, startPos, new CommonDataRequest.AlbumCallback() {

                @Override
                public void onSuccess(HasMoreEpgData result) {
                    if (hasHistory) {
                        EPGData historyEpg = findByQipuId(result.data, finalHistoryData.mEPGData.qipuId);
                        // When the history episode is not in the returned page, it is fetched on
                        // its own by qipuId and reported through onPlayerDetailData.
                        if (historyEpg == null) {
                            loadAlbumEpgData(BuildUtil.isEduAlbum(finalHistoryData.mEPGData),
                                    finalHistoryData.mEPGData.qipuId, callback);
                        } else {
                            notifyDetail(hasHistory, historyEpg, callback);
                        }
                    } else {
                        notifyDetail(false, firstEpg(result.data), callback);
                    }

                    // The scroll list is built from this album and page in every success case,
                    // whichever episode was chosen above.
                    callback.onScrollListData("", new EPGDataModel(epgData, result));
                }

                @Override
                public void onFail(String error) {
                    // One failed album request fails all three player-related callbacks, even if a
                    // history episode was already sent to onPlayerEpgData.
                    callback.onPlayerEpgData("error: " + error, null);
                    callback.onPlayerDetailData("error: " + error, null);
                    callback.onScrollListData("error: " + error, null);
                }
            });
        }
    }

    /**
     * Picks the source of the scroll list. A top-level item (same test as isTopLevel) gets
     * recommendations using the user's VIP flag and uid. A child episode whose album has a source
     * loads every album page. Otherwise one album page near the episode's position is loaded by
     * parentId.
     */
    public static void loadScrollListData(final EPGData epg, final EPGData albumEpgData, final DetailCallback callback) {
        LogUtils2.d(TAG, "loadScrollListData qipuId=", epg.qipuId, ", parentId=", epg.parentId);
        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epg);
        long pid = epg.parentId;
        if (pid == 0 || epg.qipuId == pid) {
            boolean isVip = UserManager.getInstance().isVip();
            String uid = UserManager.getInstance().getUid();
            CommonDataRequest.loadBiRec(epg.qipuId, epg.chnId, isVip, uid, new CommonDataRequest.BiRecCallback() {
                @Override
                public void onSuccess(BIRecEpgData biRecEpgData) {
                    // A reply with null recData is reported as a failure with the bare "error: "
                    // prefix.
                    if (biRecEpgData.recData != null) {
                        callback.onScrollListData("", new EPGDataModel(biRecEpgData));
                    } else {
                        callback.onScrollListData("error: ", null);
                    }
                }

                @Override
                public void onFail(String error) {
                    callback.onScrollListData("error: " + error, null);
                }
            });
        } else if (!hasNoSource(albumEpgData)) {
            loadAlbumFull(albumEpgData, new AlbumLoadCallback() {

                @Override
                public void onAlbumLoaded(EPGDataModel epgDataModel) {
                    callback.onScrollListData("", epgDataModel);
                }

                @Override
                public void onFail(String error) {
                    callback.onScrollListData("error: " + error, null);
                }

            });
        } else {
            // Starts the page near this episode's order so the page should include it; the model
            // still wraps albumEpgData, not the parent fetched here.
            int startPos = EPGDataModel.fixAlbumStartPos((int) epg.order);
            CommonDataRequest.loadAlbum(BuildUtil.isEduAlbum(epg), epg.parentId, startPos, new CommonDataRequest.AlbumCallback() {

                @Override
                public void onSuccess(HasMoreEpgData result) {
                    EPGDataModel epgDataModel = new EPGDataModel(albumEpgData, result);
                    callback.onScrollListData("", epgDataModel);
                }

                @Override
                public void onFail(String error) {
                    callback.onScrollListData("error: " + error, null);
                }

            });
        }
    }

    /**
     * Lighter variant for the small player window that never calls onPlayerDetailData. An episode
     * applies history and is reported at once. A movie gets a single-item scroll model with no
     * request. Other episodes fetch their album by parentId, then its first page. An album reports
     * its history episode first and always loads from position 0.
     */
    public static void loadSmallWindowData(final EPGData epgData, final DetailCallback callback) {
        LogUtils2.debug(TAG, "loadSmallWindowData epgData: " + epgData);
        final BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        if (mediaType == BuildConstants.MediaType.EPISODE) {
            applyHistory(epgData);
            callback.onPlayerEpgData("", epgData);
            if (BuildUtil.isMovie(epgData)) {
                callback.onScrollListData("", new EPGDataModel(epgData));
            } else {
                // Two chained requests: the album record from parentId, then its first page using
                // the album's own qipuId and edu flag.
                CommonDataRequest.loadSingleEpgDetail(BuildUtil.isEduAlbum(epgData), epgData.parentId, new CommonDataRequest.SingleEpgCallback() {

                    @Override
                    public void onSuccess(EPGData albumEpg) {
                        CommonDataRequest.loadAlbum(BuildUtil.isEduAlbum(albumEpg), albumEpg.qipuId, 0, new CommonDataRequest.AlbumCallback() {

                            @Override
                            public void onSuccess(HasMoreEpgData result) {
                                callback.onScrollListData("", new EPGDataModel(albumEpg, result));
                            }

                            @Override
                            public void onFail(String error) {
                                callback.onScrollListData("error: " + error, null);
                            }

                        });
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onScrollListData("error: " + error, null);
                    }

                });

            }
        } else if (mediaType == BuildConstants.MediaType.ALBUM) {
            HistoryData historyData = HistoryManager.getInstance()
                    .getHistoryByVid(String.valueOf(epgData.qipuId));
            final HistoryData finalHistoryData = historyData;
            // The history episode is reported before the album request, without copying channel id
            // or checking the album page.
            if (historyData != null) {
                LogUtils2.debug(TAG, "historyData album: " + historyData.mAlbumData + ", episode: " + historyData.mEPGData);
                callback.onPlayerEpgData("", historyData.mEPGData);
            }

            CommonDataRequest.loadAlbum(BuildUtil.isEduAlbum(epgData), epgData.qipuId, 0, new CommonDataRequest.AlbumCallback() {

                @Override
                public void onSuccess(HasMoreEpgData result) {
                    // With history present, the first episode is not reported, so the history
                    // episode sent earlier stays the player's choice.
                    if (result != null) {
                        List<EPGData> epgList = result.data;
                        if (epgList != null && epgList.size() > 0) {
                            if (finalHistoryData == null) {
                                EPGData defaultEpgData = result.data.get(0);
                                if (defaultEpgData != null) {
                                    callback.onPlayerEpgData("", defaultEpgData);
                                } else {
                                    callback.onPlayerEpgData("error: ", null);
                                }
                            }
                        }
                    }

                    // Runs even when result is null or empty, so the scroll model may wrap an
                    // empty page.
                    callback.onScrollListData("", new EPGDataModel(epgData, result));
                }

                @Override
                public void onFail(String error) {
                    // Sends failures for both the player item and scroll list; a history episode
                    // may already have been sent above.
                    callback.onPlayerEpgData("error: " + error, null);
                    callback.onScrollListData("error: " + error, null);
                }

            });
        }
    }

    /**
     * A superId of 0 or less skips the request and returns an empty list. A failed request also
     * reports "" with an empty list, so callers cannot tell failure from an empty collection.
     */
    public static void loadSuperListData(long superId, final DetailCallback callback) {
        LogUtils2.debug(TAG, "loadSuperListData qipuId: " + superId);
        if (superId <= 0) {
            callback.onSuperList("", new ArrayList<EPGData>());
        } else {
            CommonDataRequest.loadCollection(superId, 0, new CommonDataRequest.CollectionCallback() {

                @Override
                public void onSuccess(HasMoreEpgData result) {
                    callback.onSuperList("", result.data);
                }

                @Override
                public void onFail(String error) {
                    callback.onSuperList("", new ArrayList<EPGData>());
                }

            });
        }
    }

    /**
     * Requests recommendations for the item and its superId, then unwraps the epg of each result.
     * A null result list becomes empty, while a failure passes null.
     */
    public static void loadVideoRecData(final long qipuId, long superId, final DetailCallback callback) {
        LogUtils2.debug(TAG, "loadVideoRecData qipuId: " + qipuId);
        CommonDataRequest.loadVideoRec(qipuId, superId, new CommonDataRequest.VideoRecCallback() {
            @Override
            public void onSuccess(List<VideoRecEpgData> recList) {
                List<EPGData> recommendList = new ArrayList<EPGData>();
                if (recList != null) {
                    for (VideoRecEpgData data : recList) {
                        recommendList.add(data.epg);
                    }
                }
                callback.onVideoRecList("", recommendList);
            }

            @Override
            public void onFail(String error) {
                callback.onVideoRecList("error: " + error, null);
            }
        });
    }
}
