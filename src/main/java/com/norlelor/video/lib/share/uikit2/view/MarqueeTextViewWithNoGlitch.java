package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One line of text that scrolls (marquee) while selected.
 */
public class MarqueeTextViewWithNoGlitch extends TextView {
    public MarqueeTextViewWithNoGlitch(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setMarqueeText(String text) {
        setText(text);
    }

    public void setMarqueeTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
