/*
 * Static helpers that guard View calls behind API-level and window-attachment checks. Posting,
 * animation posting and drawable scheduling all pass through canPostAction first. It allows the
 * call on API 24 and up, when GalaThreadHelper.inMainThread() is true, or when the view is
 * attached; otherwise the action is silently dropped. Removal and unscheduling skip that check.
 * Two ancestor tests walk the parent chain with different rules for a view compared with itself.
 */
package com.norlelor.video.lib.share.helper;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class GalaViewCompatHelper {
    public static void addFocusables(View view, ArrayList<View> outFocusableList, int direction, int focusableMode) {
        if (outFocusableList == null) {
            return;
        }

        if (!(view.isFocusable()))
            return;

        // FOCUSABLES_TOUCH_MODE is tested as a bit flag; when it is set, a view focusable only
        // outside touch mode is left out, while FOCUSABLES_ALL (0) keeps any focusable view.
        if ((focusableMode & View.FOCUSABLES_TOUCH_MODE) == View.FOCUSABLES_TOUCH_MODE
                && !(view.isFocusableInTouchMode())) {
            return;
        }
        outFocusableList.add(view);
    }

    public static boolean canPostAction(@NonNull View view) {
        return Build.VERSION.SDK_INT >= 24
                || GalaThreadHelper.inMainThread()
                || isAttachedToWindow(view);
    }

    public static boolean isAttachedToWindow(View view) {
        if (view == null) {
            return false;
        }

        // API 19 added View.isAttachedToWindow; on older levels a non-null window token counts as
        // attached.
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    public static boolean isDescendantOfAncestor(View descendant, View ancestor) {
        if (descendant == null || ancestor == null) {
            return false;
        }

        // The walk starts at the direct parent, so a view is never its own descendant here.
        for (ViewParent parent = descendant.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }

        return false;
    }

    public static boolean isViewDescendantOf(View child, View parent) {
        // Identity is checked first, so a view passed as both arguments counts as its own
        // descendant.
        if (child == parent) {
            return true;
        }

        final ViewParent theParent = child.getParent();
        // Recursion stops at the first parent that is not a ViewGroup, such as the hierarchy
        // root's parent.
        return (theParent instanceof ViewGroup)
                && isViewDescendantOf((View) theParent, parent);
    }

    public static boolean post(@NonNull View view, Runnable action) {
        // The && short-circuits, so view.post never runs when canPostAction fails, and false is
        // returned.
        return canPostAction(view) && view.post(action);
    }

    public static boolean postDelayed(@NonNull View view, Runnable action, long delayMillis) {
        return canPostAction(view) && view.postDelayed(action, delayMillis);
    }

    public static void postOnAnimation(@NonNull View view, Runnable action) {
        if (canPostAction(view)) {
            ViewCompat.postOnAnimation(view, action);
        }
    }

    public static void postOnAnimationDelayed(@NonNull View view, Runnable action, long delayMillis) {
        if (canPostAction(view)) {
            ViewCompat.postOnAnimationDelayed(view, action, delayMillis);
        }
    }

    public static boolean removeCallbacks(@NonNull View view, Runnable action) {
        return view.removeCallbacks(action);
    }

    public static void scheduleDrawable(@NonNull View view, @NonNull Drawable who, @NonNull Runnable what, long when) {
        if (canPostAction(view)) {
            view.scheduleDrawable(who, what, when);
        }
    }

    public static void unscheduleDrawable(@NonNull View view, @NonNull Drawable who, @NonNull Runnable what) {
        view.unscheduleDrawable(who, what);
    }
}
