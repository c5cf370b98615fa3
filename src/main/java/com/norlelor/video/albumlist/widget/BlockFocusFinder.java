package com.norlelor.video.albumlist.widget;

import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the next focusable view inside one container, in a D-pad direction.
 */
public class BlockFocusFinder {
    public enum Alignment {
        LEFT, CENTER
    }

    private static final BlockFocusFinder sInstance = new BlockFocusFinder();

    public static BlockFocusFinder getInstance() {
        return sInstance;
    }

    public View findNextFocus(ViewGroup root, View focused, int direction, Alignment alignment) {
        if (root == null || focused == null) {
            return null;
        }
        return FocusFinder.getInstance().findNextFocus(root, focused, direction);
    }
}
