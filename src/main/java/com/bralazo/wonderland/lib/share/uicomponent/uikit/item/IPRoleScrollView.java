/*
 * Shows a horizontally scrolling row of role items built from an EPG list. setView keeps the
 * IPRolePresenter and registers the view through bindData; setAllData then pushes the list into
 * EpgDataAdapter and rebuilds the grid's block layouts. Focus changes go through
 * FocusScaleListener, which scales the focused item to 1.08 and updates the card focus frame
 * before IpRoleViewHolder restyles itself. A click on an item jumps to that item's EPGData through
 * JumpAction.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.EpgDataAdapter;

import java.util.List;

public class IPRoleScrollView extends BaseUikitView<IPRolePresenter>implements IPRoleDataReceiver, View.OnClickListener {

    /**
     * Set in setView and null until then, so onClick does nothing before binding.
     */
    IPRolePresenter presenter;
    private View itemView;
    private List<EPGData> data;
    protected HorizontalGridView mScrollListEpg;
    private EpgDataAdapter adapter;

    public IPRoleScrollView(@NonNull Context context) {
        this(context, null);
    }

    public IPRoleScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPRoleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS lets the grid and its items take focus first; the container
        // takes focus only when no child does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);

        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_ip_scroll_view, this, true);
        mScrollListEpg = itemView.findViewById(R.id.scroll_list_epg);
        mScrollListEpg.setFocusable(true);
        mScrollListEpg.setFocusMode(1);



        adapter = new EpgDataAdapter(getContext());
        mScrollListEpg.setAdapter(adapter);
        // Wrapper order: the scale animation and focus frame run first, then the holder's own
        // updateFocus runs.
        mScrollListEpg.setOnItemFocusChangedListener(new FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
                // Assumes the adapter only creates IpRoleViewHolder; any other holder type throws
                // ClassCastException.
                IpRoleViewHolder epgItemHolder = (IpRoleViewHolder) viewHolder;
                epgItemHolder.updateFocus(hasFocus);
            }
        }, 1.08F, true));

        mScrollListEpg.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
                // Relies on the same holder type as the focus listener above.
                IpRoleViewHolder epgItemHolder = (IpRoleViewHolder) viewHolder;
                EPGData data = epgItemHolder.epgData;
                // A holder without data ignores the click.
                if (data != null) {
                    JumpAction.jumpItem(data, getContext());
                }
            }
        });

    }

    /**
     * Wraps another focus listener: it adds a scale animation, plus focus-frame tags when
     * requestFocus is set, and then delegates.
     */
    public class FocusScaleListener implements BlocksView.OnItemFocusChangedListener {
        private final BlocksView.OnItemFocusChangedListener focusListener;
        private final float focusScale;
        private final boolean requestFocus;

        FocusScaleListener(BlocksView.OnItemFocusChangedListener listener, float scale, boolean requestFocus) {
            this.focusListener = listener;
            this.focusScale = scale;
            this.requestFocus = requestFocus;
        }

        @Override
        public void onItemFocusChanged(ViewGroup gridView, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
            // With requestFocus the focus frame goes round the role, sized by its end scale, once
            // the page has told (posted) the card's own focus, which frames the whole row.
            if (this.requestFocus) {
                final View role = viewHolder.itemView;
                // The tags describe the transition. Gaining focus goes from 1.0 to focusScale
                // (1.08 here); losing focus goes from focusScale back to 1.0.
                role.setTag(R.id.focus_start_scale, hasFocus ? 1.0f : this.focusScale);
                role.setTag(R.id.focus_end_scale, hasFocus ? this.focusScale : 1.0f);
                role.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads role.hasFocus() when the runnable runs, not the hasFocus argument,
                        // so the frame follows the focus state once the current event has been
                        // handled.
                        CardFocusHelper.triggerFoucs(role, role.hasFocus());
                    }
                });
            }
            // Gaining focus animates over 300 ms and losing focus over 200 ms, with no completion
            // callback.
            ViewAnimations.scaleAnimateWithCallback(viewHolder.itemView, hasFocus, this.focusScale, hasFocus ? 300 : 200, false, null);
            // The wrapped listener may be null, in which case only the scaling runs.
            if (this.focusListener != null) {
                this.focusListener.onItemFocusChanged(gridView, viewHolder, hasFocus);
            }

        }
    }

    private void updateUI(List<EPGData> data) {
        // An empty or null list returns early, so the grid keeps its previous items.
        if(data == null || data.size() == 0){
            return;
        }
        adapter.setEpgData(data);
        // Layouts are read after setEpgData so they match the new list; the grid scrolls to the
        // first item before the change is announced.
        mScrollListEpg.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        mScrollListEpg.scrollToTop();
        adapter.notifyDataSetChanged();
    }



    @Override
    protected void setView(IPRolePresenter presenter) {
        this.presenter = presenter;
        presenter.bindData(this);
    }



    @Override
    public void setAllData(List<EPGData> data) {
        this.data = data;
        updateUI(data);
    }

    @Override
    public void updateUI(boolean isIPRoleVisible) {

    }

    @Override
    public void onClick(View v) {
        // When this view is used as a click listener, clicks are forwarded to the presenter once
        // one is bound.
        if(presenter != null){
            presenter.onItemClick(v);
        }
    }
    @Override
    public void updateUI(EPGData data) {

    }
}
