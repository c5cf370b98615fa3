/*
 * Moves one TabBgView background behind whichever view holds focus in a Context, and slides the
 * other views of that view's line sideways so the enlarged focused view has room. The static
 * onFocusChange finds the helper registered for the view's Context and calls focusView or
 * unfocusView. focusView asks the LineProvider for line nodes and animates their translationX,
 * then moveToLastFocus sizes and places the background. The position is sampled again through
 * Handler messages every moveDelay ms until it stops changing for enough samples, so the
 * background follows layouts and scrolls that are still settling. Scroll changes in the view tree
 * start the same move, and messages 2 and 4 hide the background.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.ViewTreeObserver.OnWindowAttachListener;
import android.view.animation.OvershootInterpolator;

import com.norlelor.video.lib.share.helper.ViewTreeObserverDelegate;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.uicomponent.widget.TabBgView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public class TabBgHelper implements OnScrollChangedListener {
    /**
     * Views carry these tags: focusRectTagKey holds a Boolean that, when true, keeps the
     * background hidden for that view, and layoutPositionTagKey holds the Integer position that is
     * matched against LineNode.position.
     */
    public static final int focusRectTagKey = R.id.focus_rect;
    public static final int layoutPositionTagKey = R.id.layout_position;
    /**
     * One helper per Context, held weakly so the registry does not keep it alive; a later
     * constructor call for the same Context replaces the earlier entry.
     */
    static WeakHashMap<Context, WeakReference<TabBgHelper>> instances = new WeakHashMap<Context, WeakReference<TabBgHelper>>();
    /**
     * Tag under which translateLine stores a view's running translationX animator, so
     * getTranslationX can end it before reading the value.
     */
    private static final int animationTagKey = R.id.animation_x;
    private static boolean debug = false;
    /**
     * Delay in ms between position samples. It is static, so every helper shares it; message 3
     * lowers it to 2 and resetState sets it back to 10.
     */
    private static int moveDelay = 10;
    /**
     * Bounds of the focused view in the coordinates of tabBgView's parent, filled by
     * moveToLastFocus.
     */
    Rect focusRect = new Rect();
    Rect paddingRect = new Rect();
    TabBgView tabBgView;
    /**
     * Each value from 1.0 to 1.1 resizes and repositions the background through updateScale.
     */
    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
    ValueAnimator showAnimator = ValueAnimator.ofFloat(0f, 1.0f);
    Handler handler;
    /**
     * Share of the extra scaled size placed left of and above the focus rect; moveToLastFocus sets
     * both to 0.5, which centres the growth.
     */
    float pivotX, pivotY;
    View focusedView;
    /**
     * Background position from the previous sample; stableFrames counts how many samples in a row
     * found the same position.
     */
    int lastX, lastY;
    int stableFrames;
    /**
     * Last lists returned by the LineProvider. They are reused as long as they hold a node at the
     * requested position.
     */
    private List<LineNode> cachedFocusLines;
    private List<LineNode> cachedUnfocusLines;
    private boolean active;
    /**
     * When true, the next updateFocus does not collect the previous view's line, then sets the
     * flag back to false.
     */
    private boolean skipNextUnfocus;
    private LineProvider lineProvider;
    /**
     * ViewGroup node at the focused position; its translationX is added to the background's x in
     * updatePosition.
     */
    private View focusChildView;
    /**
     * moveToLastFocus stops resampling only when stableFrames reaches both 8 and this value.
     */
    private int minStableFrames = 8;
    /**
     * Background height is this fixed scaled size rather than the focused view's height;
     * focusPaddingX is added on each side of the width.
     */
    private int focusHeight = ResourceHelper.scaleSize(66);
    private int focusPaddingX = ResourceHelper.scaleSize(0);
    /**
     * Message codes: 1 samples the position again, 3 starts a fast follow, 2 hides, and 4 sets
     * active from obj and collapses the background.
     */
    Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case (1): {
                    moveToFocus(false);
                    break;
                }
                case (3): {
                    moveDelay = 2;
                    // arg1 works as a follow time in ms: arg1 = 100 gives 100 / 2 + 2 = 52 stable
                    // samples before following stops.
                    minStableFrames = msg.arg1 / moveDelay + 2;
                    moveToFocus(false);
                    break;
                }
                case (2): {
                    hide();
                    break;
                }
                case (4): {
                    // obj must be a Boolean; a null obj throws when it is unboxed.
                    active = (Boolean) msg.obj;
                    // A high count means that, once the helper is active again, the first
                    // unchanged sample passes both stability thresholds and ends the follow.
                    stableFrames = 100;
                    hide();
                    // Only the LayoutParams are zeroed here, with no requestLayout, so the size
                    // changes at the view's next layout pass.
                    ViewGroup.LayoutParams params = tabBgView.getLayoutParams();
                    params.width = 0;
                    params.height = 0;
                    if (debug) {
                        Log.d("tabbar/TabBgHelper", "forceVisible false");
                    }
                    break;
                }
            }
            return true;
        }
    };

    /**
     * @param tabbgview the view which want to be the focus background view.
     */
    public TabBgHelper(View tabbgview) {
        // The view must be a TabBgView or the cast throws. The Handler is bound to
        // Looper.myLooper(), so the helper has to be built on a thread that has a Looper.
        super();
        tabBgView = (TabBgView) tabbgview;
        instances.put(tabbgview.getContext(), new WeakReference<TabBgHelper>(this));
        attachScrollListener(tabbgview);
        this.handler = new Handler(Looper.myLooper(), messageCallback);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new OvershootInterpolator(3.0f));
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new OvershootInterpolator(3.0f));
        scaleAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float nowFraction = (Float) animation.getAnimatedValue();
                updateScale(nowFraction);
            }
        });
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            public void onAnimationStart(Animator animation) {

            }

        });

    }

    /**
     * Clearing focusedView makes onScrollChanged and moveToLastFocus stop following until the next
     * focusView.
     */
    private void hide() {
        tabBgView.setVisibility(View.INVISIBLE);
        clearFocusAnimation();
        focusedView = null;
    }

    /**
     * groupId不同，或groupId相同而lineIndex不同时，则line有变化
     */
    private boolean isLineChanged(LineNode focused, LineNode unfocused) {
        // Example: both nodes have groupId 5, with lineIndex 2 and 3, so the first check is false
        // and the second one returns true.
        boolean changeLine = focused.groupId != unfocused.groupId;
        if (changeLine) {
            return changeLine;
        }
        if (focused.groupId == unfocused.groupId
            && focused.lineIndex != unfocused.lineIndex) {
            changeLine = true;
        }
        return changeLine;
    }

    /**
     * Restores the default follow timing after a fast follow from message 3.
     */
    private void resetState() {
        minStableFrames = 8;
        moveDelay = 10;
    }

    private void resetUnfocusLines() {
        // Looks up the line of the previously focused view and animates each of its nodes back to
        // translationX 0.
        int layoutPositionOfLastFocusView = getLayoutPosition(focusedView);
        List<LineNode> unfocusLines = getUnfocusLines(layoutPositionOfLastFocusView);
        resetLines(unfocusLines);

    }

    /**
     * Runs a 300 ms overshoot animation of translationX and recycles the node when it ends unless
     * it is pinned. A null view, or from equal to to, starts nothing.
     */
    private void translateLine(final LineNode node, int from, int to) {
        final View view = node.view;
        if (view == null) {
            if (debug) {
                Log.d("tabbar/TabBgHelper", "translateTo expandNode.mView is null");
            }
            return;
        }
        if (from == to) {
            if (debug) {
                Log.d("tabbar/TabBgHelper",
                      "not need to animate nowTranslateX = " + view.getTranslationX());
            }
            return;
        }

        ValueAnimator vA = ObjectAnimator.ofFloat(view, "translationX", from, to);
        vA.setInterpolator(new OvershootInterpolator(3.0f));
        vA.setDuration(300);
        vA.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!node.pinned) {
                    node.recycle();
                }
            }
        });
        view.setTag(animationTagKey, vA);
        vA.start();

    }

    /**
     * Static entry point for focus listeners; views whose Context has no live helper are ignored.
     */
    public static void onFocusChange(View v, boolean hasFocus) {
        TabBgHelper helper = getInstance(v.getContext());
        if (helper == null) {
            return;
        }
        if (hasFocus) {
            helper.focusView(v);
        } else {
            helper.unfocusView(v);
        }
    }

    private void updateScale(float nowFraction) {
        updateLayoutSize(nowFraction);
        updatePosition(nowFraction);
    }

    /**
     * x = left − (scaledWidth − width)·pivotX plus the translations. Example: a 200 px wide rect
     * at fraction 1.1 gives scaledWidth 220, so x = left − 10 and the background grows evenly on
     * both sides; y adds 0.5 to round.
     */
    private void updatePosition(float nowFraction) {
        if (focusedView == null) {
            return;
        }
        int x = (int) (focusRect.left
                - (getScaledWidth(nowFraction) - focusRect.width()) * pivotX
                + focusedView.getTranslationX() + getFocusOffsetX());
        int y = (int) (focusRect.top
                - (getScaledHeight(nowFraction) - focusRect.height()) * pivotY
                + focusedView.getTranslationY() + 0.5F);
        tabBgView.setX(x);
        tabBgView.setY(y);

    }

    /**
     * The node at the focused position goes back to 0, and every other node moves away from it by
     * scaleOffset: higher positions to +offset, lower ones to −offset. A ViewGroup node recomputes
     * scaleOffset from its own width, and the new value carries on to the nodes after it.
     */
    private void moveLines(View focused, int focuseLayoutPosition,
                           List<LineNode> nodes) {
        boolean right = false;
        int scaleOffset = getScaleOffset(focused);
        for (LineNode node : nodes) {
            View view = node.view;
            if (view instanceof ViewGroup) {
                scaleOffset = getScaleOffset(view);
            }
            if (node.position == focuseLayoutPosition) {
                if (debug) {
                    Log.d("tabbar/TabBgHelper", "focus position = " + node.position + " from = "
                          + getTranslationX(view) + " to = 0"
                          + " view = " + view);
                }
                if (view instanceof ViewGroup) {
                    // Remembered so updatePosition can follow this container's translationX.
                    if (focusChildView != view) {
                        focusChildView = view;
                    }
                } else {
                    focusChildView = null;
                }
                translateLine(node, getTranslationX(view), 0);
                continue;
            }

            if (view == null) {
                continue;
            }

            // Nodes after the focused position move right to make room for its growth; earlier
            // ones move left.
            right = node.position > focuseLayoutPosition;
            int from = getTranslationX(view);
            int to = right ? scaleOffset : -scaleOffset;
            if (debug) {

                Log.d("tabbar/TabBgHelper", "unfocus position = " + node.position
                      + " right = "
                      + right + " from = " + from + " to = "
                      + to + " view = " + view);
            }

            translateLine(node, from, to);

        }
    }

    /**
     * Animates each node back to translationX 0. The loop returns at the first node whose view is
     * null, and nodes after it are left as they are.
     */
    private void resetLines(List<LineNode> nodes) {
        if (nodes == null) {
            return;
        }

        for (LineNode node : nodes) {
            if (nodes.size() > 0) {
                View view = node.view;

                if (view == null) {
                    return;
                }
                int from = getTranslationX(view);

                int to = 0;

                if (debug) {
                    Log.d("tabbar/TabBgHelper",
                          "reset from translation x " + from + " position = "
                          + node.position + " view = " + view);
                }

                translateLine(node, from, to);

            }

        }

    }

    /**
     * Runs before focusView assigns focusedView, so focusedView here is still the previous view. A
     * missing position tag gives −10, which resets the previous line. The first nodes of the new
     * and old lists decide whether the old line must be reset; on the same line, moveLines already
     * places those nodes again.
     */
    private void updateFocus(View newFocused) {
        if (lineProvider == null) {
            return;
        }
        int focusPosition = getLayoutPosition(newFocused);
        LineProvider callback = lineProvider;
        if (debug) {
            Log.d("tabbar/TabBgHelper",
                  "layoutPosition = " + focusPosition + " callBack = "
                  + callback);
        }
        if (focusPosition < 0) {
            if (focusedView != null) {
                resetUnfocusLines();

            }
            return;
        }
        List<LineNode> focusLines = getFocusLines(newFocused, focusPosition);
        if (focusLines == null) {
            //未找到对应的line节点,还原非focused Lines
            resetUnfocusLines();
        }
        List<LineNode> unfocusLines = null;
        int lastFocusLayoutPosition;
        if (focusedView != null) {
            if (!skipNextUnfocus) {
                lastFocusLayoutPosition = getLayoutPosition(focusedView);
                unfocusLines = getUnfocusLines(lastFocusLayoutPosition);
            } else {
                skipNextUnfocus = false;
            }
        }
        if (debug) {
            Log.d("tabbar/TabBgHelper", "mUnfocusLines = " + unfocusLines);
            Log.d("tabbar/TabBgHelper", "mFocuseLines = " + focusLines);
        }
        if (focusLines != null && focusLines.size() > 0) {
            boolean changeLine = false;
            if (unfocusLines != null && unfocusLines.size() > 0) {

                changeLine = isLineChanged(focusLines.get(0),
                                           unfocusLines.get(0));
            }
            if (debug) {
                Log.d("tabbar/TabBgHelper",
                      "changeLine = " + changeLine);
            }
            moveLines(newFocused, focusPosition, focusLines);
            if (changeLine) {
                resetLines(unfocusLines);
            }
        }
    }

    /**
     * The shake tags are cleared only when a view animation is attached.
     */
    private void clearFocusAnimation() {
        if (tabBgView.getAnimation() != null) {
            tabBgView.clearAnimation();
            tabBgView.setTag(ViewAnimations.shakeXTag, null);
            tabBgView.setTag(ViewAnimations.shakeYTag, null);
        }

    }

    /**
     * Default shake: 500 ms, x shakiness 3, y shakiness 4.
     */
    public static void show(Context context, int scrollx) {
        showAnimated(context, scrollx, 500, 3, 4);
    }

    /**
     * Does nothing when no helper is registered, nothing is focused, or the focused view's
     * focusRect tag is true.
     */
    public static void showAnimated(Context context, int scrollx,
                                    long duration, float xshakeness, float yshakeness) {
        TabBgHelper helper = getInstance(context);
        if (helper != null && helper.focusedView != null) {
            boolean isFocusPadding = helper.focusedView
                    .getTag(focusRectTagKey) != null
                                     && (Boolean) helper.focusedView
                                             .getTag(focusRectTagKey);
            if (isFocusPadding) {
                return;
            }
            ViewAnimations.translateShake(context, helper.tabBgView, scrollx,
                                          duration, xshakeness, yshakeness);
        }
    }

    /**
     * Forces a running animator to its end value, so translationX is read as final. Ending it also
     * runs translateLine's end listener, which recycles the node unless it is pinned.
     */
    private void endTranslationAnimator(View view) {
        if (view == null) {
            Log.d("tabbar/TabBgHelper", "endTranslationxAnimator view is null");
            return;
        }
        Object vAO = view.getTag(animationTagKey);
        if (vAO != null) {
            Animator tranlationXAnimator = (Animator) vAO;
            if (tranlationXAnimator.isRunning()
                || tranlationXAnimator.isStarted()) {
                tranlationXAnimator.end();
                view.setTag(animationTagKey, null);
                if (debug) {
                    Log.d("tabbar/TabBgHelper",
                          "endTranslationxAnimator animator is forced stop endTranslationX = " + view
                          .getTranslationX() + " vA.endValue = "
                          + ((ObjectAnimator) vAO).getAnimatedValue());
                }
            } else if (debug) {
                Log.d("tabbar/TabBgHelper",
                      "endTranslationxAnimator animator is stoped view translationX"
                      + view.getTranslationX());
            }
        } else if (debug) {
            Log.d("tabbar/TabBgHelper",
                  "endTranslationxAnimator tranlationXAnimator is null");
        }

    }

    /**
     * A cache hit needs any node whose position matches. On a miss the provider is asked with
     * lineStart true, and the first answer also fills the unfocus cache.
     */
    private List<LineNode> getFocusLines(View focusView, int lastLayoutPosition) {

        if (cachedFocusLines != null) {
            for (LineNode node : cachedFocusLines) {
                if (node != null && node.position == lastLayoutPosition) {
                    List<LineNode> unfocusLines = cachedFocusLines;
                    if (debug) {
                        Log.d("tabbar/TabBgHelper", "getCachedFocusLines hit");
                    }
                    return unfocusLines;
                }
            }
        }
        List<LineNode> currentLineViews = lineProvider.getCurrentLineViews(focusView, lastLayoutPosition, true);
        cachedFocusLines = currentLineViews;
        if (cachedUnfocusLines == null) {
            cachedUnfocusLines = currentLineViews;
        }
        return currentLineViews;

    }

    /**
     * Same as getFocusLines but asks with lineStart false, passing focusedView, which is still the
     * previous view when updateFocus calls this.
     */
    private List<LineNode> getUnfocusLines(int lastLayoutPosition) {

        if (cachedUnfocusLines != null && cachedUnfocusLines.size() > 0) {
            if (cachedUnfocusLines != null) {
                for (LineNode node : cachedUnfocusLines) {
                    if (node != null && node.position == lastLayoutPosition) {
                        List<LineNode> unfocusLines = cachedUnfocusLines;
                        if (debug) {
                            Log.d("tabbar/TabBgHelper", "getCachedUnfocusLines hit");
                        }
                        return unfocusLines;
                    }
                }
            }
        }
        List<LineNode> currentLineViews = lineProvider.getCurrentLineViews(focusedView, lastLayoutPosition, false);
        cachedUnfocusLines = currentLineViews;
        return currentLineViews;

    }

    /**
     * Returns the Rect tagged on the focused view, or null; any other tag type throws on the cast.
     */
    private Rect getTaggedPadding() {
        Object pad = focusedView.getTag(R.id.resource_padding);
        Rect taggedPadding = null;
        if (pad != null) {
            taggedPadding = (Rect) pad;
        }
        return taggedPadding;
    }

    private int getFocusOffsetX() {
        return focusChildView != null ? (int) focusChildView.getTranslationX() : 0;
    }

    /**
     * −10 marks a view with no position tag; updateFocus treats any negative value as not in a
     * line.
     */
    private int getLayoutPosition(View view) {
        return view.getTag(layoutPositionTagKey) != null ? (Integer) view
                                                           .getTag(layoutPositionTagKey) : -10;
    }

    /**
     * Null when nothing is registered for this Context or the helper has been collected.
     */
    public static TabBgHelper getInstance(Context context) {
        WeakReference<TabBgHelper> wf = instances.get(context);
        if (wf != null) {
            return wf.get();
        }
        return null;
    }

    /**
     * Rounds an odd result down to even: 1.1 × 67 = 73.7 → 73 → 72.
     */
    private int getScaledHeight(float fraction) {
        int ret = (int) (fraction * focusRect.height());
        if (ret % 2 == 1) {
            ret -= 1;
        }
        return ret;
    }

    /**
     * Example: 1.1 × 201 = 221.1 → 221, plus 0 padding, then down to the even 220.
     */
    private int getScaledWidth(float fraction) {
        int ret = (int) (fraction * focusRect.width()) + focusPaddingX * 2;
        if (ret % 2 == 1) {
            ret -= 1;
        }
        return ret;
    }

    /**
     * Half the width gained by scaling, taken from Float tags or the defaults 1.0 and 1.1: a 200
     * px view gives (1.1 − 1.0) × 200 / 2 = 10.
     */
    private int getScaleOffset(View view) {
        float startScale = 1.0f;
        float endScale = 1.1f;
        if (view.getTag(R.id.focus_start_scale) != null) {
            startScale = (Float) view.getTag(R.id.focus_start_scale);
        }
        if (view.getTag(R.id.focus_end_scale) != null) {
            endScale = (Float) view.getTag(R.id.focus_end_scale);
        }

        if (debug) {
            Log.d("tabbar/TabBgHelper",
                  "startScale = " + startScale + " endScale = " + endScale + " w = " + view
                  .getWidth() + " v = " + view);
        }
        return (int) ((endScale - startScale) * view.getWidth() / 2.0f);
    }

    /**
     * Ends any running animation first, so the value returned is where the view is heading rather
     * than a frame in the middle.
     */
    private int getTranslationX(View view) {
        endTranslationAnimator(view);
        return (int) view.getTranslationX();
    }

    /**
     * Skips the update until a focus rect with width has been measured. Height always stays
     * focusHeight, and requestLayout is called even when nothing changed.
     */
    void updateLayoutSize(float fraction) {
        ViewGroup.LayoutParams lp = tabBgView.getLayoutParams();
        if (focusRect.width() == 0) {
            return;
        }
        int scaledWidth = getScaledWidth(fraction);
        int scaledHeight = focusHeight;
        if (lp.width != scaledWidth || lp.height != scaledHeight) {
            lp.width = scaledWidth;
            lp.height = scaledHeight;
        }
        tabBgView.requestLayout();
    }

    void moveToFocus(boolean visible) {
        moveToLastFocus(visible, false);
    }

    /**
     * 移动焦点到最后一个聚焦的view上
     */
    void moveToLastFocus(boolean visible, boolean ignoreParent) {
        // With no focused view, this hides the background and restores the default timing; a view
        // that has lost focus only hides it.
        if (focusedView == null) {
            hide();
            tabBgView.invalidate();
            resetState();
            return;

        }
        if (!focusedView.hasFocus()) {
            hide();
            if (debug) {
                Log.d("tabbar/TabBgHelper", "move2LastFocus mLastFocus has no focus"
                                            + " visible = " + (tabBgView.getVisibility() != View.INVISIBLE));
            }
            tabBgView.invalidate();
            return;
        }
        try {
            tabBgView.setVisibility(View.INVISIBLE);

            boolean isFocusPadding = focusedView.getTag(focusRectTagKey) != null
                                     && (Boolean) focusedView.getTag(focusRectTagKey);

            // The background drawable is shown only when the view's focusRect tag is not true and
            // ignoreParent is false.
            if (!isFocusPadding && !ignoreParent) {
                Resources res = tabBgView.getResources();

                Drawable focusBg = res.getDrawable(R.drawable.share_tab_bg_focus_new);

                tabBgView.setVisibility(View.VISIBLE);

                tabBgView.setBackgroundDrawable(focusBg);

            } else {
                hide();
            }

            focusedView.getDrawingRect(focusRect);

            scaleAnimator.setDuration(300);

            showAnimator.setDuration(300);

            scaleAnimator.setFloatValues(1.0F, 1.1F);

            ((ViewGroup) tabBgView.getParent()).offsetDescendantRectToMyCoords(
                focusedView, this.focusRect);
            Rect taggedPadding = getTaggedPadding();

            // paddingRect takes the drawable's padding, and a Rect tagged on the focused view
            // overrides it.
            if (tabBgView.getBackground() != null) {
                tabBgView.getBackground().getPadding(paddingRect);
                if (taggedPadding != null) {
                    paddingRect.left = taggedPadding.left;
                    paddingRect.top = taggedPadding.top;
                    paddingRect.right = taggedPadding.right;
                    paddingRect.bottom = taggedPadding.bottom;
                }
            }
            updateLayoutSize(1.0F);
            pivotX = 0.5F;
            pivotY = 0.5F;

            int x = focusRect.left - focusPaddingX;

            // Centres the fixed height on the view: a view 80 px high with focusHeight 66 gives y
            // = top + 7.
            int y = (int) (focusRect.top + (focusedView.getHeight() - focusHeight) * 0.5f);

            tabBgView.setX(x);
            tabBgView.setY(y);
            LogUtils2.d("tabbar/TabBgHelper", "curX =  ", x, ",mLastX = ", lastX);

            // A moved position starts counting again. With the defaults, 8 unchanged samples 10 ms
            // apart end the follow and restore the timing.
            if ((x != this.lastX) || (y != this.lastY)) {
                scheduleMove();
                this.stableFrames = 0;
            } else {
                this.stableFrames += 1;
                if ((this.stableFrames >= 8) && (this.stableFrames >= this.minStableFrames)) {
                    resetState();
                } else {
                    scheduleMove();
                }
            }
            this.lastX = x;
            this.lastY = y;

        } catch (Exception e) {

            LogUtils2.e("tabbar/TabBgHelper", "view recycled move2LastFocus: ", e);
        }
    }

    /**
     * Only while active; removing the pending message first keeps at most one sample queued.
     */
    void scheduleMove() {
        if (active) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, moveDelay);
        }
    }

    public void focusView(View view) {
        // Cancels a hide posted by unfocusView, so moving focus between views does not leave the
        // background hidden.
        handler.removeMessages(2);
        boolean visible = focusedView != view || View.INVISIBLE == tabBgView.getVisibility();
        if (focusedView != null && focusedView.isFocused() && view.isFocused()) {
            visible = true;
        }
        // Must run before focusedView is replaced, because updateFocus uses the old value as the
        // previous line.
        updateFocus(view);
        focusedView = view;
        active = true;
        clearFocusAnimation();
        moveToFocus(visible);
    }

    public void unfocusView(View view) {
        // The hide is posted, not run, so a focusView that runs before the message is handled
        // removes it.
        if (focusedView == view) {
            handler.sendEmptyMessageDelayed(2, 0);
        }
    }

    protected void attachScrollListener(View view) {
        if (view == null) {
            return;
        }
        final ViewTreeObserverDelegate delegate = new ViewTreeObserverDelegate(
            view);
        // On API 18 and later, both listeners are removed when the window detaches; on older
        // versions they stay registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            delegate.addOnWindowAttachListener(new OnWindowAttachListener() {
                public void onWindowAttached() {
                }

                public void onWindowDetached() {
                    Log.d("tabbar/TabBgHelper", "onWindowDetached() called "
                          + " ");
                    delegate.removeOnWindowAttachListener(this);
                    delegate.removeOnScrollChangedListener(TabBgHelper.this);
                }
            });
        }
        delegate.addOnScrollChangedListener(this);
    }

    /**
     * 禁止跟随
     */
    public void disable() {
        if (focusedView != null) {
            handler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessageAtFrontOfQueue(msg);
            scaleAnimator.end();

            moveToLastFocus(false, true);
        }
        if (debug) {
            Log.d("tabbar/TabBgHelper", "disableFocusVisible visible");
        }
    }

    /**
     * Empty AnimatorListener, so callers override only the callbacks they need.
     */
    public static class SimpleAnimatorListener implements AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

    }

    @Override
    public void onScrollChanged() {
        // While inactive, each scroll calls disable, which acts only when a view is still focused.
        if (focusedView == null || !active) {
            if (!active) {
                if (debug) {
                    Log.d("tabbar/TabBgHelper", "disable scroll");
                }
                disable();
            }
            return;
        }
        if (debug) {
            Log.d("tabbar/TabBgHelper", "onScrollChanged");
        }
        if (focusedView.hasFocus()) {
            moveToFocus(false);
        } else {
            hide();
        }
    }

    /**
     * One view in a line: groupId and lineIndex identify the line, position is matched against
     * layout positions, and pinned keeps the node from being recycled after its translation ends.
     */
    public static class LineNode {
        public View view;
        public int groupId;
        public int lineIndex;
        public int position;

        public boolean pinned;

        private static final Object poolLock = new Object();

        private static LineNode pool;
        private static int poolSize;

        /**
         * Clears every field except pinned. Under poolLock, up to 20 recycled nodes are counted;
         * past that, nodes are not pooled.
         */
        public void recycle() {
            view = null;
            groupId = 0;
            lineIndex = 0;
            position = 0;
            synchronized (poolLock) {
                if (poolSize < 20) {
                    if (debug) {
                        Log.d("tabbar/TabBgHelper", "pool recycle is hit");
                    }
                    pool = this;
                    poolSize++;
                }
            }
        }
    }

    public interface LineProvider {
        /**
         * lineStart is true for the newly focused view and false for the previous one; a null
         * return makes updateFocus reset the previous line.
         */
        List<LineNode> getCurrentLineViews(View v, int position, boolean lineStart);
    }

}
