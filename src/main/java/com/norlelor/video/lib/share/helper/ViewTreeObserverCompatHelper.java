package com.norlelor.video.lib.share.helper;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * The compat helper of {@link android.view.ViewTreeObserver}.
 *
 */
public class ViewTreeObserverCompatHelper {
    /**
     * Register a callback to be invoked when the view tree is about to be drawn.
     * Has no effect if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener A draw listener
     */
    public static void addOnDrawListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnDrawListener listener) {
        // isAlive is checked first because calls on a dead ViewTreeObserver throw
        // IllegalStateException. OnDrawListener exists from API 16. Below that, the call is
        // skipped and the listener never fires.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.addOnDrawListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when the focus changes. Has no effect
     * if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener An focus listener
     */
    public static void addOnGlobalFocusChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalFocusChangeListener listener) {
        // A null or dead observer is ignored rather than thrown on, so callers need not check the
        // attach state first.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalFocusChangeListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when the global layout state or the
     * visibility of views within the view tree changes. Has no effect if
     * this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener An layout listener
     */
    public static void addOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when the invoked instance is about to be
     * drawn. Has no effect if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener An Draw listener
     */
    public static void addOnPreDrawListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnPreDrawListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when something in the view tree
     * has been scrolled. Has no effect if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener An scrollChanged listener
     */
    public static void addOnScrollChangedListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnScrollChangedListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnScrollChangedListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when the touch mode is switched. Has
     * no effect if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener An touchMode listener
     */
    public static void addOnTouchModeChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnTouchModeChangeListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnTouchModeChangeListener(listener);
        }
    }

    /**
     * Registers a listener which will be notified when the view associated
     * with this {@link ViewTreeObserver} becomes attached or detached from
     * its window.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener an OnWindowAttachListener
     */
    public static void addOnWindowAttachListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnWindowAttachListener listener) {
        // OnWindowAttachListener exists from API 18. Below it the listener is dropped without
        // notice and never fires.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.addOnWindowAttachListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when the view tree window gains or loses window focus.
     * Has no effect if this {@link ViewTreeObserver} is already dead.
     *
     * Unlike {@link android.view.View#addOnAttachStateChangeListener(android.view.View.OnAttachStateChangeListener)} this is not
     * a broadcast from the root of the hierarchy but the result of the propagation
     * of {@link android.view.View#dispatchWindowFocusChanged(boolean)} which may be delayed.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener an OnWindowFocusChangeListener
     */
    public static void addOnWindowFocusChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnWindowFocusChangeListener listener) {
        // OnWindowFocusChangeListener exists from API 18. Below it the call is skipped silently,
        // as with the attach listener.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.addOnWindowFocusChangeListener(listener);
        }
    }

    /**
     * Remove a <code>callback</code> for the event dispatching of this {@link ViewTreeObserver}.
     * Has no effect if this observer is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (Draw).
     */
    public static void removeOnDrawListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnDrawListener listener) {
        // Uses the same API 16 gate as addOnDrawListener, so add and remove stay symmetric on
        // every platform.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnDrawListener(listener);
        }
    }

    /**
     * Remove a focus change listener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (FocusChange).
     */
    public static void removeOnGlobalFocusChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalFocusChangeListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(listener);
        }
    }

    /**
     * Remove a layout listener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (GlobalLayout).
     */
    // remove OnGlobalLayoutListener with "Build.VERSION_CODES"
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // removeOnGlobalLayoutListener exists from API 16. Older platforms only offer the
            // deprecated removeGlobalOnLayoutListener, which removes the same listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * Remove a preDraw listener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (PreDraw).
     */
    public static void removeOnPreDrawListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnPreDrawListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(listener);
        }
    }

    /**
     * Remove a ScrollChanged listener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (ScrollChanged).
     */
    public static void removeOnScrollChangedListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnScrollChangedListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(listener);
        }
    }

    /**
     * Remove an OnTouchModeChangeListener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (TouchModeChange).
     */
    public static void removeOnTouchModeChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnTouchModeChangeListener listener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnTouchModeChangeListener(listener);
        }
    }

    /**
     * Unregisters one of the listener to be notified when a view becomes attached or detached
     * from its window.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener an OnWindowAttachListener
     */
    public static void removeOnWindowAttachListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnWindowAttachListener listener) {
        // Gated on API 18 like the add side. Below it, nothing was registered, so there is nothing
        // to remove.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.removeOnWindowAttachListener(listener);
        }
    }

    /**
     * Remove a window focus change listener from the observer.
     * Has no effect if this ViewTreeObserver is already dead.
     *
     * @param viewTreeObserver The treeObserver of view
     * @param listener listener (WindowFocusChange).
     */
    public static void removeOnWindowFocusChangeListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnWindowFocusChangeListener listener) {
        // Gated on API 18 like addOnWindowFocusChangeListener.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver.removeOnWindowFocusChangeListener(listener);
        }
    }
}
