/*
 * LinearLayout that remembers which direct child last held focus inside it. When focus enters the
 * layout again, it hands focus back to that child. If no child is recorded or the child refuses
 * focus, it falls back to the normal descendant search.
 */
package com.bralazo.wonderland.lib.share.uicomponent.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AutoFocusLinearLayout extends LinearLayout {

    /**
     * The layout is focusable only through key navigation, and its descendants are offered focus
     * first, so the layout takes focus itself only when no child can.
     */
    private void initFocusable() {
        setFocusable(true);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public AutoFocusLinearLayout(Context context) {
        this(context, null);
    }

    public AutoFocusLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFocusLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusable();
    }

    private View focusedChild;

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (focusedChild != null && focusedChild.requestFocus()) {
            return true;
        }

        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The child argument is the direct child that contains the newly focused view, so focus
        // deep inside it still restores to that child.
        this.focusedChild = child;
        super.requestChildFocus(child, focused);
    }
}
