/*
 * Shows a single LoadingItem in a ListLayout as the whole card. getItems returns only that item,
 * parserItems attaches it to this card and sizes it to the model's body height and full parent
 * width, and the layout is told it holds one item.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.item.LoadingItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.List;

/**
 * Loading card for ui page.
 */
public class LoadingCard extends Card<ListLayout> {

    private LoadingItem mItem = new LoadingItem();

    @Override
    public List<Item> getItems() {
        return Collections.singletonList((Item) mItem);
    }

    @Override
    public void parserItems(CardInfoModel mode) {
        super.parserItems(mode);
        if (mItem == null) {
            mItem = new LoadingItem();
        }
        mItem.assignParent(this);
        // The model passed in must be non-null, as its body height is read without a check.
        mItem.setHeight(mode.getBodyH());
        mItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ListLayout createBlockLayout() {
        return new ListLayout();
    }

    @Override
    public void onUpdateBlockLayout(ListLayout layout) {
        layout.setItemCount(1);
    }
}
