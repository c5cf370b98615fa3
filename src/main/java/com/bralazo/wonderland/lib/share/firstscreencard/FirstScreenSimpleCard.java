/*
 * Grid card of type 6004 with its own action policy, which leaves item clicks entirely to the base
 * CardActionPolicy. On scroll start and stop the base policy runs first, then the event goes to
 * each item of this card that implements ItemClickListener. Unlike the sibling first-screen cards,
 * it writes no log line.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.item.Item;

import java.util.List;

/**
 * 首屏SimpleCard
 */
public class FirstScreenSimpleCard extends GridCard {


    /**
     * Created with the card and returned by every getActionPolicy call.
     */
    private ActionPolicy actionPolicy = new SimpleActionPolicy(this);

    @Override
    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    @Override
    public int getType() {
        return 6004;
    }

    private class SimpleActionPolicy extends CardActionPolicy {
        public SimpleActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            // Pure pass-through: no view type is filtered, unlike the cards that drop type 5002 or
            // 5013.
            super.onItemClick(parent, holder);
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            super.onScrollStart(parent);

            // Items are fetched from the enclosing card at each scroll event, so the current item
            // list is always used.
            List<Item> itemList = FirstScreenSimpleCard.this.getItems();
            if (!ListUtils.isEmpty(itemList)) {
                for (Item item : itemList) {
                    if (item instanceof ItemClickListener) {
                        ((ItemClickListener) item).onScrollStart(parent);
                    }
                }
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
            // Mirrors onScrollStart for the stop event, again after the base policy.
            List<Item> itemList = FirstScreenSimpleCard.this.getItems();
            if (!ListUtils.isEmpty(itemList)) {
                for (Item item : itemList) {
                    if (item instanceof ItemClickListener) {
                        ((ItemClickListener) item).onScrollStop(parent);
                    }
                }
            }
        }
    }
}
