/*
 * Grid card with its own action policy. Item clicks go to the base CardActionPolicy, except clicks
 * on holders of view type 5002, which are dropped. Scroll start and stop are first handled by the
 * base policy, then logged, then passed on to each item of this card that implements
 * ItemClickListener, so those items can react while the card scrolls.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.item.Item;

import java.util.List;

/**
 * 首屏GridCard
 */
public class FirstScreenCard extends GridCard {

    /**
     * One policy is created with the card and returned by every getActionPolicy call.
     */
    private ActionPolicy actionPolicy = new FirstScreenActionPolicy(this);

    @Override
    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    @Override
    public int getType() {
        // Fixed card type 6001; each of the sibling first-screen cards returns a different value.
        return 6001;
    }

    private class FirstScreenActionPolicy extends CardActionPolicy {
        public FirstScreenActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            // Clicks on view type 5002 are swallowed here and never reach the base policy.
            if (holder.getItemViewType() != 5002) {
                super.onItemClick(parent, holder);
            }
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            super.onScrollStart(parent);

            LogUtils.d("FirstScreenCard", "onScrollStart.");
            // Items are read from the enclosing card on each event, so items added later are
            // included; an empty list skips the forwarding.
            List<Item> itemList = FirstScreenCard.this.getItems();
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
            LogUtils.d("FirstScreenCard", "onScrollStop.");
            // Same forwarding as onScrollStart, after the base policy has handled the stop.
            List<Item> itemList = FirstScreenCard.this.getItems();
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
