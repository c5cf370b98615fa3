package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab bar: a row of tab items. Moving the focus onto a tab selects it and turns the pager
 * to that page; a click on a tab is handed on; BACK on a tab other than the one the bar started on
 * moves the focus back to that one.
 */
public class TabBarHost extends LinearLayout {
    private TabAdapter adapter;
    private int currentIndex = -1;
    private int startIndex;
    private OnTurnPageListener turnPageListener;
    private OnTabHostClickListener clickListener;
    private final List<OnTabFocusChangeListener> focusChangeListeners = new ArrayList<>();

    public TabBarHost(Context context) {
        this(context, null);
    }

    /**
     * The bar itself is focusable, so that a next-focus id naming it (the page's and the top bar's)
     * leads here; the focus then goes on to the selected tab.
     */
    public TabBarHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, android.graphics.Rect previouslyFocusedRect) {
        View current = getChildAt(getCurrentChildIndex());
        if (current != null && current.getVisibility() == VISIBLE && current.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public interface OnTurnPageListener {
        void onTurnPage(int position);
    }

    public interface OnTabHostClickListener {
        void onClick(View v);
    }

    public interface OnTabFocusChangeListener {
        void onFocusChange(int index, View itemView, boolean focused);
    }

    public void setOnTurnPageListener(OnTurnPageListener listener) {
        turnPageListener = listener;
    }

    public void setTabHostClickListener(OnTabHostClickListener listener) {
        clickListener = listener;
    }

    public void addFocusChangeListener(OnTabFocusChangeListener listener) {
        focusChangeListeners.add(listener);
    }

    /**
     * Replaces the items with the adapter's and selects the start tab. The item views are made
     * here, so keepFocus only decides whether a tab that had the focus gets it back.
     */
    public void setAdapter(TabAdapter tabAdapter, int startIndex, boolean keepFocus) {
        boolean hadFocus = hasFocus();
        removeAllViews();
        adapter = tabAdapter;
        this.startIndex = Math.max(0, startIndex);
        currentIndex = -1;
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            final int index = i;
            final TabItem item = tabAdapter.getItem(i);
            View view = item.getView();
            if (view == null) {
                continue;
            }
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    item.setFocusState(hasFocus);
                    if (hasFocus) {
                        select(index);
                    }
                    for (OnTabFocusChangeListener listener : focusChangeListeners) {
                        listener.onFocusChange(index, v, hasFocus);
                    }
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            addView(view);
        }
        select(this.startIndex);
        if (hadFocus && keepFocus) {
            requestChildFocus(this.startIndex);
        }
    }

    private void select(int index) {
        if (index == currentIndex || index >= getChildCount()) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (turnPageListener != null) {
            turnPageListener.onTurnPage(index);
        }
    }

    /**
     * Returns true when BACK is used up here: the focus was on another tab than the start tab and
     * goes back to it.
     */
    public boolean onBackpress() {
        if (adapter == null || currentIndex == startIndex || startIndex >= getChildCount()) {
            return false;
        }
        requestChildFocus(startIndex);
        return true;
    }

    public int getCurrentChildIndex() {
        return Math.max(currentIndex, 0);
    }

    public void requestChildFocus(int index) {
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).requestFocus();
        }
    }

    public void hideAllChilds() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void showAllChilds() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
