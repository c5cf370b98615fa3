/*
 * Single-row horizontal grid of tabs for one TagRow. Only a TabAdapter is accepted; setAdapter
 * installs it with one single-row GridLayout sized to the row's tag count. Clicks go first through
 * an internal listener that moves the highlight and then through the listener given to
 * setOnItemClickListener, so outside code cannot replace the highlight step. TabAdapter binds each
 * Tag's text and value into a TabViewHolder, marks the tab at selectedPosition as selected, and
 * scales tabs on focus through FocusScaleListener.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.data.TagRow;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.Collections;
import java.util.List;

public class HorizontalTabView extends HorizontalGridView {
    private BlocksView.OnItemClickListener itemClickListener;

    public HorizontalTabView(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        // super is used here because this class's own setOnItemClickListener only stores the outer
        // listener.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder item) {
                HorizontalTabView.this.setSelectedPosition(item.getLayoutPosition());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, item);
                }
            }
        });
        setFocusMode(0);
        setFocusLoop(View.FOCUS_RIGHT);
        setFocusLeaveForbidden(View.FOCUS_RIGHT);
        // Turning clipping off lets a tab scaled by focus draw past its own bounds and into the
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public synchronized void setAdapter(Adapter adapter) {
        // Any other adapter type is rejected before anything is installed.
        if (!(adapter instanceof TabAdapter)) {
            throw new IllegalStateException("only HorizontalButtonAdapter can be used");
        }
        super.setAdapter(adapter);
        // The layout's item count is fixed from getCount at this call.
        getLayoutManager().setLayouts(((TabAdapter) adapter).buildLayouts(ResourceHelper.scaleSize(20)));
    }

    @Override
    public void setOnItemClickListener(BlocksView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Casts getAdapter, so setAdapter must have run first; passing the current position does
     * nothing.
     */
    public void setSelectedPosition(int position) {
        TabAdapter buttonAdapter = (TabAdapter) getAdapter();
        buttonAdapter.updateSelection(position);
    }

    public HorizontalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public HorizontalTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Adapter for one TagRow. selectedPosition is the highlighted tab, and every tab gets the
     * focus scale listener.
     */
    public static class TabAdapter extends Adapter<TabViewHolder> {
        private LayoutInflater inflater;
        private int selectedPosition;
        private HorizontalTabView.FocusScaleListener focusListener;
        private final TagRow tagRow;

        TabAdapter(TagRow tagRow, int defaultSelectedPosition) {
            this.tagRow = tagRow;
            this.selectedPosition = defaultSelectedPosition;
            this.focusListener = new FocusScaleListener();
        }

        /**
         * One GridLayout with one row holds every tag; setAdapter passes scaleSize(20) as the
         * margin.
         */
        List<BlockLayout> buildLayouts(int verticalMargin) {
            BlockLayout layout = new GridLayout();
            layout.setNumRows(1);
            layout.setItemCount(getCount());
            layout.setVerticalMargin(verticalMargin);
            return Collections.singletonList(layout);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            TagRow.Tag tag = tagRow.list.get(position);
            holder.titleView.setText(tag.showName);
            holder.value = tag.value;
            // A recycled view may still be selected from an earlier position, so a selected view
            // is cleared unless it is at selectedPosition and the view at selectedPosition is set;
            // only that tab shows as selected.
            if (holder.titleView.isSelected()) {
                if (position != selectedPosition) {
                    holder.titleView.setSelected(false);
                }
            }
            if (!holder.titleView.isSelected()) {
                if (position == selectedPosition) {
                    holder.titleView.setSelected(true);
                }
            }
        }

        @Override
        public int getCount() {
            // A null row or tag list gives zero tabs.
            return tagRow == null || tagRow.list == null ? 0 : tagRow.list.size();
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once from the first parent's context and reused for later
            // tabs.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(R.layout.epg_filter_tab_text, parent, false);
            TabViewHolder viewHolder = new TabViewHolder(view);
            // The tab's item view takes the focus (the list makes it clickable), so the zoom listens there.
            view.setOnFocusChangeListener(focusListener);
            return viewHolder;
        }

        public void updateSelection(int position) {
            // Rebinds every tab only on a real change; moving from 2 to 3 rebinds so that tab 2
            // loses its selected state and tab 3 gains it.
            if (selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    static class TabViewHolder extends BlocksView.ViewHolder {
        /**
         * The tag's value, read by the click handler in FilterButtonContainer to update the row's
         * selectedValue.
         */
        String value;
        TextView titleView;

        TabViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.epg_filter_button);
        }
    }

    static class FocusScaleListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Passes the focus state and a factor of 1.1 to ViewAnimations.pulseScaled for the
            // tab's item view.
            ViewAnimations.pulseScaled(v, hasFocus, 1.1F);
        }
    }
}
