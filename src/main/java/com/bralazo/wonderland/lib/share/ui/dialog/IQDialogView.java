/*
 * Arranges a dialog vertically, with the content frame created first. The separator and button bar
 * are created only on the first addActionButton call, so a dialog without buttons has none. Each
 * button gets an equal-weight cell, with hidden dividers between cells. A chosen default view
 * takes focus the first time the dialog hands focus to its children.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.ResourceScale;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

/**
 * This is a class for dialog root view.
 * It creates content frame and button bar.
 * You can set content view into content frame,
 * and buttons for the frame.
 */
public class IQDialogView extends LinearLayout {
    private FrameLayout contentFrame;
    private LinearLayout buttonBar;
    /**
     * Consumed once: it is cleared after it takes focus.
     */
    private View defaultFocusView;
    /**
     * Holds only the most recent divider; with three buttons it is the divider before the third.
     */
    private View dividerView;

    public IQDialogView(@NonNull Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        addContentFrame();
    }

    /**
     * Index 0 gets no divider, so dividers fall only between neighboring buttons.
     */
    private void addDivider(int index) {
        if (index > 0) {
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.color_1affffff));

            LayoutParams layoutParams = new LayoutParams(ResourceScale.scaleDimen(1),
                    LayoutParams.MATCH_PARENT);

            buttonBar.addView(view, layoutParams);
            // Stays hidden until contentFocusChange(true) shows it.
            view.setVisibility(View.INVISIBLE);
            dividerView = view;
        }
    }

    private void addContentFrame() {
        contentFrame = new FrameLayout(getContext());
        addView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The separator is a 1 px tall frame in the dialog background color holding a full-width line
     * view; the button bar is added below it.
     */
    private void addButtonBar() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.color_1affffff));

        FrameLayout bar = new FrameLayout(getContext());
        bar.setBackgroundColor(getResources().getColor(R.color.iqui_dialog_background_color));
        bar.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceScale.scaleDimen(1)));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceScale.scaleDimen(1)));

        buttonBar = new LinearLayout(getContext());
        buttonBar.setBackgroundResource(R.drawable.iqui_dialog_operator_bt_bg);
        addView(buttonBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Add button in the dialog button bar.
     * @param button
     */
    public void addActionButton(IQButton button, int index) {
        if (buttonBar == null) {
            addButtonBar();
        }

        // A null button, or one that already has a parent, is skipped, and no divider is added for
        // it.
        if (button != null && button.getParent() == null) {
            addDivider(index);

            // Zero width with weight 1 shares the leftover width equally; two buttons and a 1 px
            // divider in a 900 px bar get about 449 px each.
            LayoutParams layoutParams = new LayoutParams(0, ResourceScale.scaleDimen(120));
            layoutParams.weight = 1;

            FrameLayout self = new FrameLayout(getContext());
            self.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            buttonBar.addView(self, layoutParams);
        }
    }

    /**
     * Add content view that you want.
     * @param contentView
     */
    public void addContentView(View contentView) {
        // Null views and views that already have a parent are ignored.
        if (contentView != null && contentView.getParent() == null) {
            contentFrame.addView(contentView);
        }
    }

    public void contentFocusChange(boolean hasFocus) {
        // Toggles only the divider saved in dividerView; a dialog with fewer than two buttons has
        // none.
        if (dividerView == null) return;

        if (hasFocus) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        // The default view is made focusable and given focus, then cleared, so later requests use
        // the normal search.
        if (defaultFocusView != null && defaultFocusView.getVisibility() == View.VISIBLE) {
            defaultFocusView.setFocusable(true);
            defaultFocusView.setFocusableInTouchMode(true);
            defaultFocusView.requestFocus();
            defaultFocusView = null;
            return true;
        }

        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public void setDefaultFocusView(View view) {
        defaultFocusView = view;
    }

    public void addContentView(View contentView, ViewGroup.LayoutParams layoutParams) {
        if (contentView != null && contentView.getParent() == null) {
            // Missing params become WRAP_CONTENT in both directions.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            contentFrame.addView(contentView, layoutParams);
        }
    }
}
