/*
 * Turns server data into page models made of cards for the home screen. BuildVideoList cuts a flat
 * video list into rows of three. It gives each row one of three rotating layouts through
 * getCardType and setItemAreaStyle, and attaches item pingbacks carrying running positions.
 * buildHomePageInfo walks a group of resource blocks and drops those that are empty, unsupported
 * or excluded for the source type. It hands each remaining block to a builder chosen by its
 * template id, then sets title, icon and pingback on the card. Both paths set flags on the passed
 * EPGData (needImgH, isLimit) before the card builders run, so that order must be kept.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders; the single field is the log tag.
 */
public class PageInfoBuildTool {
    private static final String TAG = "PageInfoBuildTool";

    /**
     * Builds a page of cards with three videos each; videos past the last full group of three are
     * dropped. With 7 videos, lines is 2, so videos 0 to 5 become two cards and video 6 is
     * ignored. pageNo is counted from 1 and is used only for the first card's title and the item
     * rseat offsets.
     */
    public static PageInfoModel BuildVideoList(List<EPGData> videoList, int pageNo) {
        LogUtils2.i(TAG, "build video list start = " + SystemClock.elapsedRealtime());
        PageInfoModel pageInfoModel = new PageInfoModel();
        List<CardInfoModel> cardList = new ArrayList<>();
        // A null or empty list returns a model whose cards were never set.
        if (videoList != null && videoList.size() > 0) {
            int lines = videoList.size() / 3;
            LogUtils2.i(TAG, "build video list lines = " + lines + ", pageno = " + pageNo);
            if (lines == 0) {
                return pageInfoModel;    //line < 1
            }

            // Kept outside the row loop so each row resumes where the previous row stopped.
            int videoListIndex = 0;
            for (int i = 0; i < lines; i++) {
                List<EPGData> cardData = new ArrayList<>();
                // The loop ends on videoListIndex rather than j once row i has three items; j and
                // videoListIndex advance together, so row i takes indices 3i to 3i+2.
                for (int j = videoListIndex; videoListIndex < (i + 1) * 3 && j < videoList.size();
                     j++) {
                    LogUtils2.i(TAG, "build video index = " + j);
                    cardData.add(videoList.get(j));
                    videoListIndex++;
                }
                LogUtils2.i(TAG, "build video cardData size = " + cardData.size() + ",line index = " + i);
                // Must run before the card build so the marked item carries needImgH into its item
                // model. It indexes up to 2, which works because every row here holds three items.
                setItemAreaStyle(i, cardData);
                CardInfoModel cardInfoModel = null;
                // Always true here, because lines is size/3.
                if (cardData.size() == 3) { //adapter layout
                    JSONObject cardStyleObject = null;
                    try {
                        // A missing or unparsable style leaves cardStyleObject null, and the card
                        // is still built with that null style.
                        if (BuildUtil.getCardStyle(getCardType(i)) != null) {
                            cardStyleObject = JSON.parseObject(BuildUtil.getCardStyle(getCardType(i)));
                        }
                    } catch (Exception e) {
                        LogUtils2.i(TAG, "cardStyleObject Exception");
                    }
                    cardInfoModel = CardInfoBuildTool.buildCommonCardInfo(cardStyleObject, cardData, BuildConstants.SourceType.HOME_VIDEO_LIST, false, true);
                }
                LogUtils2.i(TAG, "build video cardInfoModel = " + cardInfoModel);
                if (cardInfoModel != null) {
                    // Only the first card added on page 1 gets the section title and block
                    // pingback. The test is cardList.size() rather than i, so if row 0 builds no
                    // card the title moves to the next card that is built.
                    if (pageNo == 1 && cardList.size() == 0) {    //title
                        cardInfoModel.setTitle("片库列表");

                        Pingback pingback = new Pingback();
                        pingback.rpage = PingbackUtil.PAGE_TYPE.HOME_TAB.getValue();
                        pingback.block = "qygkids_all";

                        cardInfoModel.setPingback(pingback);
                    }

                    //set pingback
                    if (!CollectionUtils.isListEmpty(cardInfoModel.getRows())) {

                        Row row = cardInfoModel.getRows().get(0);
                        if (row != null && !CollectionUtils.isListEmpty(row.getItems())) {
                            // Only the card's first row is walked, to match the single-row layout.
                            for (int k = 0; k < cardInfoModel.getRows().get(0).getItems().size(); k++) {  //only one row exists,
                                ItemInfoModel itemInfoModel = cardInfoModel.getRows().get(0).getItems().get(k);
                                if (itemInfoModel != null && !CollectionUtils.isListEmpty(itemInfoModel.getSourceItemData())) {
                                    Pingback itemPingback = new Pingback();
                                    itemPingback.rpage = PingbackUtil.PAGE_TYPE.HOME_TAB.getValue();
                                    itemPingback.block = "qygkids_all";
                                    // rseat is the item's running position across pages: pageNo 2,
                                    // row 1, item 2 gives 60 + 3 + 2 = 65.
                                    itemPingback.rseat = String.valueOf((pageNo - 1) * 60 + i * 3 + k);

                                    // The pingback goes on the item's first source EPGData and
                                    // replaces any pingback it had.
                                    itemInfoModel.getSourceItemData().get(0).pingback = itemPingback;
                                }
                            }
                        }
                    }

                    cardList.add(cardInfoModel);
                }
            }
            LogUtils2.i(TAG, "build video cards size = " + cardList.size());
            pageInfoModel.setCards(cardList);

        }
        LogUtils2.i(TAG, "build video list end = " + SystemClock.elapsedRealtime());
        return pageInfoModel;
    }

    public static PageInfoModel buildDetailPageInfo() {
        return null;
    }

    /**
     * Row types cycle by line index: A, B, C, A, B, C ...
     */
    private static String getCardType(int index) {
        switch ((index + 1) % 3) {
            case 0:
                return BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue();
            case 1:
                return BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue();
            case 2:
                return BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue();
            default:
                return "";
        }
    }

    /**
     * Tab-style templates pass the filter in buildHomePageInfo even when they have no EPG items.
     */
    private static boolean isTabCard(String templateId) {
        return StringUtils2.isEqual(templateId, "tagCard") || StringUtils2.isEqual(templateId, "tabCardRank")
                || StringUtils2.isEqual(templateId, "tabCardAlbum");
    }

    /**
     * Marks one item per row with needImgH: the first for A, the second for B, the third for C, so
     * the marked item moves left to right on successive rows. cardData must reach the marked
     * index. An empty cardType matches none of the three and marks nothing.
     */
    private static void setItemAreaStyle(int lineIndex, List<EPGData> cardData) {
        String cardType = getCardType(lineIndex);
        if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue())) {
            cardData.get(0).kvPairs.needImgH = true;
        }

        if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue())) {
            cardData.get(1).kvPairs.needImgH = true;
        }

        if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue())) {
            cardData.get(2).kvPairs.needImgH = true;
        }

    }

    /**
     * Builds a page from a block group. Base gets the request position and has-more flag even when
     * the data list is empty; cards are set only when data has entries.
     */
    public static PageInfoModel buildHomePageInfo(ResGroupData homeData, BuildConstants.SourceType sourceType) {
        LogUtils2.i(TAG, "build page start = " + SystemClock.elapsedRealtime());
        PageInfoModel pageInfoModel = new PageInfoModel();

        Base base = new Base();
        if (homeData != null) {
            base.setRequest_pos(homeData.pos);
            base.setHas_next(homeData.hasMore);
        }
        pageInfoModel.setBase(base);

        List<CardInfoModel> cardList = new ArrayList<>();

        // A null group or empty data list falls to the else branch, and the model is returned
        // without cards.
        if (homeData != null && homeData.data != null && homeData.data.size() > 0) {
            for (int i = 0; i < homeData.data.size(); i++) {
                ResData resData = homeData.data.get(i);
                // A block needs kvPairs and either a tab template or at least one EPG item;
                // anything else is skipped without logging.
                if (resData != null && resData.kvPairs != null
                        && (isTabCard(resData.kvPairs.templateId) || (resData.epg != null && resData.epg.size() != 0))) {
                    // The block's isLimit is copied onto every item before building so the item
                    // models see it.
                    if (resData.kvPairs.isLimit && resData.epg != null)
                        for (EPGData eItem : resData.epg) {
                            eItem.kvPairs.isLimit = true;
                        }

                    String cardType = resData.kvPairs.templateId;
                    LogUtils2.i(TAG, "build page - card type is = " + cardType);
                    // Blocks without a template id are dropped.
                    if (!StringUtils2.isEmpty(cardType)) {
                        // For MULTIPLE sources, the first-row and both local record blocks are
                        // skipped outright.
                        if (sourceType == BuildConstants.SourceType.MULTIPLE) {
                            if (BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW.getValue().equals(cardType)
                                    || BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue().equals(cardType)
                                    || BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD_NEW.getValue().equals(cardType)) {
                                continue;
                            }
                        }

                        CardInfoModel cardInfoModel = null;
                        // The function row is only logged, and its card stays null, so it never
                        // reaches the page; unsupported types skip the block.
                        if(BuildConstants.CardDataType.CARD_TYPE_FUNCTION_ROW.getValue().equals(cardType)){
                            LogUtils2.i(TAG, "card type filter 701.");
                        }else if(!BuildConstants.CardDataType.isCardTypeSupport(cardType)){
                            LogUtils2.i(TAG, "card type not support = " + cardType);
                            continue;
                        } else {
                            JSONObject cardStyle = null;
                            try {
                                // The style string is parsed twice, once to test and once to keep;
                                // a parse failure leaves cardStyle null and the build goes on.
                                if (JSON.parseObject(BuildUtil.getCardStyle(cardType)) != null) {
                                    cardStyle = JSON.parseObject(BuildUtil.getCardStyle(cardType));
                                }
                            } catch (Exception e) {
                                LogUtils2.i(TAG, "cardStyle  Exception" + e.getMessage());
                            }

                            boolean isShowItemTitle = CardInfoBuildTool.isShowItemTitle(resData);
                            LogUtils2.i(TAG, "cardTitle , showItemTitle = "
                                    + resData.kvPairs.templateId + "," + resData.qipuId + ","
                                    + resData.kvPairs.showItemTitle + ","
                                    + isShowItemTitle);

                            if (BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW.getValue().equals(cardType)) {
                                // The first-row card is built only when it is the first block, and
                                // it receives the whole data list. At any other position the card
                                // stays null and is dropped.
                                if (i == 0) {
                                    cardInfoModel = CardInfoBuildTool.buildHomeFirstRowCardInfo(resData,
                                            homeData.data);
                                }
                            } else if (BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildLocalRecordCardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_HISTORY.getValue().equals(cardType)) {
                                cardInfoModel = HistoryCardInfoBuildTool.getNewRecordCard(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD_NEW.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildRecordNewCardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.build129CardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW_NEW.getValue().equals(cardType)) {
                                // Same rule as the older first row: only the first block is built.
                                if (i == 0) {
                                    cardInfoModel = CardInfoBuildTool.buildFirstCardInfo(resData);
                                }
                            } else if (BuildConstants.CardDataType.CARD_TYPE_VALUE_MINE_TAB_FIRST_ROW.getValue().equals(cardType)) {
                                // Receives the whole data list, not just this block.
                                cardInfoModel = MinePageCardBuildTool.buildMinePageFirstRowCardInfo(homeData.data);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_VALUE_MINE_TAB_RECORD.getValue().equals(cardType)) {
                                cardInfoModel = MinePageCardBuildTool.buildMinePageRecordCardInfo();
                            } else if (BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.build501CardInfo(cardStyle, resData, sourceType, false, isShowItemTitle);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_EDU_MERGE_ROW.getValue().equals(cardType)) {
                                cardInfoModel = EduCardInfoBuildTool.build502CardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_SMALL_TV.getValue().equals(cardType)){
                                cardInfoModel = CardInfoBuildTool.buildSmallTvCardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_TAB_CARD.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildTagCardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildRankTabCardInfo(resData);
                            } else if (BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_ALBUM.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildAlbumTabCardInfo(resData);
                            }else if(BuildConstants.CardDataType.CARD_TYPE_AGE_GUIDE_ITEM.getValue().equals(cardType)){
                                cardInfoModel = CardInfoBuildTool.buildAgeGuideCardInfo(resData);
                            }else if(BuildConstants.CardDataType.CARD_TYPE_HOME_KNOWLEDGE.getValue().equals(cardType)){
                                cardInfoModel = EduCardInfoBuildTool.buildHomeEduCardInfo(resData);
                            }else if(BuildConstants.CardDataType.CARD_TYPE_VIP_ALBUM.getValue().equals(cardType)){
                                cardInfoModel = CardInfoBuildTool.buildVipCardInfo(resData);
                            }else if (BuildConstants.CardDataType.CARD_TYPE_ROLE_ITEM.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildRoleCardInfo(resData);
                            }else if (BuildConstants.CardDataType.CARD_TYPE_SELF_MADE.getValue().equals(cardType)) {
                                cardInfoModel = CardInfoBuildTool.buildSelfMadeCardInfo(resData);
                            }else if (BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue().equals(cardType)) {
                                // Row A flags its first item, as setItemAreaStyle does, and builds
                                // with the video-list source type and item titles on.
                                resData.epg.get(0).kvPairs.needImgH = true;
                                cardInfoModel = CardInfoBuildTool.buildCommonCardInfo(cardStyle, resData.epg, BuildConstants.SourceType.HOME_VIDEO_LIST, false, true);
                            }else if (BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue().equals(cardType)) {
                                // Row C flags the third item only when the block has exactly three
                                // items; otherwise it is built unflagged.
                                if (resData.epg.size() == 3) {
                                    resData.epg.get(2).kvPairs.needImgH = true;
                                }
                                cardInfoModel = CardInfoBuildTool.buildCommonCardInfo(cardStyle, resData.epg, BuildConstants.SourceType.HOME_VIDEO_LIST, false, true);
                            } else {
                                // Build common card.
                                cardInfoModel = CardInfoBuildTool.buildCommonCardInfo(cardStyle, resData.epg, sourceType, false, isShowItemTitle);
                            }

                            if (cardInfoModel != null) {
                                // First-row cards keep the title their builder set. Other cards
                                // take cardTitle when it is non-empty, with the dynamic logo as
                                // icon or the bundled drawable when none is set.
                                if (!BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW.getValue().equals(cardType)
                                        && !StringUtils2.isEmpty(resData.kvPairs.cardTitle)) {
                                    cardInfoModel.setTitle(resData.kvPairs.cardTitle);
                                    String icon = DynamicDataManager.getInstance().getLogoTitlePic();
                                    if (StringUtils2.isEmpty(icon)) {
                                        icon = "drawable://logo_03";
                                    }
                                    cardInfoModel.setIcon(icon);
                                }

                                // The block's pingback is applied as it is, null included.
                                cardInfoModel.setPingback(resData.pingback);
                                cardList.add(cardInfoModel);
                            }
                        }
                    }
                }
            }

            // Cards are set only on this path, even when every block was filtered out and the list
            // is empty.
            pageInfoModel.setCards(cardList);
            LogUtils2.i(TAG, "build page end = " + SystemClock.elapsedRealtime());
            LogUtils2.i(TAG, "pageInfoModel card size = " + pageInfoModel.getCards().size());
            return pageInfoModel;
        } else {
            LogUtils2.i(TAG, "home data is invalid.");
        }

        return pageInfoModel;
    }
}
