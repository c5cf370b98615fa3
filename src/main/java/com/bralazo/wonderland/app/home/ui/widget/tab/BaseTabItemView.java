/*
 * Serves as an abstract base for tab views: it holds the tab's data, an optional separator view
 * and a width-change listener, turns Enter and D-pad center presses into clicks, and offers the
 * title clipped to six width units. Subclasses supply changeFocusState, fill mSeparator if they
 * have one, and call onWidthChange when their size changes. getClipedTitle returns an empty string
 * until init has stored tab data.
 */
package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;

public abstract class BaseTabItemView extends RelativeLayout implements TabFocusable
{
    /**
     * The BITMAP_ codes 2, 1 and 4 are the same keys ImageTabItemView uses for its default,
     * selected and focus images.
     */
    protected static final int BITMAP_DEFAULT = 2;
    protected static final float DEFAULT_SCALE_RATE = 1.08f;
    protected static final int BITMAP_SELECTED = 1;
    protected static final int BITMAP_FOCUS = 4;
    protected static final int ICON_COUNT = 3;
    protected static final int MAX_TITLE_LENGTH = 6;
    protected TabInfoData.TabData.TCont mTabData;
    protected View mSeparator;
    protected WidthChangeListener mWidthChangeListener;
    
    public BaseTabItemView(final Context context) {
        super(context);
    }
    
    public BaseTabItemView(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    public BaseTabItemView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        // Only this constructor makes the view focusable; the one- and two-argument constructors
        // leave focus settings at their defaults.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }
    
    private boolean isSingleByte(final char c) {
        // Uses the default charset, which on Android is UTF-8, so ASCII characters count as
        // single-byte and most CJK characters take three bytes.
        return String.valueOf(c).getBytes().length == 1;
    }
    
    // Cuts the text to the given length, counting single-byte characters as half a character.
    private String ellipsize(final String text, final int maxLength) {
        int i = 0;
        int count = 0;
        float length = 0.0f;
        // Counts UTF-16 chars; count is how many have been consumed when the width reaches the
        // limit.
        while (i < text.length()) {
            ++count;
            if (this.isSingleByte(text.charAt(i))) {
                length = (float)(length + 0.5);
            }
            else {
                ++length;
            }
            if (length >= maxLength) {
                break;
            }
            ++i;
        }
        String substring = text;
        // With maxLength 6, fourteen ASCII letters reach 6.0 after twelve, so the first twelve are
        // kept; seven CJK characters reach 6 after six. Shorter text is returned whole, and no
        // ellipsis mark is added.
        if (!(length < maxLength)) {
            substring = text.substring(0, count);
        }
        return substring;
    }
    
    @Override
    public abstract void changeFocusState(final boolean focused);
    
    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Key-up events for these keys still go to super.
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes the key-down so super never sees it; a held key sends repeated key-downs,
            // each clicking again.
            this.performClick();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }
    
    public String getClipedTitle() {
        if (this.mTabData == null) {
            return "";
        }
        // The literal 6 equals MAX_TITLE_LENGTH.
        return this.ellipsize(this.mTabData.getTitle(), 6);
    }
    
    public TabInfoData.TabData.TCont getTabInfo() {
        return this.mTabData;
    }
    
    @Override
    public void hideSeparator() {
        if (this.mSeparator != null) {
            this.mSeparator.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void init(final TabInfoData.TabData.TCont mTabData) {
        // A null argument keeps any previously stored tab data.
        if (mTabData == null) {
            LogUtils.d("tabbar/BaseTabItemView", "#init, tabData == null");
            return;
        }
        this.mTabData = mTabData;
    }
    
    /**
     * Subclasses call this once their measured width has changed, so the owner can relayout the
     * tab row.
     */
    public void onWidthChange() {
        if (this.mWidthChangeListener != null) {
            this.mWidthChangeListener.onWidthChange();
        }
    }
    
    @Override
    public void setWidthChangeListener(final WidthChangeListener mWidthChangeListener) {
        this.mWidthChangeListener = mWidthChangeListener;
    }
    
    @Override
    public void showSeparator() {
        if (this.mSeparator != null) {
            this.mSeparator.setVisibility(View.VISIBLE);
        }
    }
}
