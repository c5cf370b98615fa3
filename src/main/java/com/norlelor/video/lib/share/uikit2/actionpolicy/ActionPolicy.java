package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.core.BinderViewHolder;

import java.util.List;

/**
 * What a page, card or user does on the list's events: clicks, focus, attach/detach, scrolling,
 * layout. Every method does nothing by default.
 */
public class ActionPolicy implements CardFocusHelper.CurrentLineViewsCallback {

    public BlocksView cast(ViewGroup viewGroup) {
        return (BlocksView) viewGroup;
    }

    public BinderViewHolder cast(BlocksView.ViewHolder viewHolder) {
        return (BinderViewHolder) viewHolder;
    }

    public void onScroll(ViewGroup parent, int dy) {
    }

    public void onScrollSync(ViewGroup parent, int dy) {
    }

    public void onScrollStart(ViewGroup parent) {
    }

    public void onScrollStop(ViewGroup parent) {
    }

    public void onViewAttachedToWindow(View view) {
    }

    public void onViewDetachedFromWindow(View view) {
    }

    public void onFirstLayout(ViewGroup parent) {
    }

    public void onLayoutFinished(ViewGroup parent) {
    }

    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
    }

    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
    }

    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    /**
     * A view to move focus to instead of the one found, or null to keep it.
     */
    public View onFocusSearch(ViewGroup parent, View focused, View result, int direction) {
        return null;
    }

    @Override
    public List<CardFocusHelper.ExpandNode> getCurrentLineViews(View focusView, int position, boolean isFirstLine) {
        return null;
    }

    public void onItemAnimatorStart(ViewGroup parent) {
    }

    public void onItemAnimatorFinished(ViewGroup parent) {
    }

    public void onMoveToTheBorder(ViewGroup parent, View focused, int direction) {
    }
}
