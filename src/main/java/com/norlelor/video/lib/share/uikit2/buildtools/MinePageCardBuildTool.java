/*
 * Builds the layout models for a personal page: a fixed first-row card, and a watch-history card
 * split into rows of four items. Both builders set fixed sizes, spacing and type codes on
 * CardInfoModel, Row and ItemInfoModel objects. Every history path runs through
 * buildRecordCardInfo, which reads stored history, checks login state and picks between history
 * rows, placeholder rows and a login row. updateMinePageRecordCardInfo reruns that builder on an
 * existing card, at most once per quiet second. It swaps the card's rows in place after an
 * optional wait on a shared latch.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardHeader;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.utils.TransformUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.lib.share.utils.AppRuntimeEnvUikit;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MinePageCardBuildTool {
    /**
     * The height types of getLoginRow's rows.
     */
    public static final int ITEM_HEIGHT_TYPE_LOGIN = 1;
    /**
     * Placeholder shown when the history is empty and the user is logged in.
     */
    public static final int ITEM_HEIGHT_TYPE_PLACEHOLDER = 2;
    /**
     * Taller placeholder that also holds the login prompt, used when history is empty and the user
     * is logged out.
     */
    public static final int ITEM_HEIGHT_TYPE_PLACEHOLDER_AND_LOGIN = 3;

    private static final String TAG = "MinePageCardBuildTool";
    /**
     * Time of the last isNeedUpdate call in milliseconds, volatile so refresh calls from different
     * threads see the latest stamp.
     */
    private static volatile long historyCardUpdateTime;
    /**
     * Sixteen is four full rows of four history items for a logged-in user.
     */
    public static final int HISTORY_CARD_MAX_NUM = 16;
    /**
     * When non-null, updateMinePageRecordCardInfo waits on this latch before swapping rows in.
     */
    public static CountDownLatch updateCardCountDownLatch;

    /**
     * The single row always holds two items: a fixed item of type 5021 with no data, then a wider
     * item carrying the merged EPG data.
     */
    public static CardInfoModel buildMinePageFirstRowCardInfo(List<ResData> dataList) {
        List<ItemInfoModel> itemInfoModes = new ArrayList(2);
        ItemInfoModel item = new ItemInfoModel();
        item.setH(266);
        item.setScale(1.06f);
        item.setType(5021);
        item.setSpace_v(0);
        item.setW(553);
        item.setStyle("titlecenter");
        item.setSpace_h(41);
        itemInfoModes.add(item);
        List<EPGData> epgdatas = new ArrayList();
        // Gathers the epg lists of every entry whose templateId is the first-row card type, in
        // list order, so the second item gets one flat list.
        for (int i = 0; i < dataList.size(); i++) {
            if (!CollectionUtils.isListEmpty(dataList)
                    && dataList.get(i).epg != null
                    && BuildConstants.CardDataType.CARD_TYPE_VALUE_MINE_TAB_FIRST_ROW.getValue().equals(dataList.get(i).kvPairs.templateId)) {
                epgdatas.addAll(dataList.get(i).epg);
            }
        }
        item = new ItemInfoModel();
        item.setH(266);
        item.setScale(1.08f);
        item.setType(5022);
        item.setFrom("mine_page");
        item.setSpace_v(0);
        item.setW(1146);
        item.setStyle("titlecenter");
        item.setSpace_h(41);
        item.setSourceItemData(epgdatas);
        itemInfoModes.add(item);
        CardInfoModel card = new CardInfoModel();
        card.needModify = true;
        card.setType(6004);
        card.setScale(1.06f);
        card.setSource("rescontainer");
        card.setSpace_v(60);
        card.setW(1920);
        card.setId(9999);
        card.setRow_nolimit((short) 0);
        card.setSpace_h(41);
        card.setBody(new CardBody());
        card.getBody().setPd_l(90);
        card.getBody().setPd_r(90);
        card.getBody().setMg_b(60);
        List<Row> rowList = new ArrayList(1);
        Row row = new Row();
        row.setItems(itemInfoModes);
        rowList.add(row);
        card.setRows(rowList);
        return card;
    }

    /**
     * Returns null when no rows are built, so the caller can leave the card out.
     */
    public static CardInfoModel buildMinePageRecordCardInfo() {
        List<Row> rows = buildRecordCardInfo();
        if (CollectionUtils.isListEmpty(rows)) {
            return null;
        }
        CardInfoModel card = new CardInfoModel();
        card.needModify = true;
        card.setType(6005);
        card.setScale(1.06f);
        card.setSource("rescontainer");
        card.setSpace_v(48);
        card.setW(1920);
        card.setId(7778);
        card.setRow_nolimit((short) 0);
        card.setSpace_h(39);
        card.setBody(new CardBody());
        card.getBody().setPd_l(90);
        card.getBody().setPd_r(90);
        card.getBody().setMg_b(48);
        CardHeader header = new CardHeader();
        header.setH(70);
        header.setPd_l(120);
        header.setPd_r(120);
        header.setPd_t(0);
        header.setPd_b(30);
        header.setTitle_color("#ffffff");
        header.setTitle_size(50);
        card.setHeader(header);
        card.setRows(rows);
        card.setTitle("观看历史");
        return card;
    }

    /**
     * Mode 1 from the ChildHome module limits history to that language; any other mode, or an
     * absent module, uses all history.
     */
    private static List<Row> buildRecordCardInfo() {
        int languageID = 0;
        ChildHomeApi dataInterface = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (dataInterface != null) {
            languageID = dataInterface.getMode();
        }
        List<Row> list = new ArrayList(1);
        List<HistoryData> item;
        if (languageID == 1) {
            item = HistoryUtils.getHistoryByLanguage(languageID);
        } else {
            item = HistoryUtils.getAllHistory();
        }
        boolean isLogin = UserManager.getInstance().isLoggedIn();
        // With no history the card is a single placeholder row: a plain placeholder when logged
        // in, placeholder plus login prompt when logged out.
        if (item.size() == 0) {
            if (isLogin) {
                list.add(getLoginRow(ITEM_HEIGHT_TYPE_PLACEHOLDER));
            } else {
                list.add(getLoginRow(ITEM_HEIGHT_TYPE_PLACEHOLDER_AND_LOGIN));
            }
            return list;
        }
        // Logged out, history is cut to 8 entries (two rows of four) and a login row follows.
        // Logged in, it is cut to HISTORY_CARD_MAX_NUM.
        if (!isLogin && item.size() > 8) {
            item = item.subList(0, 8);
        }
        if (isLogin && item.size() > HISTORY_CARD_MAX_NUM) {
            item = item.subList(0, HISTORY_CARD_MAX_NUM);
        }
        // Every row but the last is emitted as a full four-item row; ceil(size/4)-1 counts them.
        // With 10 entries, ceil gives 3, so rows [0,4) and [4,8) come from the loop and [8,10)
        // comes from the final step. With exactly 4 entries, the loop adds nothing.
        int rowIndex = 0;
        while (rowIndex < ((int) Math.ceil((double) (((float) item.size()) / 4.0f))) - 1) {
            list.add(getHistoryRow(item.subList(rowIndex * 4, (rowIndex + 1) * 4), rowIndex, false));
            rowIndex++;
        }
        // A full card leaves its last slot to the "more records" item
        if (item.size() == HISTORY_CARD_MAX_NUM) {
            list.add(getHistoryRow(item.subList(rowIndex * 4, item.size() - 1), rowIndex, true));
        } else {
            list.add(getHistoryRow(item.subList(rowIndex * 4, item.size()), rowIndex, false));
        }
        // Logged-out cards end with the login row under at most two history rows.
        if (!isLogin) {
            list.add(getLoginRow(ITEM_HEIGHT_TYPE_LOGIN));
        }
        return list;
    }

    /**
     * Reads the two-element list that getHistoryRow stores: index 0 is the album, index 1 is the
     * episode. Returns an empty string when the model is null or holds fewer than two entries.
     */
    public static String getHistoryRecordInfo(ItemInfoModel itemInfoModel) {
        String info = "";
        List<EPGData> data;
        if (itemInfoModel != null) {
            data = itemInfoModel.getSourceItemData();
            if (!CollectionUtils.isListEmpty(data) && data.size() >= 2) {
                EPGData album = data.get(0);
                EPGData epg = data.get(1);
                if (BuildUtil.isMovie(epg)) {
                    // Integer division drops seconds: a play time of 150 gives 2 minutes, while
                    // anything under 60 gives 0 and picks the zero-progress string.
                    long min = epg.mPlaytime / 60;
                    if (min == 0) {
                        info = AppRuntimeEnvUikit.get().getApplicationContext().getResources().getString(R.string.record_play_progress_episode_text_zero);
                    } else {
                        info = AppRuntimeEnvUikit.get().getApplicationContext().getResources().getString(R.string.record_play_progress_episode_text, new Object[]{String.valueOf(min)});
                    }
                } else if (BuildUtil.isNotSource(album)) {
                    info = AppRuntimeEnvUikit.get().getApplicationContext().getResources().getString(R.string.record_play_progress_album_text, new Object[]{String.valueOf(epg.order)});
                } else {
                    info = AppRuntimeEnvUikit.get().getApplicationContext().getResources().getString(R.string.record_play_progress_collection_text, new Object[]{epg.publishTime});
                }
            }
        }
        return info;
    }

    /**
     * Entries missing album or episode data are skipped, so a row can hold fewer than four items.
     * When isLast is true, a trailing record item of type 5007 is appended.
     */
    private static Row getHistoryRow(List<HistoryData> datas, int rowIndex, boolean isLast) {
        Row row = new Row();
        List<ItemInfoModel> items = new ArrayList(1);
        if (!CollectionUtils.isListEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                HistoryData epg = datas.get(i);
                // The history-record style sets each history item at 405 by 278 with a 1.06 scale.
                if (!(epg.mEPGData == null || epg.mAlbumData == null)) {

                    BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
                    style.w = 405;
                    style.h = 278;
                    style.style = "item_history_record";
                    style.scale = 1.06f;

                    // This album-then-episode order is what getHistoryRecordInfo expects.
                    List<EPGData> eData = new ArrayList();
                    eData.add(epg.mAlbumData);
                    eData.add(epg.mEPGData);

                    Pingback pingback = new Pingback();
                    pingback.rpage = "qygkids_personal";
                    pingback.block = "qygkids_history";
                    // The seat is the position in the full history list and keeps the loop index
                    // even when earlier entries are skipped. For example, rowIndex 2 and i 1 give
                    // "9".
                    pingback.rseat = String.valueOf((rowIndex * 4) + i);
                    // One Pingback object is shared by both the album and the episode data.
                    epg.mAlbumData.pingback = pingback;
                    epg.mEPGData.pingback = pingback;
                    // The standard builder gets only the album data, so the episode is attached
                    // afterwards through setSourceItemData.
                    Item item = ItemInfoBuildTool.buildStandardItem(epg.mAlbumData, style, BuildConstants.PageType.HOME, BuildConstants.CardDataType.CARD_TYPE_HOR.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
                    item.getModel().setSourceItemData(eData);
                    items.add(item.getModel());
                }
            }
        }
        if (isLast) {
            ItemInfoModel item2 = new ItemInfoModel();
            item2.setH(278);
            item2.setType(5007);
            item2.setSpace_v(0);
            item2.setW(405);
            item2.setSpace_h(60);
            item2.setDefaultPic("https://pic2.cdn.example/common/lego/20171218/c3e02cfc8a2a475bafd70ada28126aca.png");
            // qipuId -1 with the RECORD function type marks this item as the entry to the full
            // record list, not a playable title.
            EPGData data = new EPGData();
            data.qipuId = -1;
            data.kvPairs = new EPGData.KvPairs();
            data.kvPairs.functionType = BuildConstants.ItemFunctionType.RECORD.getValue();
            List<EPGData> eData2 = new ArrayList();
            eData2.add(data);
            item2.setSourceItemData(eData2);
            items.add(item2);
        }
        row.setItems(items);
        return row;
    }

    /**
     * Heights are fixed per type, and the placeholder variants are taller on small screens. An
     * unknown type leaves the height at 0.
     */
    private static Row getLoginRow(int itemHeightType) {
        Row row = new Row();
        List<ItemInfoModel> items = new ArrayList(1);
        ItemInfoModel item = new ItemInfoModel();
        int height = 0;
        switch (itemHeightType) {
            case ITEM_HEIGHT_TYPE_LOGIN:
                height = 150;
                break;
            case ITEM_HEIGHT_TYPE_PLACEHOLDER:
                if (ResourceHelper.isSmallScreen()) {
                    height = 380;
                } else {
                    height = 265;
                }
                break;
            case ITEM_HEIGHT_TYPE_PLACEHOLDER_AND_LOGIN:
                if (ResourceHelper.isSmallScreen()) {
                    height = 550;
                } else {
                    height = 450;
                }
                break;
        }
        // The height type is kept as local data so the item's consumer can tell the login,
        // placeholder and combined variants apart.
        item.setLocalData(itemHeightType);
        item.setH(height);
        item.setType(5023);
        item.setSpace_v(0);
        item.setW(1680);
        item.setStyle("titlecenter");
        item.setSpace_h(60);
        items.add(item);
        row.setItems(items);
        return row;
    }

    /**
     * Every call moves the stamp forward, so only the first call or one made at least 1000 ms
     * after the previous call returns true. For example, calls at 0, 500 and 1200 ms after a first
     * refresh return false, false and false, because each gap is measured from the call just
     * before.
     */
    private static boolean isNeedUpdate() {
        LogUtils.i("updateCard", "curTime:" + System.currentTimeMillis() + " historyCardUpdateTime:" + historyCardUpdateTime);
        if (historyCardUpdateTime <= 0 || System.currentTimeMillis() - historyCardUpdateTime >= 1000) {
            historyCardUpdateTime = System.currentTimeMillis();
            return true;
        }
        historyCardUpdateTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Returns null when the card or model is missing, when refreshes are throttled, or when the
     * card has no row list. Otherwise it returns the same model object with new rows.
     */
    public static CardInfoModel updateMinePageRecordCardInfo(Card uikitCard) {
        LogUtils.i("updateCard", "updateMinePageRecordCardInfo ");
        if (uikitCard == null || uikitCard.getModel() == null) {
            return null;
        }
        CardInfoModel card = uikitCard.getModel();
        if (isNeedUpdate()) {
            // New rows are built before the wait, so the history snapshot is read before any latch
            // release.
            List<Row> originRows = buildRecordCardInfo();
            List<Row> rows = card.getRows();
            if (rows == null) {
                return null;
            }
            try {
                if (updateCardCountDownLatch != null) {
                    LogUtils.i("updateCard", "await");
                    // The wait is capped at 5 seconds, and the boolean result is ignored. The row
                    // swap goes ahead whether the latch opened or timed out.
                    updateCardCountDownLatch.await(5000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                LogUtils.e("updateCard", "InterruptedException");
                e.printStackTrace();
            }
            // The existing list is cleared and refilled instead of replaced, so holders of that
            // list reference see the new rows.
            rows.clear();
            LogUtils.i("updateCard", "before addrows");
            rows.addAll(originRows);
            List<Row> updateRows = card.getRows();
            if (!CollectionUtils.isListEmpty(updateRows)) {
                // Each new row goes through TransformUtil.transformRow so it matches rows that
                // have already been transformed.
                for (Row row : updateRows) {
                    TransformUtil.transformRow(row, null);
                }
            }
        } else {
            LogUtils.i("updateCard", "don't need update, return null");
            return null;
        }
        return card;
    }
}
