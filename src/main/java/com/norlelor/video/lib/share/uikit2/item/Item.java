package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.Component;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;

/**
 * One cell of a card: its model, its size on screen and the card it belongs to. Its view gets it
 * as the presenter in onBind.
 */
public class Item extends Component implements ItemContract.Presenter {
    protected ItemInfoModel mItemInfoModel;
    protected Card mParent;
    protected String mRpage = "";
    protected String mBlock = "";
    private int mWidth;
    private int mHeight;

    @Override
    public int getType() {
        return mItemInfoModel == null ? -1 : mItemInfoModel.getType();
    }

    public void setModel(ItemInfoModel model) {
        this.mItemInfoModel = model;
        if (model != null) {
            mWidth = model.getW();
            mHeight = model.getH();
            if (model.getPingback() != null) {
                String rpage = model.getPingback().getString("rpage");
                String block = model.getPingback().getString("block");
                mRpage = rpage == null ? mRpage : rpage;
                mBlock = block == null ? mBlock : block;
            }
        }
    }

    @Override
    public ItemInfoModel getModel() {
        return mItemInfoModel;
    }

    public void assignParent(Card card) {
        this.mParent = card;
    }

    public Card getParent() {
        return mParent;
    }

    public Context getContext() {
        return mParent == null ? null : mParent.getContext();
    }

    public int getCardId() {
        return mParent == null || mParent.getModel() == null ? -1 : mParent.getModel().getId();
    }

    public int getCardType() {
        return mParent == null ? -1 : mParent.getType();
    }

    public String getTheme() {
        return mParent == null ? null : mParent.getTheme();
    }

    public String getSkinEndsWith() {
        return mParent == null ? "" : mParent.getSkinEndsWith();
    }

    public boolean isVisible() {
        return mParent != null && mParent.isStart();
    }

    /** Started, and with checkShown also on screen: its page's view is shown. */
    public boolean isVisible(boolean checkShown) {
        if (!isVisible() || !checkShown) {
            return isVisible();
        }
        Page page = mParent.getParent();
        return page != null && page.getRoot() != null && page.getRoot().isShown();
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy() {
    }
}
