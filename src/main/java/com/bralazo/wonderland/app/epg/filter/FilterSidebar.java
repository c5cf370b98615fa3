/*
 * Vertical list of sidebar items that tracks which child is focused, marks that child as selected
 * and reports changes to a FilterSidebarListener after a delay. When focus moves to another child,
 * updateSelection switches the selected state at once and schedules onSelectedItemChanged for 300
 * ms later and a click pingback for 2 s later. Each new move cancels the pending ones, so during
 * fast scrolling only the item where focus rests is reported. Enter or D-pad center on a focused
 * TextView calls onItemClicked at once. Pending callbacks are dropped when the view is detached.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackConstant;

public class FilterSidebar extends LinearLayout {
    public FilterSidebar(Context context) {
        this(context, null);
    }

    /**
     * -1 means no item has had focus yet; the first focus then marks an item as selected without
     * firing callbacks.
     */
    private int focusPosition = -1;

    private View getChildAtIndex(int index) {
        if (index >= 0 && index <= getChildCount()) {
            return getChildAt(index);
        }
        return null;
    }

    private int positionOfChild(View child) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (child == view) {
                return i;
            }
        }
        return 0;
    }

    private void updateSelection(int oldIndex, int newIndex) {
        View oldItem = getChildAtIndex(oldIndex);
        if (oldItem != null) {
            oldItem.setSelected(false);
        }
        View newItem = getChildAtIndex(newIndex);
        if (newItem != null) {
            newItem.setSelected(true);
        }
        // Callbacks are skipped on the first focus (oldIndex -1) and when both indexes resolve to
        // the same view.
        if(oldItem != newItem && oldIndex != -1){
            scheduleFocusCallback(newItem);
            if(newItem instanceof TextView){
                TextView textView = (TextView) newItem;
                String text = textView.getText().toString();
                // The item's tag, if it is a non-empty String, also produces a babel block
                // pingback.
                schedulePingback(text, newItem.getTag());
            }
        }
    }

    /**
     * Called without a null check, so a listener must be set before Enter can reach a TextView
     * item.
     */
    private void notifyItemClicked(View clickedItem) {
        sidebarListener.onItemClicked(clickedItem);
    }

    private Handler clickHandler = new Handler(Looper.getMainLooper());

    private String rpage = "";
    private void schedulePingback(String text, Object tag){
        // Removing every pending message on this handler keeps only the latest pingback; a
        // separate handler keeps this 2 s timer apart from the 300 ms focus timer.
        clickHandler.removeCallbacksAndMessages(null);
        clickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FilterPingback.sendClickPingback("filter_left", text);
                if(tag instanceof String && !((String) tag).isEmpty()){
                    BabelPingback.sendBlock(rpage, BabelPingbackConstant.getFilterTag((String) tag));
                }
            }
        }, 2000);
    }

    private Handler focusHandler = new Handler(Looper.getMainLooper());

    /**
     * The 300 ms delay collapses a run of focus moves into one onSelectedItemChanged for the final
     * item.
     */
    private void scheduleFocusCallback(View selectedItem) {
        focusHandler.removeCallbacksAndMessages(null);
        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sidebarListener != null) {
                    LogUtils.debug(TAG, "onFocusPositionChanged: trigger callback");
                    sidebarListener.onSelectedItemChanged(selectedItem);
                }
            }
        }, 300L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The key acts on the remembered focusPosition, not on the key's target; the event
                // still goes to super afterwards, so children see it too.
                View focusItem = getChildAtIndex(focusPosition);
                if (focusItem instanceof TextView) {
                    notifyItemClicked(focusItem);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickHandler.removeCallbacksAndMessages(null);
        focusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus returns to the last focused item, or to the first child while none is remembered
        // (-1).
        View focusView = getChildAtIndex(focusPosition);
        if (focusView == null) {
            if (getChildCount() > 0) {
                focusView = getChildAt(0);
            }
        }
        return focusView != null && focusView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int newFocusPosition = positionOfChild(child);
        LogUtils.d(TAG, "requestChildFocus: mFocusPosition=", focusPosition, ", newFocusPosition=", newFocusPosition);
        // positionOfChild gives 0 for a view it cannot find, so such a view counts as the first
        // item.
        if (focusPosition != newFocusPosition) {
            updateSelection(focusPosition, newFocusPosition);
            // Assigned only after updateSelection, which needs the old index to clear the previous
            // item.
            focusPosition = newFocusPosition;
        }
        LogUtils.d(TAG, "requestChildFocus: child: ", (child instanceof TextView ? ((TextView) child).getText() : ""));
    }

    public void setFilterSidebarListener(FilterSidebarListener sidebarListener) {
        this.sidebarListener = sidebarListener;
    }

    private FilterSidebarListener sidebarListener;

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public FilterSidebar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSidebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface FilterSidebarListener {
        void onSelectedItemChanged(View selectedItem);

        void onItemClicked(View clickedItem);
    }

    private static final String TAG = "FilterSidebar";
}
