/*
 * Builds and rebuilds a home card that shows local playback history next to entries from a ResData
 * response. getNewRecordCard wraps the rows from buildRecordCardInfo in a card model with fixed
 * layout values and keeps the ResData on the model. updateNewRecordCard later rebuilds the rows of
 * an existing Card from that stored ResData. buildRecordCardInfo splits manual-config entries off
 * the epg list and drops the entry matching the first history record. It then lays the result out
 * as two rows of four slots. Along the way the EPGData objects from the response get their
 * pingback field replaced.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import android.util.Log;

import com.norlelor.video.lib.share.utils.LogUtils;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardHeader;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.utils.TransformUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryCardInfoBuildTool {
    private static final String TAG = "NewHistoryCard";

    /**
     * Returns null when resData is null or when buildRecordCardInfo cannot fill its slots, so
     * callers must handle a missing card.
     */
    public static CardInfoModel getNewRecordCard(ResData resData) {
        if (resData == null) {
            return null;
        }

        Log.i(TAG, "getNewRecordCard sourceData size : " + resData.epg.size());
        CardInfoModel cardInfoModel;
        CardInfoBuildTool.isShowItemTitle(resData);
        List<Row> rows = buildRecordCardInfo(resData.epg, resData.pingback);
        if (CollectionUtils.isListEmpty(rows)) {
            return null;
        }
        cardInfoModel = new CardInfoModel();
        cardInfoModel.needModify = true;
        // Kept on the model because updateNewRecordCard rebuilds the rows from it instead of
        // receiving new data.
        cardInfoModel.resData = resData;
        cardInfoModel.setType(6002);
        cardInfoModel.setScale(1.16f);
        cardInfoModel.setSource("rescontainer");
        cardInfoModel.setSpace_v(40);
        cardInfoModel.setW(1920);
        cardInfoModel.setId(7779);
        cardInfoModel.setRow_nolimit((short) 0);
        cardInfoModel.setSpace_h(40);
        cardInfoModel.setBody(new CardBody());
        cardInfoModel.getBody().setPd_l(90);
        cardInfoModel.getBody().setPd_r(90);
        cardInfoModel.getBody().setMg_b(48);
        CardHeader header = new CardHeader();
        header.setH(70);
        header.setPd_l(120);
        header.setPd_r(120);
        header.setPd_t(0);
        header.setPd_b(30);
        header.setTitle_color("#ffffff");
        header.setTitle_size(50);
        cardInfoModel.setHeader(header);
        cardInfoModel.setRows(rows);

        return cardInfoModel;
    }

    /**
     * Rebuilds the rows of an existing card from the ResData stored by getNewRecordCard, reading
     * history again so the first slot follows the current records. Each new row is passed through
     * TransformUtil.transformRow before it replaces the old rows, and the same model object is
     * returned. Null means there was no stored ResData or too few entries.
     */
    public static CardInfoModel updateNewRecordCard(Card card) {
        CardInfoModel model;
        model = card.getModel();
        ResData resData = model.resData;
        if (resData != null) {
            List<Row> rows = buildRecordCardInfo(resData.epg, resData.pingback);
            if (CollectionUtils.isListEmpty(rows)) {
                return null;
            }
            for (Row row : rows) {
                TransformUtil.transformRow(row, null);
            }
            model.setRows(rows);
            return model;
        }
        return null;
    }

    /**
     * Fills eight slots numbered by seatIndex. Slot 0 holds the first history record when history
     * exists, and otherwise the first non-manual epg entry. Slots 1 to 3 complete the first row
     * and slots 4 to 7 form the second. The seven entries after slot 0 are two manual-config
     * entries followed by five remaining epg entries, and too few entries returns null.
     */
    private static List<Row> buildRecordCardInfo(List<EPGData> resEpg, Pingback pingback) {
        List<ItemInfoModel> itemsFirst = new ArrayList<ItemInfoModel>(1);
        List<ItemInfoModel> itemsSecond = new ArrayList<ItemInfoModel>(1);
        int seatIndex = 0;
        ChildHomeApi childHomeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        // When the ChildHome module is absent, mode falls back to 0, which reads all history
        // instead of history by language.
        int mode = childHomeApi != null ? childHomeApi.getMode() : 0;
        List<HistoryData> historyDataList;
        if (mode == 1) {
            historyDataList = HistoryUtils.getHistoryByLanguage(mode);
        } else {
            historyDataList = HistoryUtils.getAllHistory();
        }
        // The filters below remove entries from this copy, so resEpg itself is untouched. The
        // EPGData objects are still shared with the response, and their pingback gets overwritten.
        List<EPGData> totalList = new ArrayList<EPGData>(resEpg);

        if (!CollectionUtils.isListEmpty(historyDataList)) {
            LogUtils.i(TAG, "historyDataList size: " + historyDataList.size());
            ItemInfoModel item;
            item = new ItemInfoModel();
            List<EPGData> itemDatas = new ArrayList<EPGData>();
            // Only the first history record is used; the rest of the list is ignored.
            HistoryData historyData = historyDataList.get(0);
            // Drops the epg entry for the same title as this history record so it is not shown
            // twice.
            doFilterHistory(historyData.mAlbumData, totalList);
            item.setH(279);
            item.setType(5016);
            item.setSpace_v(0);
            item.setW(405);
            item.setStyle("titlecenter");
            item.setSpace_h(40);
            item.setScale(1.16f);
            // The history slot reports rseat "history" instead of a number. An empty rpage or
            // block becomes "", and with no response pingback the object stays empty.
            Pingback historyPingback = new Pingback();
            if (pingback != null) {
                historyPingback.rpage = StringUtils2.isEmpty(pingback.rpage) ? "" : pingback.rpage;
                historyPingback.block = StringUtils2.isEmpty(pingback.block) ? "" : pingback.block;
                historyPingback.rseat = "history";

            }
            EPGData albumData = historyData.mAlbumData;

            albumData.pingback = historyPingback;

            itemDatas.add(albumData);
            // The item's source data holds two entries: the history album data first, then the
            // history's EPG data.
            itemDatas.add(historyData.mEPGData);
            item.setSourceItemData(itemDatas);

            itemsFirst.add(item);

            // The history item takes slot 0, so the remaining entries start at slot 1.
            seatIndex = 1;
        } else {
            LogUtils.i(TAG, "historyDataList null");
        }
        LogUtils.i(TAG, "totalList size: " + totalList.size());
        // Moves entries whose kvPairs.source_type is "config" out of totalList, so afterwards
        // totalList holds only non-manual entries.
        List<EPGData> manualList = doFilterManualData(totalList);
        LogUtils.i(TAG, "manualList size: " + manualList.size() + "  left  resEpg size: " + totalList.size());
        // With history present, the remaining seven slots need 2 manual and 5 other entries. For
        // example, 2 manual and 4 others returns null.
        if (!CollectionUtils.isListEmpty(historyDataList) && (manualList.size() < 2 || totalList.size() < 5)) {
            return null;
        }

        BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
        style.w = 405;
        style.h = 279;
        style.style = "item_title_out";
        style.scale = 1.16f;
        style.space_h = 40;
        //无历史记录时从totalList取item
        if (CollectionUtils.isListEmpty(historyDataList)) {
            // Without history, one extra non-manual entry is needed for slot 0, hence 6. After it
            // is removed at least 5 remain, which keeps the subList calls below in range.
            if (manualList.size() < 2 || totalList.size() < 6) {
                return null;
            }
            EPGData epgData = totalList.get(0);
            Pingback itemPingback = new Pingback();
            if (pingback != null) {
                itemPingback.rpage = StringUtils2.isEmpty(pingback.rpage) ? "" : pingback.rpage;
                itemPingback.block = StringUtils2.isEmpty(pingback.block) ? "" : pingback.block;
                // seatIndex is still 0 here, so this entry reports seat "0".
                itemPingback.rseat = String.valueOf(seatIndex);
            }
            epgData.pingback = itemPingback;
            Item recentItem1 = ItemInfoBuildTool.buildStandardItem(
                    totalList.get(0),
                    style,
                    BuildConstants.PageType.HOME,
                    BuildConstants.CardDataType.CARD_TYPE_HOR.getValue(),
                    BuildConstants.DataInterfaceType.RESOURCE);
            // Removed so the same entry is not picked again among the back five.
            totalList.remove(0);
            itemsFirst.add(recentItem1.getModel());
            seatIndex++;
        }

        //取前面两个手工配置数据
        int frontCount = 2; // 前两个固定用手工配置
        // The checks above guarantee at least 2 manual and 5 other entries, so both subList calls
        // stay in range. Any extra entries are left out.
        int backCount = 5; // 后五个取单列表
        List<EPGData> showList = new ArrayList<EPGData>();
        showList.addAll(manualList.subList(0, frontCount));
        showList.addAll(totalList.subList(0, backCount));
        Item item;
        for (int i = 0; i < showList.size(); i++) {
            EPGData epgData = showList.get(i);
            Pingback itemPingback = new Pingback();
            if (pingback != null) {
                itemPingback.rpage = StringUtils2.isEmpty(pingback.rpage) ? "" : pingback.rpage;
                itemPingback.block = StringUtils2.isEmpty(pingback.block) ? "" : pingback.block;
                itemPingback.rseat = String.valueOf(seatIndex);
            }
            epgData.pingback = itemPingback;

            item = ItemInfoBuildTool.buildStandardItem(
                    epgData,
                    style,
                    BuildConstants.PageType.HOME,
                    BuildConstants.CardDataType.CARD_TYPE_HOR.getValue(),
                    BuildConstants.DataInterfaceType.RESOURCE);

            // Slots 1 to 3 go to the first row and 4 to 7 to the second. For example, the first
            // manual entry takes seat 1 in row one, and the fourth showList entry takes seat 4 in
            // row two.
            if (seatIndex >= 4) {
                itemsSecond.add(item.getModel());
            } else {
                itemsFirst.add(item.getModel());
            }
            seatIndex ++;
            // showList holds seven entries and seatIndex starts at 1, so the last entry raises
            // seatIndex to 8. The loop then stops with all seven entries placed.
            if (seatIndex >= 8) {
                break;//超过8个不显示
            }
        }

        Row row;
        Row row1;

        List<Row> rows = new ArrayList<Row>(1);
        row = new Row();
        row.setItems(itemsFirst);
        row1 = new Row();
        row1.setItems(itemsSecond);

        rows.add(row);
        rows.add(row1);
        return rows;
    }

    /**
     * 过滤列表中与最新历史相关联的电影电视剧
     */
    private static void doFilterHistory(EPGData epgData, List<EPGData> resEpgs) {
        if (ListUtils.isEmpty(resEpgs)) {
            return;
        }
        Iterator<EPGData> iterator = resEpgs.iterator();
        while (iterator.hasNext()) {
            EPGData item = iterator.next();
            // Matches either the same title or an entry whose id is the history item's parent.
            // Because of the break, only the first match is removed.
            if (epgData.qipuId == item.qipuId
                    || epgData.parentId == item.qipuId
                    ) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Moves manual-config entries out of resEpgs in place, keeping their order, and returns them.
     * An input that ListUtils reports as empty gives a new empty list.
     */
    private static List<EPGData> doFilterManualData(List<EPGData> resEpgs) {
        if (ListUtils.isEmpty(resEpgs)) {
            return new ArrayList<EPGData>();
        }
        Iterator<EPGData> iterator = resEpgs.iterator();
        List<EPGData> manualList = new ArrayList<EPGData>();
        while (iterator.hasNext()) {
            EPGData item = iterator.next();
            Log.i(TAG, "doFilterManualData: " + (item.kvPairs != null ? item.kvPairs.source_type : null));
            if (item.kvPairs != null && "config".equals(item.kvPairs.source_type)) {
                manualList.add(item);
                iterator.remove();
            }
        }
        return manualList;
    }

}
