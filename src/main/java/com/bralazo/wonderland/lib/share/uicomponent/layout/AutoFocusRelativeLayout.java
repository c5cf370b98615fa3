/*
 * A LinearLayout that restores focus on re-entry to the exact descendant that last held focus,
 * which may sit several levels down. When that view is unset or cannot take focus, the default
 * descendant search runs instead.
 */
package com.bralazo.wonderland.lib.share.uicomponent.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AutoFocusRelativeLayout extends LinearLayout {

    /**
     * Focusable by keys but not by touch; descendants get the first chance at focus before the
     * layout itself.
     */
    private void initFocusable() {
        setFocusable(true);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public AutoFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoFocusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusable();
    }
    private View focusedChild = null;

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (focusedChild != null && focusedChild.requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Stores the focused descendant itself rather than the direct child. If that view is later
        // removed or made unfocusable, requestFocus returns false and the default search takes
        // over.
        this.focusedChild = focused;
        super.requestChildFocus(child, focused);
    }
}
