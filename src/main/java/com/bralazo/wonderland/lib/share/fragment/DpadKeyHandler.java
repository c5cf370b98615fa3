package com.bralazo.wonderland.lib.share.fragment;

import android.view.KeyEvent;
import android.view.View;

public class DpadKeyHandler {
    private View focusedView;

    /**
     * Codes 21/22 are the left/right D-pad keys and 19/20 are up/down. Action 0 is key-down and 1
     * is key-up.
     */
    public void handleKeyEvent(KeyEvent event, View view) {
        switch (event.getKeyCode()) {
            case 21:
            case 22:
                if (event.getAction() == 0) {
                    // The first key-down records the view. A later key-down on that same view
                    // means focus did not move, so the view shakes.
                    if (this.focusedView == null || this.focusedView != view) {
                        this.focusedView = view;
                        return;
                    } else {
                        ViewAnimations.shake(view, 500L);
                        return;
                    }
                } else if (event.getAction() != 1) {
                    return;
                } else {
                    // On key-up the view shakes only if focus is still on the recorded view. The
                    // record is then always cleared, so the next press starts fresh.
                    if (!(view == null || view != this.focusedView)) {
                        ViewAnimations.shake(view, 500L);
                    }
                    this.focusedView = null;
                    return;
                }
            case 19:
            case 20:
                if (event.getAction() == 0) {
                    if (this.focusedView == null || this.focusedView != view) {
                        this.focusedView = view;
                        return;
                    } else {
                        ViewAnimations.shakeVertical(view, 500L);
                        return;
                    }
                } else if (event.getAction() != 1) {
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
