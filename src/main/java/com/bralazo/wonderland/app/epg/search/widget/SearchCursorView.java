package com.bralazo.wonderland.app.epg.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bralazo.wonderland.lib.share.widget.GalaCursorTextView;

/**
 * The search text typed on the on-screen keyboard, with a blinking cursor. A character that no
 * longer fits the box is refused.
 */
public class SearchCursorView extends GalaCursorTextView {

    public SearchCursorView(Context context) {
        super(context);
    }

    public SearchCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCursor(long periodMs) {
        startCursor((int) periodMs);
    }

    public boolean isDeletable() {
        return isEnabled();
    }

    /** Appends text, unless the box is laid out and the text would no longer fit in it. */
    public boolean appendText(String text) {
        String next = getText().toString() + text;
        int room = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (getWidth() > 0 && getPaint().measureText(next) > room) {
            return false;
        }
        setText(next);
        return true;
    }

    public void delete() {
        CharSequence text = getText();
        if (text.length() > 0) {
            setText(text.subSequence(0, text.length() - 1));
        }
    }

    public void clear() {
        setText("");
    }
}
