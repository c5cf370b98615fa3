package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;

import com.bralazo.wonderland.lib.share.R;
import com.norlelor.video.lib.share.uikit2.view.FocusView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Moves a screen's focus frame (its FocusView) onto the focused item. One helper per screen,
 * found by the screen's Context; item views report focus changes through triggerFoucs.
 */
public class CardFocusHelper {
    /** View tag: Boolean.TRUE when the frame must jump to the view without animating. */
    public static final int KeyNotAnim = R.id.not_anim;
    /** View tag: the item's position in its list. */
    public static final int LAYOUT_POSITION = R.id.layout_position;
    /** View tag: pixels to add to the frame's height. */
    public static final int ItemDeltaHigh = R.id.item_delta_high;

    private static final WeakHashMap<Context, CardFocusHelper> sHelpers = new WeakHashMap<Context, CardFocusHelper>();

    private final View mFocusView;
    private View mTarget;
    private int mVersion = 1;
    private CurrentLineViewsCallback mCurrentLineViewsCallback;

    /**
     * The views of the focused item's line, so the frame can cover them together.
     */
    public interface CurrentLineViewsCallback {
        List<ExpandNode> getCurrentLineViews(View focusView, int position, boolean isFirstLine);
    }

    /**
     * One view of a line of items.
     */
    public static class ExpandNode {
        public View mView;
        public int cardLine;
        public int itemLine;
        public int layoutPosition;
        public boolean focus;

        public static ExpandNode obtain() {
            return new ExpandNode();
        }
    }

    /** Keeps the frame round its view while the view moves (the list scrolls or lays out again, its zoom runs). */
    private final ViewTreeObserver.OnPreDrawListener mFollowTarget = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mTarget != null && mTarget.isAttachedToWindow() && ((FocusView) mFocusView).isFrameVisible()) {
                showFrame(mTarget);
            }
            return true;
        }
    };

    /** Keeps the helper found by its Context only while its focus view is in a window, so a finished screen is not held. */
    private final View.OnAttachStateChangeListener mRegistration = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!sHelpers.containsKey(v.getContext())) {
                sHelpers.put(v.getContext(), CardFocusHelper.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (sHelpers.get(v.getContext()) == CardFocusHelper.this) {
                sHelpers.remove(v.getContext());
            }
        }
    };

    /** Hides the frame once the framed view no longer holds the focus (its panel hidden, focus gone to a view that frames nothing). */
    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusWatcher = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (mTarget != null && !mTarget.hasFocus()) {
                mTarget = null;
                hideFrame();
            }
        }
    };

    public CardFocusHelper(View focusView) {
        this.mFocusView = focusView;
        if (focusView != null) {
            sHelpers.put(focusView.getContext(), this);
            focusView.addOnAttachStateChangeListener(mRegistration);
            focusView.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusWatcher);
        }
        if (focusView instanceof FocusView) {
            focusView.getViewTreeObserver().addOnPreDrawListener(mFollowTarget);
        }
    }

    public static CardFocusHelper get(Context context) {
        return context == null ? null : sHelpers.get(context);
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public int getVersion() {
        return mVersion;
    }

    public View getFocusView() {
        return mFocusView;
    }

    public View getTarget() {
        return mTarget;
    }

    public void destroy() {
        if (mFocusView != null) {
            mFocusView.removeOnAttachStateChangeListener(mRegistration);
            mFocusView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
            mFocusView.getViewTreeObserver().removeOnPreDrawListener(mFollowTarget);
        }
        if (mFocusView != null && sHelpers.get(mFocusView.getContext()) == this) {
            sHelpers.remove(mFocusView.getContext());
        }
        mTarget = null;
        mCurrentLineViewsCallback = null;
    }

    public static void setCurrentLineViewsCallback(Context context, CurrentLineViewsCallback callback) {
        CardFocusHelper helper = get(context);
        if (helper != null) {
            helper.mCurrentLineViewsCallback = callback;
        }
    }

    public CurrentLineViewsCallback getCurrentLineViewsCallback() {
        return mCurrentLineViewsCallback;
    }

    /**
     * Frames v when it gains focus, hides the frame when the framed view loses it.
     */
    public static void triggerFoucs(View v, boolean hasFocus) {
        if (v == null) {
            return;
        }
        CardFocusHelper helper = get(v.getContext());
        if (helper != null) {
            helper.onFocusChanged(v, hasFocus);
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            mTarget = v;
            showFrame(v);
        } else if (mTarget == v) {
            mTarget = null;
            hideFrame();
        }
    }

    /**
     * The frame goes round the view as it shows once its zoom ends: its rect on screen, grown by
     * its end scale about its pivot. The zoom of the views that hold a zooming view (a row zoomed
     * round its focused item) sizes it on screen too.
     */
    private void showFrame(View v) {
        if (!(mFocusView instanceof FocusView)) {
            if (mFocusView != null) {
                mFocusView.setVisibility(View.VISIBLE);
            }
            return;
        }
        int[] target = new int[2];
        int[] frame = new int[2];
        v.getLocationInWindow(target);
        mFocusView.getLocationInWindow(frame);
        float scale = 1.0f;
        Object endScale = v.getTag(R.id.focus_end_scale);
        if (endScale instanceof Float) {
            scale = (Float) endScale;
        }
        float outerX = 1.0f;
        float outerY = 1.0f;
        // A view that keeps its size (end scale 1.0, such as the place held for a window drawn
        // elsewhere) is framed at its own box.
        for (ViewParent parent = v.getParent(); scale != 1.0f && parent instanceof View; parent = parent.getParent()) {
            outerX *= ((View) parent).getScaleX();
            outerY *= ((View) parent).getScaleY();
        }
        float width = v.getWidth() * outerX;
        float height = v.getHeight();
        Object delta = v.getTag(ItemDeltaHigh);
        if (delta instanceof Integer) {
            height += (Integer) delta;
        }
        height *= outerY;
        float pivotX = v.getPivotX() * outerX;
        float pivotY = v.getPivotY() * outerY;
        // getLocationInWindow already holds the view's current zoom about its pivot; start from
        // its unzoomed box.
        float left = target[0] - frame[0] + pivotX * (v.getScaleX() - 1) - pivotX * (scale - 1);
        float top = target[1] - frame[1] + pivotY * (v.getScaleY() - 1) - pivotY * (scale - 1);
        Rect rect = new Rect(Math.round(left), Math.round(top), Math.round(left + width * scale), Math.round(top + height * scale));
        mFocusView.setVisibility(View.VISIBLE);
        if (!((FocusView) mFocusView).isFrameVisible() || !rect.equals(((FocusView) mFocusView).getFocusRect())) {
            ((FocusView) mFocusView).setFocusRect(rect);
        }
    }

    private void hideFrame() {
        if (mFocusView instanceof FocusView) {
            ((FocusView) mFocusView).hideFrame();
        } else if (mFocusView != null) {
            mFocusView.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean isVisible(Context context) {
        CardFocusHelper helper = get(context);
        if (helper == null || helper.mFocusView == null) {
            return false;
        }
        if (helper.mFocusView instanceof FocusView) {
            return ((FocusView) helper.mFocusView).isFrameVisible();
        }
        return helper.mFocusView.getVisibility() == View.VISIBLE;
    }

    public static void forceInvisible(Context context) {
        CardFocusHelper helper = get(context);
        if (helper != null) {
            helper.hideFrame();
        }
    }

    public static void edgeEffect(Context context, int direction) {
        edgeEffect(context, direction, 500L, 3.0f, 4.0f);
    }

    /**
     * Shakes the frame toward the edge the focus hit: offset pixels, repeated scale times, over
     * duration ms.
     */
    public static void edgeEffect(Context context, int direction, long duration, float scale, float offset) {
        CardFocusHelper helper = get(context);
        if (helper == null || helper.mFocusView == null || !isVisible(context)) {
            return;
        }
        float dx = direction == View.FOCUS_LEFT ? -offset : direction == View.FOCUS_RIGHT ? offset : 0;
        float dy = direction == View.FOCUS_UP ? -offset : direction == View.FOCUS_DOWN ? offset : 0;
        TranslateAnimation shake = new TranslateAnimation(0, dx, 0, dy);
        shake.setDuration(Math.max(1L, (long) (duration / Math.max(1f, scale))));
        shake.setRepeatMode(TranslateAnimation.REVERSE);
        shake.setRepeatCount(Math.max(1, (int) scale));
        helper.mFocusView.startAnimation(shake);
    }

    /**
     * The views of the line holding the focused view, from the callback the page set.
     */
    public List<ExpandNode> getCurrentLineViews(View focusView, int position, boolean isFirstLine) {
        if (mCurrentLineViewsCallback == null) {
            return new ArrayList<ExpandNode>();
        }
        List<ExpandNode> nodes = mCurrentLineViewsCallback.getCurrentLineViews(focusView, position, isFirstLine);
        return nodes == null ? new ArrayList<ExpandNode>() : nodes;
    }
}
