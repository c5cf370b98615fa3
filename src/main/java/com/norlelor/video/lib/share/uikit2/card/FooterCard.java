/*
 * Shows exactly one BottomItem in a ListLayout. getItems always returns that single item,
 * parserItems attaches it to this card and sizes it to the model's body height and the full parent
 * width, and onUpdateBlockLayout reports one item to match.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.lib.share.uikit2.item.BottomItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.List;

/**
 * Bottom card for UI page.
 */
public class FooterCard extends Card<ListLayout> {

    private BottomItem mItem = new BottomItem();

    @Override
    public List<Item> getItems() {
        return Collections.singletonList((Item)mItem);
    }

    @Override
    public void parserItems(CardInfoModel mode) {
        super.parserItems(mode);
        if (mItem == null) {
            mItem = new BottomItem();
        }
        mItem.assignParent(this);
        // The model passed in must be non-null, because its body height is read here without a
        // check.
        mItem.setHeight(mode.getBodyH());
        mItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ListLayout createBlockLayout() {
        return new ListLayout();
    }

    @Override
    public void onUpdateBlockLayout(ListLayout layout) {
        // Fixed at one because getItems always returns the singleton.
        layout.setItemCount(1);
    }
}
