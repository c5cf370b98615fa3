/*
 * Adapts a list of CardTab entries into focusable tab views for a BlocksView. The tab look is
 * picked by tabType: a plain text view, a tag layout, or an album layout with a background image
 * and a title. Callers pass tabs through setTabs, which drops tabs whose epg list is empty. The
 * remaining count drives both getCount and the single-row GridLayout from getBlockLayouts. tabType
 * is read by both onCreateViewHolder and onBindViewHolder, so set it before any holder is created.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardTabAdapter extends BlocksView.Adapter<ItemViewHolder> {
    private LayoutInflater inflater;
    private List<CardTab> tabs;
    // 1: text tab, 2: tag tab, 3: album tab with background image
    private int tabType = 1;
    /**
     * Holds at most one layout; getBlockLayouts fills it on first use and reuses it afterward.
     */
    private List<BlockLayout> layouts = new ArrayList(1);

    public CardTabAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a GridLayout whose margins are passed through ResourceHelper.scaleSize, so callers
     * give unscaled values.
     */
    private static GridLayout createGridLayout(int numRows, int itemCount, int verticalMargin, int horizontalMargin) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.setVerticalMargin(ResourceHelper.scaleSize(verticalMargin));
        gridLayout.setHorizontalMargin(ResourceHelper.scaleSize(horizontalMargin));
        gridLayout.setItemCount(itemCount);
        gridLayout.setNumRows(numRows);
        return gridLayout;
    }

    /**
     * The first call creates a one-row grid with margins of 40 and 40; later calls only refresh
     * the item count, so the margins stay as first set. Calling it before setTabs gives a count of
     * 0.
     */
    public List<BlockLayout> getBlockLayouts() {
        if (this.layouts.isEmpty()) {
            GridLayout l = createGridLayout(1, getCount(), 40, 40);
            this.layouts.add(l);
        } else {
            this.layouts.get(0).setItemCount(getCount());
        }
        return this.layouts;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.position = position;
        String title;
        // The view cast in each case matches what onCreateViewHolder inflates for the same
        // tabType; a tabType other than 1, 2 or 3 binds nothing.
        switch (this.tabType) {
            case 1:
                TextView tv = (TextView) viewHolder.itemView;
                title = this.tabs.get(position).kvPairs.name;
                tv.setText(title);
                return;
            case 2:
                TextView tag_text = (TextView) ((RelativeLayout) viewHolder.itemView).findViewById(R.id.tag_text);
                title = this.tabs.get(position).kvPairs.tag_name;
                tag_text.setText(title);
                return;
            case 3:
                LinearLayout layout = (LinearLayout) viewHolder.itemView;
                ImageView bgView = (ImageView) layout.findViewById(R.id.iv_album_bg_view);
                TextView tv_album_title = (TextView) layout.findViewById(R.id.tv_album_title);
                String bg_img = this.tabs.get(position).kvPairs.bg_img;
                String tab_name = this.tabs.get(position).kvPairs.tab_name;
                String imgUrl = BuildUtil.resizeImage(bg_img, "_480_320");
                tv_album_title.setText(tab_name);
                // The corner flags are set on the options object from getTitleInOptions before
                // that object is passed to loadImage, so all four corners are flagged for this
                // load.
                ImageOptionsProvider.getTitleInOptions().setCornerFlags(true, true, true, true);
                ImageLoader.getInstance().loadImage(bgView, imgUrl, ImageOptionsProvider.getTitleInOptions());
                return;
            default:
                return;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        switch (this.tabType) {
            case 1:
                TextView tv = (TextView) this.inflater.inflate(R.layout.tab_scroll_text, parent, false);
                viewHolder = new ItemViewHolder(tv);
                tv.setText("");
                break;
            case 2:
                viewHolder = new ItemViewHolder((RelativeLayout) this.inflater.inflate(R.layout.tab_scroll_tag, parent, false));
                break;
            case 3:
                viewHolder = new ItemViewHolder((LinearLayout) this.inflater.inflate(R.layout.tab_scroll_album, parent, false));
                break;
            // Any tabType other than 1, 2 or 3 yields null instead of a holder.
            default:
                return null;
        }
        viewHolder.itemView.setFocusable(true);
        return viewHolder;
    }

    /**
     * Removes entries from the passed list itself through its iterator, so the caller's list
     * shrinks and must support removal; a null list throws. With tabs A (two epg entries), B
     * (empty epg) and C (one), A and C are kept and getCount returns 2.
     */
    public void setTabs(List<CardTab> tabs) {
        // drop tabs without any EPG entries
        Iterator<CardTab> iterator = tabs.iterator();
        while (iterator.hasNext()) {
            if (CollectionUtils.isListEmpty(iterator.next().epg)) {
                iterator.remove();
            }
        }
        this.tabs = tabs;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public int getCount() {
        List<CardTab> tabs = this.tabs;
        // Returns 0 until setTabs has been called.
        return tabs == null ? 0 : tabs.size();
    }
}
