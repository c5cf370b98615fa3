/*
 * Lays out a card's items in a RectLayout after sorting them by model position. parserItems lets
 * the base class build the items, then sorts them in ascending order of position. The layout's
 * item count follows the size of the resulting list.
 */
package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.albumlist.layout.RectLayout;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RectCard extends Card<RectLayout> {

    private static Comparator<Item> sComparator = new Comparator<Item>() {
        @Override
        public int compare(Item left, Item right) {
            // Any pair involving a null item or a null model compares as equal instead of
            // throwing.
            if (left == null || left.getModel() == null || right == null || right.getModel() == null) {
                return 0;
            }
            int leftPos = left.getModel().getPosition();
            int rightPos = right.getModel().getPosition();
            if (leftPos - rightPos == 0) {
                return 0;
            }
            return leftPos - rightPos < 0 ? -1 : 1;
        }
    };

    private void sortItems() {
        Collections.sort(mItems, sComparator);
    }

    @Override
    public void parserItems(CardInfoModel mode) {
        super.parserItems(mode);
        sortItems();
    }

    @Override
    public RectLayout createBlockLayout() {
        return new RectLayout();
    }

    @Override
    public void onUpdateBlockLayout(RectLayout layout) {
        List<Item> mItems = this.mItems;
        // A null list reports zero items.
        layout.setItemCount(mItems != null ? mItems.size() : 0);
    }
}
