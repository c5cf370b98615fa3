/*
 * Changes how far the scroll view moves to bring a focused child on screen. When scrolling down,
 * the scroll distance gets the bottom margin of the next view that would take focus. Without this
 * change the revealed item would stop flush against the bottom edge instead of showing its margin.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MineScrollView extends ScrollView{

    public MineScrollView(Context context) {
    super(context);
    }

    public MineScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    }

    public MineScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    }

   

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {//滑动到底部
    final int height = getHeight();
    final int screenTop = getScrollY();
    final int screenBottom = screenTop + height;
    // Starts from the ScrollView's own answer and only adds to it.
    int deltaMargin = super.computeScrollDeltaToGetChildRectOnScreen(rect);
    // 找到下个焦点View
    View focusedChild = findFocus();
    // findFocus returns this view itself when the scroll view holds focus; passing null makes
    // FocusFinder search from the start of the container instead.
    if (focusedChild == this) {
    focusedChild = null;
    }
    FocusFinder focusFinder = FocusFinder.getInstance();
    View nextFocusedView = focusFinder.findNextFocus(this,
    focusedChild, View.FOCUS_DOWN);
    // Falls back to the right-hand neighbour for the case where no view lies below, such as the
    // rest of a row.
    if (nextFocusedView == null) {
    nextFocusedView = focusFinder.findNextFocus(this,
    focusedChild, View.FOCUS_RIGHT);
    }
    int nextFocusedViewMarginBottom = 0;
    if(nextFocusedView != null) {
    // The cast assumes the next view's layout params carry margins.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nextFocusedView.getLayoutParams();
    nextFocusedViewMarginBottom = params.bottomMargin;
    }
    // 滑动底部做特殊修正
    if (rect.bottom > screenBottom && rect.top > screenTop) {
    // Applies only when the child rect reaches past the visible bottom and starts below the
    // visible top, which is the downward case; a base delta of 40 with a bottomMargin of 20
    // scrolls 60.
    return deltaMargin + nextFocusedViewMarginBottom;
    }
    return deltaMargin;
    }


}
