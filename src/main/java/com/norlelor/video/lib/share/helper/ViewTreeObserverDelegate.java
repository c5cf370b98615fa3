package com.norlelor.video.lib.share.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegate of view tree observer. Keeps the registered listeners and
 * re-registers them whenever the anchor view is attached to a window.
 *
 */
@SuppressWarnings("deprecation")
public class ViewTreeObserverDelegate implements View.OnAttachStateChangeListener {
    private static final String TAG = "ViewTreeObserverHelper";

    /**
     * The view keeps this delegate as its attach-state listener for as long as the view exists.
     * Nothing here unregisters it.
     */
    private final View mAnchorView;
    /**
     * True while the anchor is attached. It decides whether add and remove calls reach the live
     * observer at once or only touch the stored lists.
     */
    private boolean mIsAttachToWindow = false;

    /**
     * Each list is created on the first add and stays null if unused; null means nothing to
     * re-register. Lists keep duplicates: a listener added twice is stored, and re-registered,
     * twice.
     */
    private List<ViewTreeObserver.OnWindowAttachListener> mOnWindowAttachListeners;
    private List<ViewTreeObserver.OnWindowFocusChangeListener> mOnWindowFocusListeners;
    private List<ViewTreeObserver.OnGlobalFocusChangeListener> mOnGlobalFocusListeners;
    private List<ViewTreeObserver.OnGlobalLayoutListener> mOnGlobalLayoutListeners;
    private List<ViewTreeObserver.OnPreDrawListener> mOnPreDrawListeners;
    private List<ViewTreeObserver.OnTouchModeChangeListener> mOnTouchModeChangeListeners;
    private List<ViewTreeObserver.OnScrollChangedListener> mOnScrollChangedListeners;
    private List<ViewTreeObserver.OnDrawListener> mOnDrawListeners;

    /**
     * Throws IllegalArgumentException for a null anchor. Listening to attach state is what lets
     * stored listeners follow the view across detach and reattach.
     */
    public ViewTreeObserverDelegate(View anchorView) {
        mAnchorView = anchorView;

        if (mAnchorView == null) {
            throw new IllegalArgumentException("Target view cannot be null.");
        }

        mAnchorView.addOnAttachStateChangeListener(this);
        // Attach callbacks only report later changes, so the current state is read directly. For
        // an already attached view, later adds go straight to its observer.
        mIsAttachToWindow = GalaViewCompatHelper.isAttachedToWindow(mAnchorView);
    }

    /**
     * Runs on every attach. The stored lists survive detach, so each attach registers everything
     * again. Version gates match ViewTreeObserverCompatHelper: a listener type the platform lacks
     * stays stored but is never registered.
     */
    private void addAllListeners(ViewTreeObserver viewTreeObserver) {
        // A null or dead observer skips registration entirely. The lists remain for the next
        // attach.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            return;
        }

        if (mOnWindowAttachListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (ViewTreeObserver.OnWindowAttachListener listener : mOnWindowAttachListeners) {
                viewTreeObserver.addOnWindowAttachListener(listener);
            }
        }

        if (mOnWindowFocusListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (ViewTreeObserver.OnWindowFocusChangeListener listener : mOnWindowFocusListeners) {
                viewTreeObserver.addOnWindowFocusChangeListener(listener);
            }
        }

        if (mOnGlobalFocusListeners != null) {
            for (ViewTreeObserver.OnGlobalFocusChangeListener listener : mOnGlobalFocusListeners) {
                viewTreeObserver.addOnGlobalFocusChangeListener(listener);
            }
        }

        if (mOnGlobalLayoutListeners != null) {
            for (ViewTreeObserver.OnGlobalLayoutListener listener : mOnGlobalLayoutListeners) {
                viewTreeObserver.addOnGlobalLayoutListener(listener);
            }
        }

        if (mOnPreDrawListeners != null) {
            for (ViewTreeObserver.OnPreDrawListener listener : mOnPreDrawListeners) {
                viewTreeObserver.addOnPreDrawListener(listener);
            }
        }

        if (mOnTouchModeChangeListeners != null) {
            for (ViewTreeObserver.OnTouchModeChangeListener listener : mOnTouchModeChangeListeners) {
                viewTreeObserver.addOnTouchModeChangeListener(listener);
            }
        }

        if (mOnScrollChangedListeners != null) {
            for (ViewTreeObserver.OnScrollChangedListener listener : mOnScrollChangedListeners) {
                viewTreeObserver.addOnScrollChangedListener(listener);
            }
        }

        if (mOnDrawListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (ViewTreeObserver.OnDrawListener listener : mOnDrawListeners) {
                viewTreeObserver.addOnDrawListener(listener);
            }
        }
    }

    /**
     * Only unregisters from the observer. The stored lists stay intact, so the same listeners
     * return on the next attach.
     */
    private void removeAllListeners(ViewTreeObserver viewTreeObserver) {
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            return;
        }

        if (mOnWindowAttachListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (ViewTreeObserver.OnWindowAttachListener listener : mOnWindowAttachListeners) {
                viewTreeObserver.removeOnWindowAttachListener(listener);
            }
        }

        if (mOnWindowFocusListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (ViewTreeObserver.OnWindowFocusChangeListener listener : mOnWindowFocusListeners) {
                viewTreeObserver.removeOnWindowFocusChangeListener(listener);
            }
        }

        if (mOnGlobalFocusListeners != null) {
            for (ViewTreeObserver.OnGlobalFocusChangeListener listener : mOnGlobalFocusListeners) {
                viewTreeObserver.removeOnGlobalFocusChangeListener(listener);
            }
        }

        if (mOnGlobalLayoutListeners != null) {
            // The removal method was renamed in API 16. The deprecated name is used below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (ViewTreeObserver.OnGlobalLayoutListener listener : mOnGlobalLayoutListeners) {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener);
                }
            } else {
                for (ViewTreeObserver.OnGlobalLayoutListener listener : mOnGlobalLayoutListeners) {
                    viewTreeObserver.removeGlobalOnLayoutListener(listener);
                }
            }
        }

        if (mOnPreDrawListeners != null) {
            for (ViewTreeObserver.OnPreDrawListener listener : mOnPreDrawListeners) {
                viewTreeObserver.removeOnPreDrawListener(listener);
            }
        }

        if (mOnTouchModeChangeListeners != null) {
            for (ViewTreeObserver.OnTouchModeChangeListener listener : mOnTouchModeChangeListeners) {
                viewTreeObserver.removeOnTouchModeChangeListener(listener);
            }
        }

        if (mOnScrollChangedListeners != null) {
            for (ViewTreeObserver.OnScrollChangedListener listener : mOnScrollChangedListeners) {
                viewTreeObserver.removeOnScrollChangedListener(listener);
            }
        }

        if (mOnDrawListeners != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (ViewTreeObserver.OnDrawListener listener : mOnDrawListeners) {
                viewTreeObserver.removeOnDrawListener(listener);
            }
        }
    }

    /**
     * Register a callback to be invoked when the view tree is about to be drawn.
     *
     * @param listener An draw listener
     */
    public void addOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
        // While detached, the listener is only stored and reaches the observer on the next attach.
        // While attached, it is registered now and also stored, so it comes back after a later
        // detach and attach.
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnDrawListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnDrawListeners == null) {
            mOnDrawListeners = new ArrayList<>();
        }

        mOnDrawListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the focus changes.
     *
     * @param listener An focus listener
     */
    public void addOnGlobalFocusChangeListener(ViewTreeObserver.OnGlobalFocusChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnGlobalFocusChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnGlobalFocusListeners == null) {
            mOnGlobalFocusListeners = new ArrayList<>();
        }

        mOnGlobalFocusListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the global layout state or the
     * visibility of views within the view tree changes.
     *
     * @param listener An layout listener
     */
    public void addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnGlobalLayoutListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnGlobalLayoutListeners == null) {
            mOnGlobalLayoutListeners = new ArrayList<>();
        }

        mOnGlobalLayoutListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the invoked instance is about to be
     * drawn.
     *
     * @param listener An initiative draw listener
     */
    public void addOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnPreDrawListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnPreDrawListeners == null) {
            mOnPreDrawListeners = new ArrayList<>();
        }

        mOnPreDrawListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when something in the view tree
     * has been scrolled.
     *
     * @param listener An scrollChanged listener
     */
    public void addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnScrollChangedListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnScrollChangedListeners == null) {
            mOnScrollChangedListeners = new ArrayList<>();
        }

        mOnScrollChangedListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the touch mode is switched.
     *
     * @param listener An touchMode listener
     */
    public void addOnTouchModeChangeListener(ViewTreeObserver.OnTouchModeChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnTouchModeChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnTouchModeChangeListeners == null) {
            mOnTouchModeChangeListeners = new ArrayList<>();
        }

        mOnTouchModeChangeListeners.add(listener);
    }

    /**
     * Registers a listener which will be notified when the view associated
     * with this {@link ViewTreeObserver} becomes attached or detached from
     * its window.
     *
     * @param listener an OnWindowAttachListener
     */
    public void addOnWindowAttachListener(ViewTreeObserver.OnWindowAttachListener listener) {
        // The listener is stored even below API 18, where the compat helper skips registering it.
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnWindowAttachListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnWindowAttachListeners == null) {
            mOnWindowAttachListeners = new ArrayList<>();
        }

        mOnWindowAttachListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the view tree window gains or loses window focus.
     * <p>
     * Unlike {@link View#addOnAttachStateChangeListener(View.OnAttachStateChangeListener)} this is not
     * a broadcast from the root of the hierarchy but the result of the propagation
     * of {@link View#dispatchWindowFocusChanged(boolean)} which may be delayed.
     *
     * @param listener an OnWindowFocusChangeListener
     */
    public void addOnWindowFocusChangeListener(ViewTreeObserver.OnWindowFocusChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.addOnWindowFocusChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnWindowFocusListeners == null) {
            mOnWindowFocusListeners = new ArrayList<>();
        }

        mOnWindowFocusListeners.add(listener);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Stored listeners, including those added while detached, go live on the attaching view's
        // observer here.
        addAllListeners(v == null ? null : v.getViewTreeObserver());
        mIsAttachToWindow = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The flag is cleared first. From here on, a remove call only edits the stored lists.
        mIsAttachToWindow = false;
        removeAllListeners(v == null ? null : v.getViewTreeObserver());
    }

    /**
     * Remove a <code>callback</code> for the event dispatching of this {@link ViewTreeObserver}.
     *
     * @param listener listener (Draw).
     */
    public void removeOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
        // While attached, the listener is also taken off the live observer; otherwise only the
        // stored copy exists. List.remove drops only the first equal entry, so a listener added
        // twice needs two removals.
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnDrawListener(mAnchorView.getViewTreeObserver(), listener);
        }

        // A null list means no listener of this kind was ever added, so there is nothing to
        // remove.
        if (mOnDrawListeners == null) {
            return;
        }

        mOnDrawListeners.remove(listener);
    }

    /**
     * Remove a focus change listener from the observer.
     *
     * @param listener listener (FocusChange).
     */
    public void removeOnGlobalFocusChangeListener(ViewTreeObserver.OnGlobalFocusChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnGlobalFocusChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnGlobalFocusListeners == null) {
            return;
        }

        mOnGlobalFocusListeners.remove(listener);
    }

    /**
     * Remove a layout listener from the observer.
     *
     * @param listener listener (GlobalLayout).
     */
    public void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnGlobalLayoutListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnGlobalLayoutListeners == null) {
            return;
        }

        mOnGlobalLayoutListeners.remove(listener);
    }

    /**
     * Remove a preDraw listener from the observer.
     *
     * @param listener listener (PreDraw).
     */
    public void removeOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnPreDrawListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnPreDrawListeners == null) {
            return;
        }

        mOnPreDrawListeners.remove(listener);
    }

    /**
     * Remove a ScrollChanged listener from the observer.
     *
     * @param listener listener (ScrollChanged).
     */
    public void removeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnScrollChangedListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnScrollChangedListeners == null) {
            return;
        }

        mOnScrollChangedListeners.remove(listener);
    }

    /**
     * Remove an OnTouchModeChangeListener from the observer.
     *
     * @param listener listener (TouchModeChange).
     */
    public void removeOnTouchModeChangeListener(ViewTreeObserver.OnTouchModeChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnTouchModeChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnTouchModeChangeListeners == null) {
            return;
        }

        mOnTouchModeChangeListeners.remove(listener);
    }

    /**
     * Unregisters one of the listener to be notified when a view becomes attached or detached
     * from its window.
     *
     * @param listener an OnWindowAttachListener
     */
    public void removeOnWindowAttachListener(ViewTreeObserver.OnWindowAttachListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnWindowAttachListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnWindowAttachListeners == null) {
            return;
        }

        mOnWindowAttachListeners.remove(listener);
    }

    /**
     * Remove a window focus change listener from the observer.
     *
     * @param listener listener (WindowFocusChange).
     */
    public void removeOnWindowFocusChangeListener(ViewTreeObserver.OnWindowFocusChangeListener listener) {
        if (mIsAttachToWindow) {
            ViewTreeObserverCompatHelper.removeOnWindowFocusChangeListener(mAnchorView.getViewTreeObserver(), listener);
        }

        if (mOnWindowFocusListeners == null) {
            return;
        }

        mOnWindowFocusListeners.remove(listener);
    }
}
