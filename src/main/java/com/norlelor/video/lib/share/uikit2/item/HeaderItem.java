package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.uikit2.contract.HeaderContract;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.TextCanvas;

/**
 * The title line above a card's items; it spans the page's width, at the header height of the card
 * model.
 */
public class HeaderItem extends Item implements HeaderContract.Presenter {
    private HeaderContract.View mView;
    private TextCanvas mTips;

    @Override
    public int getType() {
        return 2006;
    }

    @Override
    public void setView(HeaderContract.View view) {
        this.mView = view;
    }

    public HeaderContract.View getView() {
        return mView;
    }

    public void setTips(TextCanvas tips) {
        this.mTips = tips;
    }

    @Override
    public TextCanvas getTips() {
        return mTips;
    }

    @Override
    public CardInfoModel getCardInfoModel() {
        return getParent() == null ? null : getParent().getModel();
    }
}
