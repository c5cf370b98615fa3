/*
 * Builds fixed-layout CardInfoModel cards for the home page from a ResData response. Each method
 * fills the card's size, spacing, body padding and header with constants, then turns leading
 * entries of data.epg into ItemInfoModel entries placed in Row objects. Item pingbacks copy only
 * rpage and block from data.pingback and are stored as fastjson JSONObjects. Each call builds a
 * fresh model and keeps no state between calls.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardHeader;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

import java.util.ArrayList;
import java.util.List;

public class EduCardInfoBuildTool {
    /**
     * Uses exactly the first seven epg entries. Index 0 becomes a hand-built tall item, 1 to 3
     * join it in the first row and 4 to 6 fill the second, giving rows of four and three. Fewer
     * than seven entries returns null because the loop reads up to index 6, and any further
     * entries are ignored.
     */
    public static CardInfoModel buildHomeEduCardInfo(ResData data) {
        if (data == null || data.epg == null || data.epg.size() < 7) {
            return null;
        }

        CardInfoModel model;
        // The card's space_h and the tall item's space_h both use this value, so they share the
        // same 40 gap.
        int itemMarginH = 40;

        model = new CardInfoModel();
        model.needModify = true;
        model.setType(129);
        model.setScale(1.16f);
        model.setSource("rescontainer");
        model.setSpace_v(40);
        model.setW(1920);
        model.setId(129129);
        model.setRow_nolimit((short) 0);
        model.setSpace_h(itemMarginH);
        model.setBody(new CardBody());
        model.getBody().setPd_l(90);
        model.getBody().setPd_r(90);
        model.getBody().setMg_b(48);

        CardHeader header = new CardHeader();
        header.setH(70);
        header.setPd_l(120);
        header.setPd_r(120);
        header.setPd_t(0);
        header.setPd_b(30);
        header.setTitle_color("#ffffff");
        header.setTitle_size(50);
        model.setHeader(header);

        List<Row> rows = new ArrayList<Row>();
        Row row1 = new Row();
        Row row2 = new Row();

        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // The first entry is built directly rather than through ItemInfoBuildTool, so it
                // gets its own 404x600 size, type 5029 and the no-title style instead of the
                // standard item layout.
                ItemInfoModel item = new ItemInfoModel();
                item.setH(600);
                item.setScale(1.1f);
                item.setType(5029);
                item.setSpace_v(0);
                item.setSpace_h(itemMarginH);
                item.setW(404);
                item.setStyle("item_no_title");

                //source data
                List<EPGData> itemDatas = new ArrayList<EPGData>();
                itemDatas.add(data.epg.get(i));
                item.setSourceItemData(itemDatas);

                // A new Pingback is filled from the response so that only rpage and block travel
                // with the item. When data.pingback is null the item still gets an empty pingback
                // object.
                Pingback pingback = new Pingback();
                Pingback resPingback = data.pingback;
                if (resPingback != null) {
                    pingback.rpage = resPingback.rpage;
                    pingback.block = resPingback.block;
                }
                item.setPingback((JSONObject) JSON.toJSON(pingback));
                row1.addItem(item);
            } else {
                BuildUtil.ItemStyle style = new BuildUtil.ItemStyle();
                style.w = 404;
                style.h = 278;
                style.style = "item_title_out";
                style.scale = 1.16f;
                // The standard items share one ItemStyle of 404x278 with the title shown outside
                // the image. They are built as home-page resource items with the big-four-small
                // card data type.
                Item item1 = ItemInfoBuildTool.buildStandardItem(data.epg.get(i), style,
                        BuildConstants.PageType.HOME,
                        BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue(),
                        BuildConstants.DataInterfaceType.RESOURCE);
                // Indexes 1 to 3 land after the tall item in row1, and indexes 4 to 6 go to row2.
                if (i <= 3) {
                    row1.addItem(item1.getModel());
                } else {
                    row2.addItem(item1.getModel());
                }
            }
        }

        rows.add(row1);
        rows.add(row2);
        model.setRows(rows);

        return model;
    }

    /**
     * Builds a one-row card holding a single wide item made from the first epg entry; any further
     * entries are ignored.
     */
    public static CardInfoModel build502CardInfo(ResData data) {
        if (data == null) {
            return null;
        }

        CardInfoModel model;
        List<ItemInfoModel> items;
        // 1740 equals the 1920 card width minus the 90 left and 90 right body padding set below,
        // so the item spans the padded body.
        int itemWidth = 1740;
        int itemHeight = 256;
        int y = 0;

        items = new ArrayList<ItemInfoModel>(1);

        ItemInfoModel item;
        item = new ItemInfoModel();
        item.setH(itemHeight);
        item.setType(5028);
        item.setSpace_v(y);
        item.setW(itemWidth);
        item.setStyle("titlecenter");

        //source data
        List<EPGData> itemDatas = new ArrayList<EPGData>();
        itemDatas.add(data.epg.get(0));
        item.setSourceItemData(itemDatas);

        // As in the home edu card, only rpage and block are copied, and the pingback stays empty
        // when data.pingback is null.
        Pingback pingback = new Pingback();
        Pingback epgDataPingback = data.pingback;
        if (epgDataPingback != null) {
            pingback.rpage = epgDataPingback.rpage;
            pingback.block = epgDataPingback.block;
        }
        item.setPingback((JSONObject) JSON.toJSON(pingback));
        items.add(item);

        model = new CardInfoModel();
        model.needModify = true;
        model.setType(6004);
        model.setScale(1.04f);
        model.setSource("rescontainer");
        model.setSpace_v(60);
        model.setW(1920);
        model.setId(9999);
        model.setRow_nolimit((short) 0);
        model.setSpace_h(41);
        model.setBody(new CardBody());
        model.getBody().setPd_l(90);
        model.getBody().setPd_r(90);
        model.getBody().setMg_b(60);

        CardHeader header = new CardHeader();
        header.setH(70);
        header.setPd_l(90);
        header.setPd_r(90);
        header.setPd_t(0);
        header.setPd_b(60);
        header.setTitle_color("#ffffff");
        header.setTitle_size(50);
        model.setHeader(header);

        model.setSource("rescontainer");
        model.setSpace_v(60);

        List<Row> rows = new ArrayList<Row>(1);
        Row row = new Row();
        row.setItems(items);
        rows.add(row);
        model.setRows(rows);

        return model;
    }
}
