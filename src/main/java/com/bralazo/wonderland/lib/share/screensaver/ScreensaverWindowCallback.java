/*
 * Installs itself as an Activity window's callback so that each key press can reset the
 * screensaver countdown before the Activity sees it. attachActivity stores the window weakly,
 * installs the callback and starts the manager's timer, and detachActivity stops it. The dispatch
 * methods forward events to the Activity taken from the window's context and return false once the
 * window is gone. While the screensaver dialog is showing, key events go instead to this object's
 * own KeyEvent.Callback methods.
 */
package com.bralazo.wonderland.lib.share.screensaver;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * 为Activity添加屏保功能
 * 1. {@link #attachActivity(Activity)} 在Activity中新增一个Window.Callback，并将用户操作动作转发给Activity，按键时调用{@link ScreensaverManager#restart()}
 * 2. {@link #detachActivity(Activity)}，停止屏保
 */
public class ScreensaverWindowCallback implements Window.Callback, KeyEvent.Callback {
    private static class WindowCallbackHolder {
        private static ScreensaverWindowCallback instance = new ScreensaverWindowCallback();
    }

    public static ScreensaverWindowCallback getInstance() {
        return WindowCallbackHolder.instance;
    }

    private ScreensaverWindowCallback() {
    }

    private ScreensaverManager manager = ScreensaverManager.getInstance();
    /**
     * Holds only the most recently attached window. attachActivity must run before any dispatch,
     * because the dispatch methods dereference this field.
     */
    private WeakReference<Window> windowRef;

    public void loadData() {
        manager.loadData();
    }

    public boolean isDialogShowing() {
        return manager.isDialogShowing();
    }

    public void attachActivity(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("The context can not be null");
        }
        windowRef = new WeakReference<>(activity.getWindow());
        // Replaces the window's existing callback, which is normally the Activity itself, so
        // events reach the Activity only through the forwarding below.
        activity.getWindow().setCallback(this);
        manager.start(activity);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (windowRef.get() != null) {
            // The window's context is taken to be the Activity; any other context makes this cast
            // fail.
            return ((Activity) windowRef.get().getContext()).dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (windowRef.get() != null) {
            // With the dialog showing, the event goes to this object's onKeyDown, onKeyUp and
            // related methods, which all return false. The Activity never sees the key, and the
            // timer is not re-armed.
            if (isDialogShowing()) {
                KeyEvent.DispatcherState dispatcherState = null;
                View decorView = windowRef.get().getDecorView();
                if (decorView != null) {
                    dispatcherState = decorView.getKeyDispatcherState();
                }
                return event.dispatch(this, dispatcherState, this);
            } else {
                // Only key events re-arm the countdown. Touch, trackball and generic motion events
                // are forwarded without resetting it.
                manager.restart();
                return ((Activity) windowRef.get().getContext()).dispatchKeyEvent(event);
            }

        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (windowRef.get() != null) {
            return ((Activity) windowRef.get().getContext()).dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (windowRef.get() != null) {
            return ((Activity) windowRef.get().getContext()).dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (windowRef.get() != null) {
            return ((Activity) windowRef.get().getContext()).dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (windowRef.get() != null) {
            return ((Activity) windowRef.get().getContext()).dispatchTrackballEvent(event);
        }
        return false;
    }

    public void detachActivity(Activity activity) {
        // The manager ignores this call unless activity is the one last attached.
        manager.stop(activity);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        return false;
    }

    @Override
    @Nullable
    public View onCreatePanelView(int featureId) {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
    }

    /**
     * Used through event.dispatch while the dialog is showing. Returning false leaves the key
     * unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View v, @NonNull Menu menu) {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    /**
     * Window attribute, focus and attach changes are also not passed on to the Activity.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }
}
