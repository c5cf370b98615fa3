/*
 * Relative layout that gives one key listener first look at each key event dispatched to it. If
 * the listener returns true, the event stops there; otherwise normal dispatch to the children
 * continues.
 */
package com.bralazo.wonderland.app.epg.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BlockKeyEventRelativeLayout extends RelativeLayout {

    /**
     * Held here instead of by the base View, so it is consulted only from dispatchKeyEvent; null
     * means no interception.
     */
    private View.OnKeyListener keyListener;

    public BlockKeyEventRelativeLayout(Context context) {
        super(context);
    }

    public BlockKeyEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockKeyEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key code passed is the event's own code, and the view passed is this layout.
        if (keyListener != null
                && keyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does not call super, so the base View never sees this listener; a later call replaces the
     * earlier one, and null clears it.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        keyListener = listener;
    }
}
