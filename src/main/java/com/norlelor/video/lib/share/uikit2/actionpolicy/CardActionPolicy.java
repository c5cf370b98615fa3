/*
 * Handles focus-row expansion and click handling for the items of one card on a page. A click
 * turns the holder's layout position into a card-relative position and sets the player's source
 * label from the card's source type and the card and item types. It then acts on the item's first
 * EPG entry: age entries lead to a login or the baby-info screen, VIP-card entries lead to an H5
 * login when the user is logged out, and all other entries jump to the item. Row expansion walks
 * the page's items backward and then forward from the focused position, collecting nodes for
 * neighbours on the same card line and item line.
 */
package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.Component;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.UikitRouter;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.HeaderItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.item.LoadingItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.tabs.TabManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click and focus policy bound to a single card; subclasses can change which view each expansion
 * node wraps by overriding getExpandView.
 */
public class CardActionPolicy extends ActionPolicy {
    private static final String TAG = "/actionpolicy/CardActionPolicy";
    /**
     * Card whose parent page supplies items, positions and the root BlocksView for every lookup
     * below.
     */
    protected Card mCard;

    public CardActionPolicy(Card card) {
        this.mCard = card;
    }

    /**
     * Builds the source label from the selected tab name; for example, a HOME card of type 6002
     * holding an item of type 5005 on a tab named "Home" gives "Home_playback_record". Other item
     * types under card type 6002, and source types not listed, leave the empty string.
     */
    private static String createPingbackS2(Card card, Item item) {
        String s2 = "";

        switch (card.getSourceType()) {
            case HOME:                          // 首页普通区块
                switch (card.getType()) {
                    case 6002: {
                        switch (item.getType()) {
                            case 5005:
                                s2 = TabManager.getInstance().getSelectedTabName() + "_playback_record";
                                break;

                            case 5006:
                                s2 = TabManager.getInstance().getSelectedTabName() + "_recommend";
                                break;
                        }
                    } break;

                    default: {
                        s2 = TabManager.getInstance().getSelectedTabName() + "_recommend";
                    } break;
                }
                break;
            case HOME_VIDEO_LIST:
                s2 = TabManager.getInstance().getSelectedTabName() + "_list";
                break;
            case MULTIPLE:                      // 专题区块
                s2 = "thematic_page";
                break;
            default:
                break;
        }
        return s2;
    }

    @NonNull
    private CardFocusHelper.ExpandNode generateNode(int cardLine, int itemLine, int position, boolean isFirstLine, View focusView){
        // Every node built for one expansion gets the same focus flag, so all nodes in a row share
        // the isFirstLine value.
        CardFocusHelper.ExpandNode node = CardFocusHelper.ExpandNode.obtain();
        node.mView = focusView;
        node.cardLine = cardLine;
        node.itemLine = itemLine;
        node.layoutPosition = position;
        node.focus = isFirstLine;
        return node;
    }

    @Override
    public List<CardFocusHelper.ExpandNode> getCurrentLineViews(View focusView, int position, boolean isFirstLine) {
        Page page = mCard.getParent();
        Component component = page.getItem(position);
        int itemLine = -1;
        if(component != null){
            itemLine = component.getLine();
        }
        if(itemLine < 0){
            return null;
        }
        int cardLine = mCard.getLine();
        List<CardFocusHelper.ExpandNode> result = null;
        BlocksView blocksView = mCard.getParent().getRoot();
        result = new ArrayList<>(6);
        int curPos = position -1;
        Item cpt;
        View view;
        // A header item or a missing item ends the backward walk, so a row never extends past a
        // section header.
        while((cpt = page.getItem(curPos)) != null && !(cpt instanceof HeaderItem)){
            int index = cpt.getParent().getLine();
            int line = cpt.getLine();
            // Stops at the first neighbour on a different card line or item line; after this check
            // the following condition always holds.
            if(index != cardLine || line != itemLine){
                break;
            }
            if(index == cardLine && line == itemLine  ){
                // Neighbours' views come from the root view by adapter position, while the focused
                // item uses the view passed in.
                view = getExpandView(blocksView.getViewByPosition(curPos));
                result.add(generateNode(index, line, curPos, isFirstLine, view));
            }
            curPos--;
        }
        view = getExpandView(focusView);
        result.add(generateNode(cardLine, itemLine, position, isFirstLine, view));
        curPos = position + 1;
        while((cpt = page.getItem(curPos)) != null && !(cpt instanceof HeaderItem)){
            // Only the forward walk stops at a loading placeholder, which keeps it out of the
            // focus row.
            if(cpt instanceof LoadingItem){
                break;
            }
            int index = cpt.getParent().getLine();
            int line = cpt.getLine();
            if(index != cardLine || line != itemLine){
                break;
            }
            if(index == cardLine && line == itemLine  ){
                view = getExpandView(blocksView.getViewByPosition(curPos));
                result.add(generateNode(index, line, curPos, isFirstLine, view));
            }
            curPos++;
        }
        return result;
    }

    @Override
    public void onFocusLost(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
        super.onFocusLost(viewGroup, viewHolder);
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
        // Converts the absolute layout position to a position within the card's block; for
        // example, layout position 12 with a block starting at 10 gives 2, reported as pingback
        // position "3".
        int firstLineItemPosition = viewHolder.getLayoutPosition() - mCard.getBlockLayout().getFirstPosition();
        int actionPos = firstLineItemPosition;
        // The bound is the page's item count, not the card's size, so only negative offsets and
        // positions past the page are rejected here.
        if (actionPos < 0 || actionPos >= mCard.getParent().getItemCount()) {
            return;
        }
        // The item itself is looked up by absolute layout position, not by the card-relative
        // offset.
        Item item = mCard.getParent().getItem(viewHolder.getLayoutPosition());
        {
            // The source label is set before the jump, so the playback it starts carries this
            // card's label.
            PlayerSdkManager.getInstance().setPingbackS2(createPingbackS2(mCard, item));
        }
        performClick(viewGroup, actionPos, String.valueOf(actionPos + 1), item);
    }

    /**
     * Uses only the first source entry; returns null when the model or its list is null or empty.
     */
    private EPGData getEpgData(ItemInfoModel infoModel){
        if(infoModel == null){
            return null;
        }
        List<EPGData> epgDataList = infoModel.getSourceItemData();
        if(epgDataList != null && epgDataList.size() > 0){
            return epgDataList.get(0);
        }
        return null;
    }


    /**
     * Returns after logging when the item or its model is null, and does nothing when there is no
     * EPG entry.
     */
    protected void performClick(ViewGroup container, int pos, String itemPingbackPos, Item item) {
        if (item == null || item.getModel()==null) {
            LogUtils.d("onItemClick", "pos=" + pos + ",itemPingbackPos=" + itemPingbackPos + ",actionModel=null");
            return;
        }

        EPGData epgData = getEpgData(item.getModel());
        if(epgData != null){
            // 年龄点击
            if(epgData.kvPairs != null && "age".equals(epgData.kvPairs.functionType)){
                BabelPingback.sendClick("qygkids_home","qygkids_popular","qygkids_info");
                if (!UserManager.getInstance().isLoggedIn()) {
                    HashMap<String,Object> extras = new HashMap<>();
                    extras.put("login_babel_s", BabelPingback.buildParamQuery("qygkids_home","qygkids_popular","qygkids_info"));
                    UserLoginModel lm = UserLoginModel
                            .builder()
                            .showType(UserLoginHelper.LoginShowType.TYPE_H5)
                            .onSuccessAction(1)
                            .jumpH5Map(extras)
                            .epgData(epgData)
                            .build();
                    UserLoginHelper.getInstance().login(container.getContext(), lm);
                }else{
                    goBabyInfoActivity(container.getContext());
                }
            }else if(epgData.kvPairs != null && "true".equals(epgData.kvPairs.vipCardEntranceItem) && !UserManager.getInstance().isLoggedIn()){
                HashMap<String,Object> extras = new HashMap<>();
                extras.put("login_babel_s", BabelPingback.buildParamQuery("qygkids_home","qygkids_vipcard_v5.11.0","qygkids_login"));
                UserLoginModel lm = UserLoginModel
                        .builder()
                        .showType(UserLoginHelper.LoginShowType.TYPE_H5)
                        .onSuccessAction(4)
                        .jumpH5Map(extras)
                        .epgData(epgData)
                        .build();
                UserLoginHelper.getInstance().login(container.getContext(), lm);
                // In this branch the click pingback is sent after the login request, unlike the
                // age branch where it is sent first.
                BabelPingback.sendClick("qygkids_home","qygkids_vipcard_v5.11.0","qygkids_login");
            }else{
                String from = item.getModel().getFrom();
                // With no source tag on the model, the item jumps without a from value.
                if(StringUtils2.isEmpty(from)){
                    JumpAction.jumpItem(epgData,container.getContext());
                }else{
                    JumpAction.jumpItemWithFrom(epgData,container.getContext(),from);
                }
            }
        }
    }

    private void goBabyInfoActivity(Context context){
        // 直接跳转宝宝信息
        JumpAction.navigateTo(context, "/mine/baby_detail");
    }

    /**
     * Logs the item type and returns when the model carries no action.
     */
    private void performClickByAction(ViewGroup container, int pos, String itemPingbackPos, Item item) {
        if (item.getModel().getAction() == null) {
            LogUtils.i(TAG, "performClick exception item.type = ", item.getType());
            return;
        }
        String path = item.getModel().getAction().path;
        if (item.getModel().getAction().forbidenAction) {
        }
    }

    /**
     * Dispatches the model's route with its data, then tries the ad pingback, then marks the model
     * as having run its action.
     */
    private void performClickByRoute(ViewGroup container, int pos, String pingbackPos, Item item) {
        UikitRouter.getInstance().dispatch(container.getContext(), item.getModel().getRoute(), item.getModel().getData());
        postAdPingback(item);

        addBIClickAction(item);
    }

    protected void addBIClickAction(Item item) {
        item.getModel().setDoAction(true);
    }
    /**
     * Hook for subclasses; the base policy wraps the given view unchanged.
     */
    protected View getExpandView(View focusView) {
        return focusView;
    }

    private boolean isRelatedOrTrailer(Object entranceType) {
        return false;
    }
    /**
     * Returns true unless reading the data throws. The ad fields are read only when the action
     * path contains "item_type=ad". A non-empty click-through info without an "adId" field makes
     * intValue throw, so the result is false after logging.
     */
    protected boolean postAdPingback(Item item) {
        try {
            ItemInfoModel itemInfoModel = item.getModel();
            Action action = itemInfoModel.getAction();
            if (action != null && action.path != null && action.path.contains("item_type=ad")) {
                JSONObject jsonObject = itemInfoModel.getData();
                if(jsonObject != null){
                    String clickThroughInfo  = jsonObject.getString("clickThroughInfo");
                    jsonObject.getString("adClickType");
                    LogUtils.d(TAG, "clickthroughtinfo-" + clickThroughInfo);
                    if (!StringUtils2.isEmpty(clickThroughInfo)) {
                        jsonObject.getInteger("adId").intValue();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "performClick ad Exception e.getMessage() = " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
