/*
 * Walks a page, card, row and item model tree in place, passing each size field through
 * ResourceHelper.scaleSize. transformPageInfoModel hands each card to transformCardInfoModel. That
 * method scales the card's own fields, header and body, then recurses into subcards and rows with
 * the same page, and rows send each non-null item on to transformItemInfoModel. The page is used
 * only to pick a skinned item style through ItemStyleSkinUtil, so a null page leaves styles as
 * they are. Nothing is returned, and every call passes the values already stored in the models
 * through scaleSize again.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardHeader;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.List;

public class TransformUtil {

    /**
     * Margin and padding strings must split into exactly this many comma-separated parts, read in
     * the order left, top, right, bottom.
     */
    private static final int SIZE_LENGTH = 4;

    public TransformUtil() {
    }

    /**
     * Reads the body's mg string and, when it has four parts, overwrites all four margin fields
     * with scaled values. For example, "8,16,8,0" gives left 8, top 16, right 8 and bottom 0, each
     * passed through scaleSize. A null or empty string, or the wrong number of parts, leaves the
     * fields untouched.
     */
    private static void parseCardBodyMagin(CardBody cardBody) {
        if (cardBody == null) {
            return;
        }
        String mg = cardBody.getMg();
        if (!TextUtils.isEmpty(mg)) {
            // String.split drops trailing empty strings, so "1,2,3," yields three parts and is
            // rejected.
            String[] marginSize = mg.split(",");
            if (marginSize == null || marginSize.length != SIZE_LENGTH) {
                return;
            }
            int rawLeft = StringUtils2.parseInt(marginSize[0]);
            int rawTop = StringUtils2.parseInt(marginSize[1]);
            int rawRight = StringUtils2.parseInt(marginSize[2]);
            int rawBottom = StringUtils2.parseInt(marginSize[3]);
            cardBody.setMg_t(ResourceHelper.scaleSize(rawTop));
            cardBody.setMg_l(ResourceHelper.scaleSize(rawLeft));
            cardBody.setMg_b(ResourceHelper.scaleSize(rawBottom));
            cardBody.setMg_r(ResourceHelper.scaleSize(rawRight));
        }
    }

    /**
     * Same parsing as for margins, but it reads the pd string and overwrites the body's four
     * padding fields.
     */
    private static void parseCardBodyPadding(CardBody cardBody) {
        if (cardBody == null) {
            return;
        }
        String pd = cardBody.getPd();
        if (!TextUtils.isEmpty(pd)) {
            String[] paddingSize = pd.split(",");
            if (paddingSize == null || paddingSize.length != SIZE_LENGTH) {
                return;
            }
            int rawLeft = StringUtils2.parseInt(paddingSize[0]);
            int rawTop = StringUtils2.parseInt(paddingSize[1]);
            int rawRight = StringUtils2.parseInt(paddingSize[2]);
            int rawBottom = StringUtils2.parseInt(paddingSize[3]);
            cardBody.setPd_t(ResourceHelper.scaleSize(rawTop));
            cardBody.setPd_l(ResourceHelper.scaleSize(rawLeft));
            cardBody.setPd_b(ResourceHelper.scaleSize(rawBottom));
            cardBody.setPd_r(ResourceHelper.scaleSize(rawRight));
        }
    }

    /**
     * Same four-part parsing applied to the header's pd string and its padding fields.
     */
    private static void parseCardHeaderPadding(CardHeader cardHeader) {
        if (cardHeader == null) {
            return;
        }
        String pd = cardHeader.getPd();
        if (!TextUtils.isEmpty(pd)) {
            String[] paddingSize = pd.split(",");
            if (paddingSize == null || paddingSize.length != SIZE_LENGTH) {
                return;
            }
            int rawLeft = StringUtils2.parseInt(paddingSize[0]);
            int rawTop = StringUtils2.parseInt(paddingSize[1]);
            int rawRight = StringUtils2.parseInt(paddingSize[2]);
            int rawBottom = StringUtils2.parseInt(paddingSize[3]);
            cardHeader.setPd_t(ResourceHelper.scaleSize(rawTop));
            cardHeader.setPd_l(ResourceHelper.scaleSize(rawLeft));
            cardHeader.setPd_b(ResourceHelper.scaleSize(rawBottom));
            cardHeader.setPd_r(ResourceHelper.scaleSize(rawRight));
        }
    }

    /**
     * Scales the height and the numeric padding and margin fields first. The pd and mg strings are
     * parsed afterwards, so a valid string replaces those scaled numbers rather than adding to
     * them.
     */
    private static void transformCardBody(CardBody cardBody) {
        if (cardBody == null) {
            return;
        }
        cardBody.setH(ResourceHelper.scaleSize(cardBody.getH()));
        cardBody.setPd_t(ResourceHelper.scaleSize(cardBody.getPd_t()));
        cardBody.setPd_l(ResourceHelper.scaleSize(cardBody.getPd_l()));
        cardBody.setPd_b(ResourceHelper.scaleSize(cardBody.getPd_b()));
        cardBody.setPd_r(ResourceHelper.scaleSize(cardBody.getPd_r()));
        cardBody.setMg_b(ResourceHelper.scaleSize(cardBody.getMg_b()));
        cardBody.setMg_l(ResourceHelper.scaleSize(cardBody.getMg_l()));
        cardBody.setMg_r(ResourceHelper.scaleSize(cardBody.getMg_r()));
        cardBody.setMg_t(ResourceHelper.scaleSize(cardBody.getMg_t()));
        // Moving these two calls above the scaling lines would pass the parsed values through
        // scaleSize a second time.
        parseCardBodyPadding(cardBody);
        parseCardBodyMagin(cardBody);
    }

    /**
     * Scales height and numeric padding, lets a valid pd string replace that padding, then scales
     * the tip and title text sizes.
     */
    private static void transformCardHeader(CardHeader cardHeader) {
        if (cardHeader == null) {
            return;
        }
        cardHeader.setH(ResourceHelper.scaleSize(cardHeader.getH()));
        cardHeader.setPd_b(ResourceHelper.scaleSize(cardHeader.getPd_b()));
        cardHeader.setPd_l(ResourceHelper.scaleSize(cardHeader.getPd_l()));
        cardHeader.setPd_r(ResourceHelper.scaleSize(cardHeader.getPd_r()));
        cardHeader.setPd_t(ResourceHelper.scaleSize(cardHeader.getPd_t()));
        parseCardHeaderPadding(cardHeader);
        cardHeader.setTip_size(ResourceHelper.scaleSize(cardHeader.getTip_size()));
        cardHeader.setTitle_size(ResourceHelper.scaleSize(cardHeader.getTitle_size()));
    }

    /**
     * Passes a null page, so items under this card keep their style; their sizes are still scaled.
     */
    public static void transformCardInfoModel(CardInfoModel cardInfoModel) {
        transformCardInfoModel(null, cardInfoModel);
    }

    /**
     * With a page, the style is first swapped for its skin-suffixed variant when one is
     * registered. Height, width and both spacings are then scaled, whether or not a page was
     * given.
     */
    private static void transformItemInfoModel(ItemInfoModel itemInfoModel, PageInfoModel pageInfoModel) {
        if (itemInfoModel == null) {
            return;
        }
        if (pageInfoModel != null) {
            itemInfoModel.setStyle(ItemStyleSkinUtil.parseItemStyle(itemInfoModel.getStyle(), pageInfoModel.getSkinEndsWith()));
        }
        itemInfoModel.setH(ResourceHelper.scaleSize(itemInfoModel.getH()));
        itemInfoModel.setW(ResourceHelper.scaleSize(itemInfoModel.getW()));
        itemInfoModel.setSpace_h(ResourceHelper.scaleSize(itemInfoModel.getSpace_h()));
        itemInfoModel.setSpace_v(ResourceHelper.scaleSize(itemInfoModel.getSpace_v()));
    }

    /**
     * Returns without change for a null page or an empty card list. A null entry in the list is
     * skipped by the null check in transformCardInfoModel.
     */
    public static void transformPageInfoModel(PageInfoModel pageInfoModel) {
        if (pageInfoModel == null) {
            return;
        }
        List<CardInfoModel> cardInfoModelList = pageInfoModel.getCards();
        if (CollectionUtils.isListEmpty(cardInfoModelList)) {
            return;
        }
        for (CardInfoModel cardInfoModel : cardInfoModelList) {
            transformCardInfoModel(pageInfoModel, cardInfoModel);
        }
    }

    /**
     * A null row or an empty item list returns early, and null items are skipped. The page is
     * forwarded only so that transformItemInfoModel can resolve skinned styles.
     */
    public static void transformRow(Row row, PageInfoModel pageInfoModel) {
        if (row == null) {
            return;
        }
        List<ItemInfoModel> itemsInfoModelList = row.getItems();
        if (CollectionUtils.isListEmpty(itemsInfoModelList)) {
            return;
        }
        for (ItemInfoModel itemInfoModel : itemsInfoModelList) {
            if (itemInfoModel == null) {
                continue;
            }
            transformItemInfoModel(itemInfoModel, pageInfoModel);
        }
    }

    /**
     * Scales width and both spacings, then the header and body, then recurses. Null header or body
     * objects are ignored by their own helpers.
     */
    public static void transformCardInfoModel(PageInfoModel pageInfoModel, CardInfoModel cardInfoModel) {
        if (cardInfoModel == null) {
            return;
        }
        cardInfoModel.setW(ResourceHelper.scaleSize(cardInfoModel.getW()));
        cardInfoModel.setSpace_v(ResourceHelper.scaleSize(cardInfoModel.getSpace_v()));
        cardInfoModel.setSpace_h(ResourceHelper.scaleSize(cardInfoModel.getSpace_h()));
        transformCardHeader(cardInfoModel.getHeader());
        transformCardBody(cardInfoModel.getBody());
        // Subcards are handled before rows, depth first, each with the same page so nested items
        // use the same skin suffix.
        List<CardInfoModel> subCardInfoModels = cardInfoModel.getSubcards();
        if (!CollectionUtils.isListEmpty(subCardInfoModels)) {
            for (CardInfoModel subCardInfoModel : subCardInfoModels) {
                transformCardInfoModel(pageInfoModel, subCardInfoModel);
            }
        }
        List<Row> cardRows = cardInfoModel.getRows();
        // An empty or null row list ends the call here, after the header, body and subcards are
        // already done.
        if (CollectionUtils.isListEmpty(cardRows)) {
            return;
        }
        for (Row cardRow : cardRows) {
            transformRow(cardRow, pageInfoModel);
        }
    }
}
