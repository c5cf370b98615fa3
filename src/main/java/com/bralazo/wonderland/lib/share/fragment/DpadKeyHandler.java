/*
 * Turns D-pad key events into shake animations on a view, remembering the view seen at the last
 * key-down so that a shake plays only for a repeated or completed press on that same view. Left
 * and right keys call the sideways shake and up and down keys the vertical one, each with a
 * duration argument of 500; other keys and actions are ignored.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.view.KeyEvent;
import android.view.View;

public class DpadKeyHandler {
    /**
     * Set by a key-down on a new view and cleared on every D-pad key-up; both key groups share it.
     */
    private View focusedView;

    /**
     * Left/right D-pad keys shake the view sideways, up/down keys shake it vertically.
     */
    public void handleKeyEvent(KeyEvent event, View view) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The first key-down on a view only records it; a further key-down on the same
                    // view shakes it.
                    if (this.focusedView == null || this.focusedView != view) {
                        this.focusedView = view;
                        return;
                    } else {
                        ViewAnimations.shake(view, 500L);
                        return;
                    }
                } else if (event.getAction() != KeyEvent.ACTION_UP) {
                    return;
                } else {
                    // Shakes on release only if the view matches the one recorded at key-down,
                    // then clears the record: down(A), up(A) shakes A, while down(A), up(B) just
                    // clears.
                    if (!(view == null || view != this.focusedView)) {
                        ViewAnimations.shake(view, 500L);
                    }
                    this.focusedView = null;
                    return;
                }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.focusedView == null || this.focusedView != view) {
                        this.focusedView = view;
                        return;
                    } else {
                        ViewAnimations.shakeVertical(view, 500L);
                        return;
                    }
                } else if (event.getAction() != KeyEvent.ACTION_UP) {
                    return;
                } else {
                    if (!(view == null || view != this.focusedView)) {
                        ViewAnimations.shakeVertical(view, 500L);
                    }
                    this.focusedView = null;
                    return;
                }
            default:
                return;
        }
    }
}
