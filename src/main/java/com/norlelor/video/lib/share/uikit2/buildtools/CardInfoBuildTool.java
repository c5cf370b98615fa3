/*
 * Builds CardInfoModel cards for a home page from JSON layouts and EPGData lists. The general path
 * runs buildCommonCardInfo, which filters the entries and checks the item minimum, then buildCard,
 * which trims the list with reSizeItems, repeats the first row with reSizeRows and fills each
 * layout slot through ItemInfoBuildTool.buildItem. The remaining builders assemble fixed cards
 * directly from ResData with hard-coded sizes, ids and item types. The record and history cards
 * merge watch history from HistoryUtils with resource entries and drop duplicates by qipuId and
 * parentId; updateHistoryCardInfo later rewrites such a card in place. build501CardInfo stores its
 * ResData in the static VipCardConfig fields, and update501CardInfo reads them back, so it relies
 * on an earlier build.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.bralazo.wonderland.lib.framework.core.utils.JsonUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCommonUtil;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCardConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every method is static and TAG, the log tag, is the only field.
 */
public class CardInfoBuildTool {

    private static final String TAG = "CardInfoBuildTool";

    /**
     * Returns null when the layout is null, the entry list is null or empty, layout_style is
     * missing, too few entries survive filtering, buildCard reports a malformed layout, or
     * anything throws. Otherwise the filled layout_style is converted into the returned model.
     */
    public static CardInfoModel buildCommonCardInfo(JSONObject sourceCardLayout, List<EPGData> sourceItems, BuildConstants.SourceType sourceType,
             boolean isShowTitle, boolean hasTitleOffset) {
        
        CardInfoModel destModel = null;
        try {
            if (sourceCardLayout == null) {
                LogUtils2.log(TAG, "cardlayout is null.");
                return null;
            }
            
            if (sourceItems == null || sourceItems.size() == 0) {
                LogUtils2.log(TAG,"sourceData is null.");
                return null;
            }
        
            // buildCard writes the built items straight into this object, and the same object is
            // converted to CardInfoModel afterwards. Filling must therefore finish before
            // toJavaObject runs.
            JSONObject jLayout_style = sourceCardLayout.getJSONObject("layout_style");
            if (jLayout_style == null) {
                LogUtils2.log(TAG, "layout style is null.");
                return null;
            }

            // The layout's "type" string serves as the card type for the minimum-count lookup and
            // for item building. It is null when the key is absent.
            String layoutType = JsonUtils2.getString(jLayout_style, "type", null);

            LogUtils2.log(TAG, "build page - sourceItems.size  = " + sourceItems.size());
            // The filtered entries go into a new list, so the trimming in reSizeItems and
            // reSizeRows changes only this copy and leaves the caller's sourceItems intact.
            List<EPGData> validInItems = new ArrayList<EPGData>();
            // Entries keep their original order. An entry is dropped when its media type is
            // UNKNOWN, or when it is DIY with a null or unsupported function type; all other media
            // types pass unchanged.
            for (int iIndex = 0; iIndex < sourceItems.size(); iIndex++) {
    			BuildConstants.MediaType mediaType = BuildUtil.getMediaType(sourceItems.get(iIndex));
                // A null element in sourceItems throws here at the latest, and the catch below
                // turns that into a null result.
                LogUtils2.log(TAG, "build page - media type = " + mediaType + "," + sourceItems.get(iIndex).qipuId);
                if (mediaType == BuildConstants.MediaType.UNKNOWN) {
                    LogUtils2.log(TAG, "build page - media type is unknow.");
                    continue;
                }

                if (mediaType == BuildConstants.MediaType.DIY) {
                    String funcType = BuildUtil.getFunctionType(sourceItems.get(iIndex));
                    LogUtils2.log(TAG, "build page - func type = " + funcType + "," + sourceItems.get(iIndex).qipuId);
                    if (funcType == null) {
                        LogUtils2.log(TAG, "build page - media type func type is null.");
                        continue;
                    }

                    if (!BuildConstants.ItemFunctionType.isFunctionTypeSupport(funcType)) {
                        LogUtils2.log(TAG, "build page - func type is not support.");
                        continue;
                    }
                }

                validInItems.add(sourceItems.get(iIndex));
            }

            LogUtils2.log(TAG, "build page - limitMinNum = " + BuildUtil.getItemMinNum(layoutType) + "," + validInItems.size());

            int limitMinNum = BuildUtil.getItemMinNum(layoutType);
            // A minimum of -1 rejects the layout type outright. Otherwise the count is compared:
            // with a minimum of 4 and 3 surviving entries the card is dropped, and with 4 or more
            // it is built.
            if (limitMinNum == -1 || validInItems.size() < limitMinNum) {
                LogUtils2.log(TAG, "item num less than limitMinNum.");
                return null;
            }

            LogUtils2.log(TAG, "build page - real start buildCard ");

            // When buildCard returns false, destModel stays null and null is returned, even though
            // no exception occurred.
            if (buildCard(jLayout_style, validInItems, layoutType, hasTitleOffset)) {
                destModel = jLayout_style.toJavaObject(CardInfoModel.class);
                // The fixed type 101 replaces any type value that toJavaObject read from the
                // layout JSON.
                destModel.setType(101);
                destModel.mSourceType = sourceType;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return destModel;
    }

    /**
     * Fills the layout's rows in order from basicItems, using one running itemIndex across all
     * rows. Each slot's style JSON is replaced by a built item JSON. It returns false only when
     * rows are missing or a row or its "items" array is null; a run that builds no items still
     * returns true.
     */
    public static boolean buildCard(JSONObject card, List<EPGData> basicItems, String cardType, boolean hasTitleOffset) {
        // The vip entry is looked up only for vip card types. Otherwise vipItemIndex stays -1,
        // which never equals itemIndex because itemIndex starts at 0.
        int vipCardStyleIndex = VipCommonUtil.indexOfCardType(cardType);
        int vipItemIndex = -1;
        if (vipCardStyleIndex >= 0) {
            vipItemIndex = VipCommonUtil.indexOfVipItem(basicItems);
        }

        // This is the live array inside card: reSizeRows appends copies to it, and the loop below
        // rewrites its rows in place.
        JSONArray rows = card.getJSONArray("rows");
        if ((rows == null) || (rows.size() == 0)) {
            LogUtils2.log(TAG, "build page - layout style rows is null.");
            return false;
        }

        if ((basicItems != null) && (basicItems.size() > 0)) {
            // Trims items to a whole multiple of the first row, then repeats the first row for
            // them (12 at most). With row_nolimit other than 1 the list becomes empty.
            reSizeItems(card, basicItems, rows);
            // Must run after reSizeItems because it counts copies from the trimmed size. Example:
            // a first row of 4 slots and 10 entries; reSizeItems keeps 8, then 8 - 4 = 4 is at
            // least 4, so one copy is added and the remaining count 0 stops the loop.
            reSizeRows(card, basicItems, rows);
        }
        LogUtils2.log(TAG, "build page - rows，items = " + rows.size() + "," + basicItems.size());
        int maxX = rows.size();
        LogUtils2.log(TAG, "build page - maxX = " + maxX);
        int itemIndex = 0;
        // itemIndex is not reset per row, so the second row continues with the entry after the
        // last one used by the first.
        for (int iRow = 0; iRow < maxX; iRow++) {
            JSONObject row = rows.getJSONObject(iRow);
            if (row == null) {
                LogUtils2.log(TAG, "layout style row is null.");
                return false;
            }

            JSONArray itemsData = row.getJSONArray("items");
            if (itemsData == null) {
                LogUtils2.log(TAG, "layout style row items is null.");
                return false;
            }

            int maxY = itemsData.size();
            LogUtils2.log(TAG, "build page - maxY = " + maxY);
            JSONArray newItems = new JSONArray();
            for (int jCol = 0; jCol < maxY; jCol++) {
                // The slot style is parsed before the bounds check, so the break below also skips
                // parsing for later slots.
                BuildUtil.ItemStyle itemStyle = itemsData.getJSONObject(jCol).toJavaObject(BuildUtil.ItemStyle.class);
                // Once entries run out, the remaining slots of this row are dropped. Any later
                // rows end up with an empty items array.
                if ((basicItems == null) || (itemIndex >= basicItems.size())) {
                    break;
                }

                EPGData epgData = basicItems.get(itemIndex);
                // A null entry uses up both its index and this slot. The next entry takes the next
                // slot's style, so the row ends up one item short.
                if (epgData == null) {
                    LogUtils2.log(TAG, "build page - epgData is null");
                    itemIndex++;
                } else {
                    LogUtils2.log(TAG, "build page - buildItem index = " + itemIndex);
                    // With hasTitleOffset, title-out slots grow 50 units taller to make room for
                    // the title: a slot 250 high is built as 300.
                    if (StringUtils2.isEqual("item_title_out", itemStyle.style) && hasTitleOffset) {
                        itemStyle.h += 50;
                    }

                    JSONObject item = ItemInfoBuildTool.buildItem(epgData, itemStyle, BuildConstants.PageType.HOME, cardType, BuildConstants.DataInterfaceType.RESOURCE, hasTitleOffset);
                    // When buildItem yields nothing, the entry is consumed and the slot stays
                    // empty; the next entry moves on to the next slot.
                    if (item == null) {
                        itemIndex++;
                        continue;
                    }

                    List<EPGData> sourceItems = new ArrayList<EPGData>();
                    sourceItems.add(epgData);
                    // The id comes from the item's hashCode taken before sourceItemData, data and
                    // data_type are added.
                    item.put("id", Integer.valueOf(item.hashCode()));
                    item.put("sourceItemData", sourceItems);
                    // Serializing and reparsing makes "data" a separate JSON copy of epgData, so
                    // later changes to the EPGData object do not show up in it.
                    item.put("data", JSON.parseObject(JSON.toJSONString(epgData)));
                    item.put("data_type", "standard");

                    // vipItemIndex was computed before reSizeItems and reSizeRows cut the tail of
                    // the list. Indices below the cut still point at the same entries, but a vip
                    // entry beyond the cut is never reached.
                    if (vipItemIndex == itemIndex) {
                        VipCommonUtil.applyCardStyle(vipCardStyleIndex, item);
                    }
                    newItems.add(item);
                    itemIndex++;
                }
            }

            LogUtils2.log(TAG, "build page - buildItem row");
            // The row's slot styles are replaced by the built items, which the caller then reads
            // through toJavaObject.
            row.put("items", newItems);
        }

        return true;
    }

    /**
     * Returns null unless resData has a non-empty tabs list. Otherwise it builds a one-row card
     * whose single 1680 by 450 item of type 5024 carries all the tabs. The card layout values are
     * fixed and do not depend on the tabs.
     */
    public static CardInfoModel buildRankTabCardInfo(ResData resData) {
        if (resData != null && resData.tabs != null && resData.tabs.size() != 0) {
            //创建item info  type
            List<ItemInfoModel> items = new ArrayList<ItemInfoModel>(1);
            ItemInfoModel itemModel = new ItemInfoModel();
            itemModel.setH(450);
            itemModel.setScale(1.08f);
            itemModel.setType(5024);
            itemModel.setSpace_v(0);
            itemModel.setW(1680);
            itemModel.setStyle("titlecenter");
            itemModel.setSpace_h(54);
            itemModel.setTabListData(resData.tabs);
            // An empty Pingback is attached even when resData has none. Only rpage and block are
            // copied over.
            Pingback pingback = new Pingback();
            if (resData.pingback != null) {
                pingback.rpage = resData.pingback.rpage;
                pingback.block = resData.pingback.block;
            }
            // fastjson turns a bean into a JSONObject, which is what makes this cast hold.
            itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
            items.add(itemModel);
            CardInfoModel cardInfo = new CardInfoModel();
            cardInfo.needModify = true;
            cardInfo.setType(6004);
            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(90);
            cardHeader.setPd_r(90);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            cardInfo.setHeader(cardHeader);
            cardInfo.setSource("rescontainer");//资源位
            cardInfo.setSpace_v(60);
            cardInfo.setW(1920);
            // The id 9999 is shared by several cards built in this class, so it does not tell them
            // apart.
            cardInfo.setId(9999);
            cardInfo.setRow_nolimit((short)0);
            cardInfo.setSpace_h(65);
            cardInfo.setBody(new CardBody());
            cardInfo.getBody().setPd_l(90);
            cardInfo.getBody().setPd_r(90);
            cardInfo.getBody().setMg_b(60);
            List<Row> rows = new ArrayList<Row>(1);
            Row row = new Row();
            row.setItems(items);
            rows.add(row);
            cardInfo.setRows(rows);
            return cardInfo;
        }
        return null;
    }


    /**
     * Same construction as buildRankTabCardInfo, except the item is type 5025, 1920 wide and 780
     * tall, and the body sets only its bottom margin, with no side padding.
     */
    public static CardInfoModel buildTagCardInfo(ResData resData) {
        if (resData != null && resData.tabs != null && resData.tabs.size() != 0) {
            //创建item info  type
            List<ItemInfoModel> items = new ArrayList<ItemInfoModel>(1);
            ItemInfoModel itemModel = new ItemInfoModel();
            itemModel.setH(780);
            itemModel.setScale(1.08f);
            itemModel.setType(5025);
            itemModel.setSpace_v(0);
            itemModel.setW(1920);
            itemModel.setStyle("titlecenter");
            itemModel.setSpace_h(54);
            itemModel.setTabListData(resData.tabs);
            Pingback pingback = new Pingback();
            if (resData.pingback != null) {
                pingback.rpage = resData.pingback.rpage;
                pingback.block = resData.pingback.block;
            }

            itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
            items.add(itemModel);

            CardInfoModel cardInfo = new CardInfoModel();
            cardInfo.needModify = true;
            cardInfo.setType(6004);
            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(90);
            cardHeader.setPd_r(90);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            cardInfo.setHeader(cardHeader);
            cardInfo.setSource("rescontainer");//资源位
            cardInfo.setSpace_v(60);
            cardInfo.setW(1920);
            cardInfo.setId(9999);
            cardInfo.setRow_nolimit((short)0);
            cardInfo.setSpace_h(65);
            cardInfo.setBody(new CardBody());
            cardInfo.getBody().setMg_b(60);
            List<Row> rows = new ArrayList<Row>(1);
            Row row = new Row();
            row.setItems(items);
            rows.add(row);
            cardInfo.setRows(rows);
            return cardInfo;
        }
        return null;
    }

    /**
     * Same construction as buildTagCardInfo, except the item is type 5026 and 740 tall.
     */
    public static CardInfoModel buildAlbumTabCardInfo(ResData resData) {
        if (resData != null && resData.tabs != null && resData.tabs.size() != 0) {
            //创建item info  type
            List<ItemInfoModel> items = new ArrayList<ItemInfoModel>(1);
            ItemInfoModel itemModel = new ItemInfoModel();
            itemModel.setH(740);
            itemModel.setScale(1.08f);
            itemModel.setType(5026);
            itemModel.setSpace_v(0);
            itemModel.setW(1920);
            itemModel.setStyle("titlecenter");
            itemModel.setSpace_h(54);
            itemModel.setTabListData(resData.tabs);
            Pingback pingback = new Pingback();
            if (resData.pingback != null) {
                pingback.rpage = resData.pingback.rpage;
                pingback.block = resData.pingback.block;
            }

            itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
            items.add(itemModel);

            CardInfoModel cardInfo = new CardInfoModel();
            cardInfo.needModify = true;
            cardInfo.setType(6004);
            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(90);
            cardHeader.setPd_r(90);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            cardInfo.setHeader(cardHeader);
            cardInfo.setSource("rescontainer");//资源位
            cardInfo.setSpace_v(60);
            cardInfo.setW(1920);
            cardInfo.setId(9999);
            cardInfo.setRow_nolimit((short)0);
            cardInfo.setSpace_h(65);
            cardInfo.setBody(new CardBody());
            cardInfo.getBody().setMg_b(60);
            List<Row> rows = new ArrayList<Row>(1);
            Row row = new Row();
            row.setItems(items);
            rows.add(row);
            cardInfo.setRows(rows);
            return cardInfo;
        }
        return null;
    }

    /**
     * Needs at least seven epg entries and uses only the first seven. Entry 0 becomes a tall
     * untitled item and entries 1 to 6 become short title-out items. The card has two rows and
     * returns null when fewer entries are present.
     */
    public static CardInfoModel buildAgeGuideCardInfo(ResData resData) {
        if (resData != null && (resData.epg != null && resData.epg.size() >= 7)) {
            CardInfoModel model = new CardInfoModel();
            model.needModify = true;
            model.setType(6004);
            model.setScale(1.16f);
            model.setSource("rescontainer");//资源位
            model.setSpace_v(40);
            model.setW(1920);
            model.setId(129129);
            model.setRow_nolimit((short)0);
            model.setSpace_h(40);
            model.setBody(new CardBody());
            model.getBody().setPd_l(90);
            model.getBody().setPd_r(90);
            model.getBody().setMg_b(48);
            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(120);
            cardHeader.setPd_r(120);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            model.setHeader(cardHeader);
            List<Row> rows = new ArrayList<Row>();
            Row firstRow = new Row();
            Row secondRow = new Row();
            for (int index = 0; index < 7; index++) {
                BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
                itemStyle.w = 404;
                // Entry 0 is 600 high while the others are 278, so one big item stands next to the
                // small ones in the first row.
                itemStyle.h = (short)(index == 0 ? 600 : 278);
                itemStyle.style = (index == 0 ? "item_no_title" : "item_title_out");
                itemStyle.scale = (index == 0 ? 1.10f: 1.16f);
                // The big item and the small items are built with different card data types, which
                // are passed on to buildStandardItem.
                String cardType = (index == 0 ? BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue() : BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue());
                Item item = ItemInfoBuildTool.buildStandardItem(resData.epg.get(index), itemStyle, BuildConstants.PageType.HOME, cardType, BuildConstants.DataInterfaceType.RESOURCE);
                // Indices 0 to 3 fill the first row (one big and three small items) and indices 4
                // to 6 the second (three small items).
                if (index <= 3) {
                    firstRow.addItem(item.getModel());
                } else {
                    secondRow.addItem(item.getModel());
                }

            }
            rows.add(firstRow);
            rows.add(secondRow);
            model.setRows(rows);
            return model;
        }

        return null;
    }
    
    /**
     * Returns null when resData or its epg list is missing or empty, or when no entry is an
     * episode or album. The result is a one-row card with a single type 5014 item holding the
     * merged entry list.
     */
    public static CardInfoModel buildFirstCardInfo(ResData resData) {
        if (resData == null || resData.epg == null || resData.epg.size() == 0) {
            return null;
        }

        List<ItemInfoModel> items = new ArrayList<>(2);

        List<EPGData> rotationMpFilterdList = new ArrayList<>();
        List<EPGData> smallplayerMpFilterdList = new ArrayList<>();
        for (int index = 0; index < resData.epg.size(); index++) {
            // The rotation flag is checked first, so a rotation entry that is also an episode goes
            // only to the rotation list. Entries that are neither rotation, episode nor album are
            // dropped.
            if ((resData.epg.get(index) != null) && (resData.epg.get(index).kvPairs.rotation)) {
                rotationMpFilterdList.add(resData.epg.get(index));
            } else if ((BuildUtil.getMediaType(resData.epg.get(index)) == BuildConstants.MediaType.EPISODE)
                    || (BuildUtil.getMediaType(resData.epg.get(index)) == BuildConstants.MediaType.ALBUM)) {

                smallplayerMpFilterdList.add(resData.epg.get(index));
            }
        }

        if (smallplayerMpFilterdList.size() <= 0) {
            LogUtils2.log(TAG, "no legal data for small player");
            return null;
        }

        // Rotation entries come after all small-player entries. Example: [album A, rotation R,
        // episode B, other C] becomes [A, B, R].
        smallplayerMpFilterdList.addAll(rotationMpFilterdList);

        Pingback pingback = new Pingback();
        // rseat is set only when resData has a pingback; otherwise the attached Pingback stays
        // empty.
        if (resData.pingback != null) {
            pingback.rpage = resData.pingback.rpage;
            pingback.block = resData.pingback.block;
            pingback.rseat = "qygkids_focus";
        }

        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setScale(1.0f);
        itemModel.setType(5014);
        // Height 480 plus 35, so the item is 515 high.
        itemModel.setH(480 + 35);
        itemModel.setSpace_v(0);
        itemModel.setW(1830);
        itemModel.setStyle("titlein");
        itemModel.setSpace_h(37);
        itemModel.setSourceItemData(smallplayerMpFilterdList);
        itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
        items.add(itemModel);

        CardInfoModel cardInfo = new CardInfoModel();
        cardInfo.needModify = true;
        cardInfo.setType(6006);
        cardInfo.setScale(1.0f);
        cardInfo.setSource("rescontainer");
        cardInfo.setSpace_v(20);
        cardInfo.setW(1920);
        cardInfo.setId(9999);

        cardInfo.setRow_nolimit((short)0);
        cardInfo.setSpace_h(37);
        cardInfo.setBody(new CardBody());
        cardInfo.getBody().setPd_l(90);
        cardInfo.getBody().setPd_r(90);
        cardInfo.getBody().setMg_b(60);
        List<Row> rows = new ArrayList<Row>(1);
        Row row = new Row();
        row.setItems(items);
        rows.add(row);
        cardInfo.setRows(rows);

        return cardInfo;
    }
    
    /**
     * Returns null when resData is null or buildRecordCardInfo cannot fill its three record slots.
     * A null resData.epg leaves history as the only source.
     */
    public static CardInfoModel buildLocalRecordCardInfo(ResData resData) {
        if (resData == null) {
            return null;
        }

        boolean isShowTitle = isShowItemTitle(resData);
        // The show-title flag comes from the resource's showItemTitle key and applies to the
        // resource-based record items and the trailing type 5007 item.
        List<Row> rows = buildRecordCardInfo(resData.epg, isShowTitle);
        if (CollectionUtils.isListEmpty(rows)) {
            return null;
        }

        CardInfoModel model = new CardInfoModel();
        model.needModify = true;
        model.setType(6002);
        model.setScale(1.16f);
        model.setSource("rescontainer");//资源位
        model.setSpace_v(48);//上下间距
        model.setW(1920);
        model.setId(7777);
        model.setRow_nolimit((short) 0);
        model.setSpace_h(60);//左右间距
        model.setBody(new CardBody());
        model.getBody().setPd_l(120);
        model.getBody().setPd_r(120);
        model.getBody().setMg_b(48);
        CardHeader cardHeader = new CardHeader();
        cardHeader.setH(70);
        cardHeader.setPd_l(120);
        cardHeader.setPd_r(120);
        cardHeader.setPd_t(0);
        cardHeader.setPd_b(30);
        cardHeader.setTitle_color("#ffffff");
        cardHeader.setTitle_size(50);
        model.setHeader(cardHeader);

        model.setRows(rows);
        return model;
    }
    
    /**
     * Never returns null. A null resData yields a card with an empty Pingback and no source
     * entries on its single type 5013 item.
     */
    public static CardInfoModel buildSmallTvCardInfo(ResData resData) {
        List<ItemInfoModel> items = new ArrayList<ItemInfoModel>(1);
        Pingback pingback = new Pingback();
        if (resData != null && resData.pingback != null) {
            pingback.rpage = resData.pingback.rpage;
            // block and rseat are fixed constants, and only rpage comes from the resource.
            pingback.block = "qbbtv_tvcard";
            pingback.rseat = "ok";
        }
        
        //创建item info  type
        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setScale(1.0f);
        itemModel.setType(5013);
        itemModel.setH(945);
        itemModel.setSpace_v(0);
        itemModel.setW(1680);
        itemModel.setSpace_h(54);
        if (resData != null) {
            itemModel.setSourceItemData(resData.epg);
        }
        itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
        items.add(itemModel);

        CardInfoModel cardInfo = new CardInfoModel();
        cardInfo.needModify = true;
        cardInfo.setType(6007);
        cardInfo.setScale(1.12f);
        cardInfo.setSource("rescontainer");//资源位
        cardInfo.setSpace_v(60);//上下间距
        cardInfo.setW(1920);
        cardInfo.setId(9999);
        cardInfo.setRow_nolimit((short)0);
        cardInfo.setSpace_h(54);//左右间距
        // The header is set to null explicitly, so this card has no title bar.
        cardInfo.setHeader(null);
        cardInfo.setBody(new CardBody());
        cardInfo.getBody().setPd_l(120);
        cardInfo.getBody().setPd_r(120);
        cardInfo.getBody().setMg_b(0);
        List<Row> rows = new ArrayList<Row>(1);
        Row row = new Row();
        row.setItems(items);
        rows.add(row);
        cardInfo.setRows(rows);
        return cardInfo;
    }
    
    /**
     * Builds one row of three items: a type 5009 item with all entries, a small-player item, and a
     * type 5004 function item gathered from other home resources. Returns null when resData or its
     * epg list is missing or empty.
     */
    public static CardInfoModel buildHomeFirstRowCardInfo(ResData resData, List<ResData> homeResDatas) {
        if ((resData == null) || (resData.epg == null || resData.epg.size() == 0)) {
            return null;
        }

        List<ItemInfoModel> items = new ArrayList<>(3);

        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setH(480);
        itemModel.setScale(1.08f);
        itemModel.setType(5009);
        itemModel.setSpace_v(0);
        itemModel.setW(360);
        itemModel.setStyle("titlecenter");
        itemModel.setSpace_h(54);
        // The item receives its own copy of the entry list, so later changes to resData.epg do not
        // reach it.
        itemModel.setSourceItemData(new ArrayList<>(resData.epg));
        itemModel.setShowTitle(isShowItemTitle(resData));
        items.add(itemModel);

        // item2 - small player item
        itemModel = buildSmallPlayerItemMode(resData.epg);
        // Only the small-player item gets the resource pingback; the other two items get none
        // here.
        Pingback pingback = new Pingback();
        if (resData.pingback != null) {
            pingback.rpage = resData.pingback.rpage;
            pingback.block = resData.pingback.block;
        }
        itemModel.setPingback((JSONObject) JSON.toJSON(pingback));
        items.add(itemModel);

        // item3 - home function row item
        List<EPGData> sourceItemsHomeFunction = new ArrayList<>();
        // homeResDatas must not be null, because its size is read before the emptiness check
        // inside the loop.
        for (int i = 0; i < homeResDatas.size(); i++) {
            // Each ResData with a non-null epg list must also have kvPairs, whose templateId is
            // compared with the function-row card type.
            if (!CollectionUtils.isListEmpty(homeResDatas)
                    && homeResDatas.get(i).epg != null
                    && BuildConstants.CardDataType.CARD_TYPE_FUNCTION_ROW.getValue().equals(homeResDatas.get(i).kvPairs.templateId)) {
                // Entries from every matching ResData are concatenated in list order, so two
                // function-row resources with 3 and 2 entries give a 5-entry list.
                sourceItemsHomeFunction.addAll(homeResDatas.get(i).epg);
            }
        }
        itemModel = new ItemInfoModel();
        itemModel.setH(480);
        itemModel.setScale(1.0f);
        itemModel.setType(5004);
        itemModel.setSpace_v(0);
        itemModel.setW(360);
        itemModel.setStyle("titlecenter");
        itemModel.setSpace_h(54);
        itemModel.setSourceItemData(sourceItemsHomeFunction);
        items.add(itemModel);

        CardInfoModel cardInfo = new CardInfoModel();
        cardInfo.needModify = true;
        cardInfo.setType(6001);
        cardInfo.setScale(1.12f);
        cardInfo.setSource("rescontainer");
        cardInfo.setSpace_v(60);
        cardInfo.setW(1920);
        cardInfo.setId(9999);
        cardInfo.setRow_nolimit((short)0);
        cardInfo.setSpace_h(54);
        cardInfo.setBody(new CardBody());
        cardInfo.getBody().setPd_l(90);
        cardInfo.getBody().setPd_r(90);
        cardInfo.getBody().setMg_b(60);
        List<Row> rows = new ArrayList<>(1);
        Row row = new Row();
        row.setItems(items);
        rows.add(row);
        cardInfo.setRows(rows);

        return cardInfo;
    }
    
    /**
     * Returns a type 5002 item even when no entry qualifies; in that case its source list is empty
     * rather than null.
     */
    private static ItemInfoModel buildSmallPlayerItemMode(List<EPGData> sourceData) {
        ChildHomeApi mChildHome = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (mChildHome != null) {
            mChildHome.getMode();
        }
        
        // keep episode and album entries, skipping the first one
        List<EPGData> smallplayerMpFilterdList = new ArrayList<EPGData>();
        for (int index = 1; index < sourceData.size(); index++) {
            if ((BuildUtil.getMediaType(sourceData.get(index)) == BuildConstants.MediaType.EPISODE)
                    || (BuildUtil.getMediaType(sourceData.get(index)) == BuildConstants.MediaType.ALBUM)) {
                LogUtils2.log(TAG, "sourceData type is EPISODE");
                smallplayerMpFilterdList.add(sourceData.get(index));
            }
        }

        // An empty list is only logged; the caller still adds the item to its row.
        if (smallplayerMpFilterdList.size() <= 0) {
            LogUtils2.log(TAG, "no legal data for small player");
        }

        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setScale(1.0f);
        itemModel.setType(5002);
        itemModel.setH(480);
        itemModel.setSpace_v(0);
        itemModel.setW(852);
        itemModel.setStyle("titlein");
        itemModel.setSpace_h(54);
        itemModel.setSourceItemData(smallplayerMpFilterdList);
        return itemModel;
    }
    
    /**
     * Requires a card with a model and at least four items. It reuses the source entries and
     * show-title flag of the first type 5007 item, rebuilds the rows through buildRecordCardInfo,
     * and returns the card's own model, now changed.
     */
    public static CardInfoModel buildNewHistoryCardInfo(Card historyCard) {
        if (historyCard == null || historyCard.getModel() == null ||  historyCard.getItemCount() < 4) {
            return null;
        }
        
        ItemInfoModel historyItem = null;
        // Items with a null model are skipped, and the search stops at the first item of type
        // 5007.
        for (int i = 0;  i < historyCard.getItemCount(); i++) {
            if (historyCard.getItem(i).getModel() == null) {
                continue;
            }
            
            if (historyCard.getItem(i).getType() == 5007) {
                historyItem = historyCard.getItem(i).getModel();
                break;
            }
        }
        
        List<Row> rows = null;
        if (historyItem != null && !CollectionUtils.isListEmpty(historyItem.getSourceItemData())) {
            rows = buildRecordCardInfo(historyItem.getSourceItemData(), historyItem.isShowTitle());
        } else {
            // Without source entries, history alone has to supply all three record items. When no
            // 5007 item exists, titles default to shown.
            rows = buildRecordCardInfo(null, historyItem != null ? historyItem.isShowTitle() : true);
        }        
        
        if (CollectionUtils.isListEmpty(rows)) {
            return null;
        }

        // The rows are written into the card's existing model, so anything else holding that model
        // sees the new rows.
        historyCard.getModel().setRows(rows);
        return historyCard.getModel();
    }

    /**
     * Returns exactly five entries for the record card or null. History album entries come first,
     * and the list is then topped up from sourceData, skipping duplicates. Each chosen entry gets
     * a new Pingback assigned onto the EPGData object itself.
     */
    private static List<EPGData> buildRecordCardEPGData(List<EPGData> sourceData, boolean isShowTitle, Pingback recordPingback) {
        List<EPGData> sourceItems = new ArrayList<>();

        ChildHomeApi mChildHome = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        int modeType = 0;
        if (mChildHome != null) {
            modeType = mChildHome.getMode();
        }

        List<HistoryData> historyDatas = null;
        // Mode 1 reads history filtered by language; any other mode, including 0 when the module
        // is absent, reads all history.
        if (modeType == 1) {
            historyDatas = HistoryUtils.getHistoryByLanguage(modeType);
        } else {
            historyDatas = HistoryUtils.getAllHistory();
        }

        if (!CollectionUtils.isListEmpty(historyDatas)) {
            // At most the first five history records are examined, and records without album data
            // are skipped without being replaced. For example, five records with two missing album
            // data add only three entries.
            for (int i = 0; i < 5 && i < historyDatas.size(); i++) {
                HistoryData hd = historyDatas.get(i);
                if (hd.mAlbumData != null) {
                    Pingback pingback = new Pingback();
                    if (recordPingback != null) {
                        pingback.rpage = !StringUtils2.isEmpty(recordPingback.rpage) ? recordPingback.rpage : "";
                        pingback.block = !StringUtils2.isEmpty(recordPingback.block) ? recordPingback.block : "";
                        // History entries get their history position as rseat, while source
                        // entries get their index in sourceData, so the two groups can share rseat
                        // values such as 0.
                        pingback.rseat = String.valueOf(i);
                    }
                    // This overwrites the pingback on the EPGData held by the history record.
                    hd.mAlbumData.pingback = pingback;
                    sourceItems.add(hd.mAlbumData);
                }
            }
        }

        if (sourceData != null) {
            // The scan starts at index 0 and stops once five entries are collected or sourceData
            // runs out.
            for (int index = 0; sourceItems.size() < 5 && index < sourceData.size(); index++) {
                EPGData epgData = sourceData.get(index);

                boolean isSame = false;
                for (EPGData epg : sourceItems) {
                    // An entry counts as a duplicate when its qipuId matches a chosen entry's
                    // qipuId or a chosen entry's parentId, for example an album whose episode is
                    // already in the list.
                    if (epg.qipuId == epgData.qipuId || epg.parentId == epgData.qipuId) {
                        LogUtils2.log(TAG, "record card, same epgdata , qipuId = " + epgData.qipuId);
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    Pingback pingback = new Pingback();
                    if (recordPingback != null) {
                        pingback.rpage = !StringUtils2.isEmpty(recordPingback.rpage) ? recordPingback.rpage : "";
                        pingback.block = !StringUtils2.isEmpty(recordPingback.block) ? recordPingback.block : "";
                        pingback.rseat = String.valueOf(index);
                    }
                    // A Pingback is attached even when recordPingback is null; it then stays
                    // empty.
                    epgData.pingback = pingback;
                    sourceItems.add(epgData);
                }
            }
        }

        // Example: three history entries plus one new source entry make four, so null is returned,
        // and buildCommonCardInfo in turn rejects the null list.
        if (sourceItems.size() != 5) {
            return null;
        }
        return sourceItems;
    }

    /**
     * Returns null when there are no epg entries. Otherwise it builds a one-row card with a single
     * type 5027 item holding every entry. The item is 354 plus 156, that is 510, high, and the
     * header's bottom padding is 40 instead of the 30 used by the other headers here.
     */
    public static CardInfoModel buildSelfMadeCardInfo(ResData resData) {
        if (resData == null || resData.epg == null || resData.epg.size() == 0) {
            return null;
        }

        CardInfoModel model = new CardInfoModel();
        model.needModify = true;
        model.setType(6004);
        model.setScale(1.1f);
        model.setSource("rescontainer");//资源位
        model.setSpace_v(20);//上下间距
        model.setW(1920);
        model.setId(999999);
        model.setRow_nolimit((short)0);
        model.setSpace_h(37);//左右间距
        model.setBody(new CardBody());
        model.getBody().setPd_l(90);
        model.getBody().setPd_r(90);
        model.getBody().setMg_b(60);
        CardHeader cardHeader = new CardHeader();
        cardHeader.setH(70);
        cardHeader.setPd_l(120);
        cardHeader.setPd_r(120);
        cardHeader.setPd_t(0);
        cardHeader.setPd_b(40);
        cardHeader.setTitle_color("#ffffff");
        cardHeader.setTitle_size(50);
        model.setHeader(cardHeader);
        List<Row> rows = new ArrayList<>(1);
        Row firstRow = new Row();

        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setScale(1.1f);
        itemModel.setType(5027);
        itemModel.setH(354 + 156);
        itemModel.setSpace_v(60);
        itemModel.setW(1740);
        itemModel.setStyle("item_no_title");
        itemModel.setSpace_h(0);
        itemModel.setSourceItemData(resData.epg);
        firstRow.addItem(itemModel);

        rows.add(firstRow);
        model.setRows(rows);

        return model;
    }

    /**
     * Same card as buildSelfMadeCardInfo, including id 999999, but with header bottom padding 30
     * and a type 5015 item that is 354 high with no vertical spacing.
     */
    public static CardInfoModel buildRoleCardInfo(ResData resData) {
        if (resData == null || resData.epg == null || resData.epg.size() == 0) {
            return null;
        }

        CardInfoModel model = new CardInfoModel();
        model.needModify = true;
        model.setType(6004);
        model.setScale(1.1f);
        model.setSource("rescontainer");//资源位
        model.setSpace_v(20);//上下间距
        model.setW(1920);
        model.setId(999999);
        model.setRow_nolimit((short)0);
        model.setSpace_h(37);//左右间距
        model.setBody(new CardBody());
        model.getBody().setPd_l(90);
        model.getBody().setPd_r(90);
        model.getBody().setMg_b(60);
        CardHeader cardHeader = new CardHeader();
        cardHeader.setH(70);
        cardHeader.setPd_l(120);
        cardHeader.setPd_r(120);
        cardHeader.setPd_t(0);
        cardHeader.setPd_b(30);
        cardHeader.setTitle_color("#ffffff");
        cardHeader.setTitle_size(50);
        model.setHeader(cardHeader);
        List<Row> rows = new ArrayList<>(1);
        Row firstRow = new Row();

        ItemInfoModel itemModel = new ItemInfoModel();
        itemModel.setScale(1.1f);
        itemModel.setType(5015);
        itemModel.setH(354);
        itemModel.setSpace_v(0);
        itemModel.setW(1740);
        itemModel.setStyle("item_no_title");
        itemModel.setSpace_h(0);
        itemModel.setSourceItemData(resData.epg);
        firstRow.addItem(itemModel);
        rows.add(firstRow);
        model.setRows(rows);

        return model;
    }
    
    /**
     * Builds a five-entry record card on the VER_FIVE layout. It then adds a header and prepends a
     * type 5011 item whose only source is an empty EPGData carrying the resource pingback. Returns
     * null when the layout parse fails; a missing card style leaves the layout null, which also
     * ends in null.
     */
    public static CardInfoModel buildRecordNewCardInfo(ResData resData) {
        if (resData == null) {
            return null;
        }

        JSONObject cardLayoutObj = null;
        try {
            // The style string is looked up twice: once to test it for null and once to parse it.
            if (BuildUtil.getCardStyle(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue()) != null) {
                cardLayoutObj = JSON.parseObject(BuildUtil.getCardStyle(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue()));
            } 
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } 
        
        // hasTitleOffset is true here, so title-out slots in this layout are built 50 units
        // taller.
        CardInfoModel model = CardInfoBuildTool.buildCommonCardInfo(cardLayoutObj, buildRecordCardEPGData(resData.epg, true, resData.pingback), BuildConstants.SourceType.HOME, false, true);
        if (model != null && model.getRows() != null && model.getRows().size() > 0) {
            // A model whose first row came out empty is discarded rather than shown without
            // records.
            if (CollectionUtils.isListEmpty(model.getRows().get(0).getItems())) {
                return null;
            }

            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(120);
            cardHeader.setPd_r(120);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            model.setHeader(cardHeader);

            //创建item info  type
            ItemInfoModel item = new ItemInfoModel();
            item.setH(320);
            item.setScale(1.12f);
            item.setType(5011);
            item.setSpace_v(0);
            item.setW(230);
            item.setSpace_h(60);
            item.setStyle("item_title_out");
            List<EPGData> sourceItems = new ArrayList<EPGData>();
            EPGData epgData = new EPGData();
            epgData.pingback = resData.pingback;
            sourceItems.add(epgData);
            item.setSourceItemData(sourceItems);
            // Inserted at position 0, so the row becomes the 5011 item followed by the five record
            // items.
            model.getRows().get(0).getItems().add(0, item);
        }

        return model;
    }

    /**
     * Builds one row of four items: up to three history items of type 5005, topped up by type 5006
     * items from sourceData, then a trailing type 5007 item holding the whole sourceData. Returns
     * null unless exactly three record items were made.
     */
    private static List<Row> buildRecordCardInfo(List<EPGData> sourceData, boolean isShowTitle) {
        ChildHomeApi mChildHome = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        int modeType = 0;
        if (mChildHome != null) {
            modeType = mChildHome.getMode();
        }

        List<Row> rows = new ArrayList<>(1);
        Row row = new Row();
        List<ItemInfoModel> items = new ArrayList<ItemInfoModel>(1);

        List<HistoryData> historyDatas = null;
        int itemCount = 0;
        if (modeType == 1) {
            historyDatas = HistoryUtils.getHistoryByLanguage(modeType);
        } else {
            historyDatas = HistoryUtils.getAllHistory();
        }

        if (!CollectionUtils.isListEmpty(historyDatas)) {
            // Only history records with both episode and album data count. Each produces a source
            // list of [album, episode] in that order.
            for (int i = 0; itemCount < 3 && i < historyDatas.size(); i++) {
                HistoryData hd = historyDatas.get(i);
                if (hd.mEPGData != null && hd.mAlbumData != null) {
                    ItemInfoModel itemModel = new ItemInfoModel();
                    itemModel.setH(250);
                    itemModel.setType(5005);
                    itemModel.setSpace_v(0);
                    itemModel.setW(375);
                    itemModel.setStyle("titlecenter");
                    itemModel.setSpace_h(60);
                    List<EPGData> sourceItems = new ArrayList<>();
                    sourceItems.add(hd.mAlbumData);
                    sourceItems.add(hd.mEPGData);
                    itemModel.setSourceItemData(sourceItems);
                    items.add(itemModel);
                    itemCount++;
                }
            }
        }

        if (sourceData != null) {
            // Filling starts at index 2, so the first two source entries never become record
            // items.
            for (int index = 2; itemCount < 3 && index < sourceData.size(); index++) {
                EPGData epgData = sourceData.get(index);

                boolean isSame = false;
                for (ItemInfoModel itemData : items) {
                    if (CollectionUtils.isListEmpty(itemData.getSourceItemData())) {
                        continue;
                    }
                    // Each item's first source entry is compared; for history items that is the
                    // album data, so an entry matching an album already shown is skipped.
                    if (itemData.getSourceItemData().get(0).qipuId == epgData.qipuId || itemData.getSourceItemData().get(0).parentId == epgData.qipuId) {
                        LogUtils2.log(TAG, "record card, same epgdata , qipuId = " + epgData.qipuId);
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    ItemInfoModel itemModel = new ItemInfoModel();
                    itemModel.setH(250);
                    itemModel.setType(5006);
                    itemModel.setSpace_v(0);
                    itemModel.setW(375);
                    itemModel.setStyle("titlecenter");
                    itemModel.setSpace_h(60);
                    List<EPGData> sourceItems = new ArrayList<>();
                    sourceItems.add(epgData);
                    itemModel.setSourceItemData(sourceItems);
                    // Only resource-based items take the show-title flag; the history items above
                    // leave it at its default.
                    itemModel.setShowTitle(isShowTitle);
                    items.add(itemModel);
                    itemCount++;
                }
            }
        }

        // Example: one history record plus one usable source entry gives two items, so no card is
        // built.
        if (itemCount != 3) {
            return null;
        }

        //创建item info  type
        ItemInfoModel item = new ItemInfoModel();
        item.setH(250);
        item.setType(5007);
        item.setSpace_v(0);
        item.setW(375);
        item.setStyle("titlecenter");
        item.setSpace_h(60);
        // The 5007 item keeps the full sourceData, which may be null. buildNewHistoryCardInfo and
        // updateHistoryCardInfo find this item by its type and read the list back.
        item.setSourceItemData(sourceData);
        item.setShowTitle(isShowTitle);
        items.add(item);
        row.setItems(items);
        rows.add(row);

        return rows;
    }
    
    /**
     * Needs a non-null epg list with at least five entries and uses entries 0 to 4. Entry 0 is a
     * large 849 by 546 item and the rest are 405 by 250. Four items go in the first row and one in
     * the second.
     */
    public static CardInfoModel build129CardInfo(ResData resData) {
        if (resData == null) {
            return null;
        }

        // resData.epg is read without a null check, so the list must be present.
        if (resData.epg.size() < 5) {
            return null;
        }

        CardInfoModel model = new CardInfoModel();
        model.needModify = true;
        model.setType(6004);
        model.setScale(1.06f);
        model.setSource("rescontainer");//资源位
        model.setSpace_v(42);//上下间距
        model.setW(1920);
        model.setId(129129);
        model.setRow_nolimit((short) 0);
        model.setSpace_h(40);//左右间距
        model.setBody(new CardBody());
        model.getBody().setPd_l(90);
        model.getBody().setPd_r(90);
        model.getBody().setMg_b(48);
        CardHeader cardHeader = new CardHeader();
        cardHeader.setH(70);
        cardHeader.setPd_l(120);
        cardHeader.setPd_r(120);
        cardHeader.setPd_t(0);
        cardHeader.setPd_b(30);
        cardHeader.setTitle_color("#ffffff");
        cardHeader.setTitle_size(50);
        model.setHeader(cardHeader);
        List<Row> rows = new ArrayList<Row>();
        Row firstRow = new Row();
        Row secondRow = new Row();

        for (int index = 0; index < 5; index++) {
            BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
            itemStyle.w = (short)(index == 0 ? 849 : 405);
            itemStyle.h = (short)(index == 0 ? 546 : 250);
            itemStyle.style = "item_title_out";
            // All five slots use the same scale and title-out style; only the size and card data
            // type differ for entry 0.
            itemStyle.scale = 1.06f;
            String cardDataType = (index == 0 ? BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue() : BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue());
            Item item = ItemInfoBuildTool.buildStandardItem(resData.epg.get(index), itemStyle, BuildConstants.PageType.HOME, cardDataType, BuildConstants.DataInterfaceType.RESOURCE);
            // an item holding vip data is rebuilt from the sixth entry with the vip style applied
            if (resData.epg.size() > 5 && VipCommonUtil.indexOfVipItem(item.getModel().getSourceItemData()) >= 0) {
                item = ItemInfoBuildTool.buildStandardItem(resData.epg.get(5), itemStyle, BuildConstants.PageType.HOME, cardDataType, BuildConstants.DataInterfaceType.RESOURCE);
                VipCommonUtil.applyCardStyleToModel(VipCommonUtil.indexOfCardType(cardDataType), item.getModel());
            }
            // Indices 0 to 3 form the first row and index 4 alone forms the second.
            if (index <= 3) {
                firstRow.addItem(item.getModel());
            } else {
                secondRow.addItem(item.getModel());
            }
        }
        rows.add(firstRow);
        rows.add(secondRow);
        model.setRows(rows);
        return model;
    }
    
    /**
     * Needs at least seven entries. Entries 1 to 6 become 404 by 278 items, three per row, and
     * entry 0 becomes a tall 404 by 596 item of type 6008 placed at the start of the first row.
     */
    public static CardInfoModel buildVipCardInfo(ResData resData) {
        if (resData != null && (resData.epg != null && resData.epg.size() >= 7)) {
            CardInfoModel model = new CardInfoModel();
            model.needModify = true;
            model.setType(6004);
            model.setScale(1.06f);
            model.setSource("rescontainer");//资源位
            model.setSpace_v(40);
            model.setW(1920);
            model.setId(129129);
            model.setRow_nolimit((short)0);
            model.setSpace_h(40);
            model.setBody(new CardBody());
            model.getBody().setPd_l(90);
            model.getBody().setPd_r(90);
            model.getBody().setMg_b(48);
            CardHeader cardHeader = new CardHeader();
            cardHeader.setH(70);
            cardHeader.setPd_l(120);
            cardHeader.setPd_r(120);
            cardHeader.setPd_t(0);
            cardHeader.setPd_b(30);
            cardHeader.setTitle_color("#ffffff");
            cardHeader.setTitle_size(50);
            model.setHeader(cardHeader);
            List<Row> rows = new ArrayList<Row>();
            Row firstRow = new Row();
            Row secondRow = new Row();

            for (int index = 1; index < 7; index++) {
                BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
                itemStyle.w = 404;
                itemStyle.h = 278;
                itemStyle.style = "item_title_out";
                itemStyle.scale = 1.06f;
                String cardDataType = (index == 0 ? BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue() : BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue());
                Item item = ItemInfoBuildTool.buildStandardItem(resData.epg.get(index), itemStyle, BuildConstants.PageType.HOME, cardDataType, BuildConstants.DataInterfaceType.RESOURCE);
                // Because the loop starts at 1, indices 1 to 3 fill the first row and 4 to 6 the
                // second, three per row before entry 0 is inserted.
                if (index <= 3) {
                    firstRow.addItem(item.getModel());
                } else {
                    secondRow.addItem(item.getModel());
                }

            }
            rows.add(firstRow);
            rows.add(secondRow);

            ItemInfoModel item = new ItemInfoModel();
            item.setH(596);
            item.setScale(1.106f);
            item.setType(6008);
            item.setSpace_v(40);
            item.setW(404);
            item.setSpace_h(40);
            item.setStyle("item_no_title");
            List<EPGData> sourceItems = new ArrayList<EPGData>();
            sourceItems.add(resData.epg.get(0));
            item.setSourceItemData(sourceItems);

            // Inserted at index 0, the first row becomes [entry 0, 1, 2, 3] while the second stays
            // [4, 5, 6].
            rows.get(0).getItems().add( 0,item);
            model.setRows(rows);
            return model;
        }

        return null;
    }

    /**
     * When the resource holds a vip renew entry, this method records the resource in
     * VipCardConfig. It then returns either a placeholder card with no rows or a normal card
     * marked with the vip id. Without a renew entry it is a plain buildCommonCardInfo call with
     * needModify set.
     */
    public static CardInfoModel build501CardInfo(JSONObject mCardObj, ResData resData, BuildConstants.SourceType sourceType, boolean reformat, boolean hasTitleOffset) {
        if (resData == null || ListUtils.isEmpty(resData.epg)) {
            return null;
        }

        LogUtils2.log(TAG, "build501CardInfo: ");
        boolean isShowVipCard = false;
        boolean needShowRenew = false;
        boolean isRights = false;
        // RIGHTS renew cards get this id and other renew cards get 501501; update501CardInfo
        // branches on these same two ids.
        int vipCardId = 501501501;
        int renewIndex = VipCommonUtil.indexOfVipItem(resData.epg);

        // Only an entry whose kvPairs marks it as a vip renew switches to the vip path; other vip
        // entries fall through to the plain build.
        if (renewIndex >= 0 && resData.epg.size() > renewIndex && resData.epg.get(renewIndex).kvPairs != null && resData.epg.get(renewIndex).kvPairs.isVipRenew) {
            isShowVipCard = true;
            isRights = "RIGHTS".equals(resData.epg.get(renewIndex).kvPairs.functionType);

            // A RIGHTS renew card is dropped entirely for a child vip user.
            if (isRights && UserManager.getInstance().isChildVip()) {
                return null;
            }

            // These static fields are what update501CardInfo reads later, so each build replaces
            // the resource it will refresh from.
            if (isRights) {
                VipCardConfig.vipResData = resData;
            } else {
                VipCardConfig.homeResData = resData;
            }
            needShowRenew = VipCommonUtil.shouldShowVipCard(BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue(), resData.epg.get(renewIndex));

            LogUtils2.log(TAG, "build501CardInfo: isShowRenew " + needShowRenew);

            if (!needShowRenew) {
                // The placeholder has an empty title and null rows but keeps the vip id.
                // update501CardInfo adds a row to a model with no rows, so the card can be filled
                // in later.
                CardInfoModel model = new CardInfoModel();
                model.setTitle("");
                model.setRows(null);
                model.needModify = true;
                model.setId((isRights) ? vipCardId : 501501);
                return model;
            }
        }

        // reformat is passed as the show-title flag of buildCommonCardInfo.
        CardInfoModel model = buildCommonCardInfo(mCardObj, resData.epg, sourceType, reformat, hasTitleOffset);
        if (model == null) {
            return null;
        }
        model.needModify = true;
        // The vip id is applied only when a renew entry was found and should be shown; otherwise
        // the model keeps whatever id the layout gave it.
        if (renewIndex >= 0 && isShowVipCard && needShowRenew) {
            model.setId((isRights) ? vipCardId : 501501);
        }

        return model;
    }

    /**
     * 是否显示item标题
     */
    public static boolean isShowItemTitle (ResData resData) {
        // Only the exact string "1" enables titles; a null resource, missing kvPairs, or an empty
        // or other value gives false.
        if (resData != null && resData.kvPairs != null &&
                !StringUtils2.isEmpty(resData.kvPairs.showItemTitle) &&
                "1".equals(resData.kvPairs.showItemTitle)) {
            return true;
        }
        return false;
    }
    
    /**
     * 对数据进行截取，使item的数量为第一行item数的整数倍；row_nolimit不为1时清空全部item
     */
    public static void reSizeItems(JSONObject card, List<EPGData> basicItems, JSONArray rows) {
        try {
            int inputItemSize = basicItems.size();
            // A missing row_nolimit counts as 1. Any other value leaves keepSize at 0, so the
            // whole list is cleared.
            int row_nolimit = JsonUtils2.getInt(card, "row_nolimit", 1);
            int keepSize = 0;
            if (row_nolimit == 1) {
                JSONObject row = rows.getJSONObject(0);
                if (row == null)
                    return;
                // The first row's slot count is the unit. A first row with no "items" array throws
                // here, and the catch leaves the list as it was.
                int maxY = row.getJSONArray("items").size();
                // A layout without a "type" key throws here before keepSize is computed, and the
                // catch leaves the list unchanged.
                LogUtils2.log(TAG, "inputItemSize = " + inputItemSize + "," + maxY + "," + card.get("type").toString());
                // Example: 10 entries and 4 slots give 10 - 10 % 4 = 8. An empty first row divides
                // by zero, which the catch absorbs without trimming.
                keepSize = inputItemSize - (inputItemSize % maxY);
            }

            if (keepSize < inputItemSize) {
                // The subList view removes the tail from the caller's list in place; nothing is
                // removed when keepSize equals the size.
                basicItems.subList(keepSize, inputItemSize).clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果row_nolimit为1，最多只放12个item，并且根据行的数量判断，是否需要复制第一行，复制后，不超过12个item
     */
    public static void reSizeRows(JSONObject card, List<EPGData> basicItems, JSONArray rows) {
        try {
            // Rows are repeated only when row_nolimit is 1 or missing; other values leave the rows
            // and the list as they are.
            int row_nolimit = JsonUtils2.getInt(card, "row_nolimit", 1);
            if (row_nolimit == 1) {
                int itemSize = basicItems.size();
                LogUtils2.log(TAG, "build page - itemSize =" + itemSize);
                // The list is cut to its first 12 entries in place, so a later reSizeItems pass or
                // buildCard never sees the rest.
                if (itemSize > 12) {
                    basicItems.subList(12, itemSize).clear();
                    itemSize = 12;
                }
                JSONObject firstRow = rows.getJSONObject(0);
                if (firstRow != null) {
                    JSONArray firstRowItems = firstRow.getJSONArray("items");
                    if (firstRowItems != null && firstRowItems.size() > 0) {
                        //根据一行的数量，看是否需要复制第一行
                        int lastRowItemCount = itemSize - firstRowItems.size();
                        while (lastRowItemCount >= firstRowItems.size()) {
                            // Each copy is a separate object made by serializing and reparsing.
                            // When buildCard replaces the "items" of one row, the others keep
                            // their own slot styles.
                            rows.add(JSON.parseObject(JSON.toJSONString(firstRow), JSONObject.class));
                            lastRowItemCount = lastRowItemCount - firstRowItems.size();
                            LogUtils2.log(TAG, "copy the last row.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes an existing 501 card from the ResData stored by build501CardInfo. The first entry
     * of the stored resource becomes the only item of the first row, with the stored card title.
     * Any missing state, a decision not to show, or an exception produces a blank card through
     * buildNull501Card.
     */
    public static CardInfoModel update501CardInfo(Card card) {
        LogUtils2.log(TAG, "update501CardInfo: ");

        try {
            // The check covers homeResData only. For a 501501501 card with no vipResData stored,
            // the lookup below throws and the catch returns the blank card.
            if (card == null
                    || card.getModel() == null
                    || VipCardConfig.homeResData == null
                    || ListUtils.isEmpty(VipCardConfig.homeResData.epg)
                    || (card.getId() == 501501501 && UserManager.getInstance().isChildVip())) {
                return buildNull501Card(card);
            }
            
            CardInfoModel model = card.getModel();
            // Entry 0 of the stored resource is used here, not the renew index that
            // build501CardInfo located.
            EPGData entranceData = (card.getId() == 501501501 ?  VipCardConfig.vipResData.epg.get(0) : VipCardConfig.homeResData.epg.get(0));
            if (!VipCommonUtil.shouldShowVipCard(BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue(), entranceData)) {
                return buildNull501Card(card);
            }

            LogUtils2.log(TAG, "update501CardInfo: needShowRenew");

            BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
            itemStyle.w = 1740;
            itemStyle.h = 256;
            itemStyle.style = "item_no_title";
            itemStyle.scale = 1.04f;
            // The card's own type, as a string, is the card type for the item build, and the item
            // is a fixed 1740 by 256 untitled banner.
            ItemInfoModel renewModel = ItemInfoBuildTool.buildItemInfoModel(entranceData, itemStyle, BuildConstants.PageType.HOME, String.valueOf(card.getType()), BuildConstants.DataInterfaceType.RESOURCE);
            List<ItemInfoModel> itemsData = new ArrayList<>();
            itemsData.add(renewModel);

            // A placeholder from build501CardInfo has null rows, so a single empty row is created
            // before items are set.
            if (ListUtils.isEmpty(model.getRows())) {
                List<Row> rows = new ArrayList<>();
                rows.add(new Row());
                model.setRows(rows);
            }
            // Any earlier items in the first row are replaced by the single banner item.
            model.getRows().get(0).setItems(itemsData);
            // 501501 cards take their title from homeResData and every other id from vipResData.
            // The title is changed only when a non-empty cardTitle exists.
            if (card.getId() == 501501) {
                if (VipCardConfig.homeResData.kvPairs != null && !StringUtils2.isEmpty(VipCardConfig.homeResData.kvPairs.cardTitle)) {
                    model.setTitle(VipCardConfig.homeResData.kvPairs.cardTitle);
                }
            } else {
                if (VipCardConfig.vipResData.kvPairs != null && !StringUtils2.isEmpty(VipCardConfig.vipResData.kvPairs.cardTitle)) {
                    model.setTitle(VipCardConfig.vipResData.kvPairs.cardTitle);
                }
            }
            TransformUtil.transformRow(model.getRows().get(0), null);

            return model;
        } catch (Exception e) {
            LogUtils2.log(TAG, "update501CardInfo error");
            return buildNull501Card(card);
        }
    }

    /**
     * Clears the title and rows of the card's existing model, keeps its id, sets needModify, and
     * returns that same instance. Returns null when the card or its model is missing.
     */
    private static CardInfoModel buildNull501Card(Card card) {
        if (card == null || card.getModel() == null) {
            return null;
        }
        
        CardInfoModel model = card.getModel();
        model.setTitle("");
        model.setRows(null);
        model.needModify = true;
        model.setId(card.getId());
        return model;
    }

    /**
     * In-place counterpart of buildRecordCardInfo for a card whose first row holds exactly four
     * items. Slots 0 to 2 are refilled from history and then the related entries, and slot 3
     * becomes the 5007 item. Slots that cannot be refilled keep their previous type and data, and
     * the card's own model is returned.
     */
    public static CardInfoModel updateHistoryCardInfo(Card historyCard) {
        if (historyCard == null || historyCard.getModel() == null ||  historyCard.getItemCount() < 4) {
            return null;
        }
        
        ItemInfoModel historyItem = null;
        for (int i = 0;  i < historyCard.getItemCount(); i++) {
            if (historyCard.getItem(i).getModel() == null) {
                continue;
            }
            
            if (historyCard.getItem(i).getType() == 5007) {
                historyItem = historyCard.getItem(i).getModel();
                break;
            }
        }
        
        List<EPGData> relatedEpgData = null;
        boolean isShowTitle = true;
        if (historyItem != null) {
            isShowTitle = historyItem.isShowTitle();
            relatedEpgData = historyItem.getSourceItemData();
        }
        
        // The rows checked here belong to the card's model, while the size check at the top counts
        // the card's items, so both must line up.
        List<Row> rows = historyCard.getModel().getRows();
        if (CollectionUtils.isListEmpty(rows)) {
            LogUtils2.log(TAG, "update card failed, rows is null");
            return null;
        }
        
        List<ItemInfoModel> items = rows.get(0).getItems();
        // Four slots are required: three record slots and the trailing 5007 slot written below.
        if (items == null || items.size() != 4) {
            LogUtils2.log(TAG, "update card failed, item siz != 4");
            return null;
        }
        
        ChildHomeApi mChildHome = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        int modeType = 0;
        if (mChildHome != null) {
            modeType = mChildHome.getMode();
        }

        List<HistoryData> historyDatas = null;
        int itemCount = 0;
        if (modeType == 1) {
            historyDatas = HistoryUtils.getHistoryByLanguage(modeType);
        } else {
            historyDatas = HistoryUtils.getAllHistory();
        }

        if (!CollectionUtils.isListEmpty(historyDatas)) {
            for (int i = 0; itemCount < 3 && i < historyDatas.size(); i++) {
                HistoryData hd = historyDatas.get(i);
                if (hd.mEPGData != null && hd.mAlbumData != null) {
                    // History fills slots in order from 0. Each filled slot becomes type 5005 with
                    // source [album, episode], as in buildRecordCardInfo.
                    ItemInfoModel itemData = items.get(itemCount);
                    itemData.setType(5005);
                    List<EPGData> itemepgData = new ArrayList<>();
                    itemepgData.add(hd.mAlbumData);
                    itemepgData.add(hd.mEPGData);
                    itemData.setSourceItemData(itemepgData);
                    itemCount++;
                }
            }
        }

        if (relatedEpgData != null) {
            // As in buildRecordCardInfo, related entries are taken from index 2 onward.
            for (int index = 2; itemCount < 3 && index < relatedEpgData.size(); index++) {
                EPGData epgData = relatedEpgData.get(index);

                boolean isSame = false;
                // Only slots already refilled in this pass are checked for duplicates; stale slots
                // beyond itemCount are ignored.
                for (int iIndex = 0; iIndex < itemCount; iIndex++) {
                    ItemInfoModel itemData = items.get(iIndex);
                    if (CollectionUtils.isListEmpty(itemData.getSourceItemData())) {
                        continue;
                    }
                    if (itemData.getSourceItemData().get(0).qipuId == epgData.qipuId || itemData.getSourceItemData().get(0).parentId == epgData.qipuId) {
                        LogUtils2.log(TAG, "record card, same epgdata , qipuId = " + epgData.qipuId);
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    ItemInfoModel itemData = items.get(itemCount);
                    itemData.setType(5006);
                    List<EPGData> itemepgData = new ArrayList<>();
                    itemepgData.add(epgData);
                    itemData.setSourceItemData(itemepgData);
                    itemData.setShowTitle(isShowTitle);
                    itemCount++;
                }
            }
        }

        // Slot 3 is always set back to type 5007 with the related entries, which may be null when
        // the card had no 5007 item.
        ItemInfoModel itemData = items.get(3);
        itemData.setType(5007);
        itemData.setSourceItemData(relatedEpgData);
        return historyCard.getModel();
    }
}
