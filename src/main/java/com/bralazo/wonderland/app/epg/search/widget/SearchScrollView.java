/*
 * Horizontal scroller whose movement comes from its own Scroller rather than from key handling:
 * executeKeyEvent returns false, and positions change only while setCanScroll(true) is in effect.
 * Callers start an animation with smoothScrollBySlow or smoothScrollToSlow, which invalidate the
 * view. computeScroll, which the view system runs while drawing, then steps the Scroller, applies
 * each position through scrollTo and invalidates again until the animation ends. When an animation
 * that was running is found finished, the ScrollListener gets onScrollEnd once for that animation.
 */
package com.bralazo.wonderland.app.epg.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SearchScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        void onScrollEnd();
    }

    private ScrollListener scrollListener;
    /**
     * True if the Scroller reported an active animation on the previous computeScroll, so the
     * frame where it stops can be detected.
     */
    private boolean wasScrolling;

    /**
     * Gates scrollTo. While false, every scrollTo call on this view is ignored, including those
     * made from computeScroll, so animations run without moving the content.
     */
    private boolean canScroll = false;
    private Scroller scroller;

    public SearchScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public SearchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        boolean isScroll = scroller.computeScrollOffset();
        // Running last frame and finished now. The listener is told before the final scrollTo, so
        // getScrollX inside onScrollEnd can still show the previous frame's offset.
        if (wasScrolling && !isScroll) {
            if (scrollListener != null) {
                scrollListener.onScrollEnd();
            }
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        if (isScroll) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        wasScrolling = isScroll;
    }

    public Scroller getScroller() {
        return scroller;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Returns early when no focused view is given, so the base class handling runs only for
     * requests that name one.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        if (focused == null) {
            return;
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * Returning false without calling super turns off the built-in key scrolling in this view.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Starts from the current offset, so dx and dy are relative. For example, at scrollX 100, dx
     * 300 over 500 ms animates to 400; invalidate triggers the first computeScroll.
     */
    public void smoothScrollBySlow(int dx, int dy, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    public void smoothScrollToSlow(int x, int y, int duration) {
        // computeScrollOffset also advances the Scroller. A new scroll starts only when it returns
        // false, meaning no animation is running; during an animation this call does nothing.
        boolean finished = scroller.computeScrollOffset();
        if (!finished) {
            // Converts the absolute target to a delta from the current offset. For example, a
            // target of 600 at scrollX 200 gives dx 400.
            x = x - getScrollX();
            y = y - getScrollY();
            smoothScrollBySlow(x, y, duration);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
