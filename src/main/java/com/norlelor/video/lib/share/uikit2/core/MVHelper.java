/*
 * Routes each of the four lifecycle calls (bind, hide, show and unbind) to the view's matching
 * IViewLifecycle method, passing the model unchanged. If the view does not implement
 * IViewLifecycle, the call throws a RuntimeException that names the view's simple class name. So
 * every view handled through these helpers must implement that interface.
 */
package com.norlelor.video.lib.share.uikit2.core;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;

public class MVHelper {
    protected static final String TAG = "Tangram-MVHelper";
    /**
     * 仅做默认实现
     * @param model
     * @param view
     */
    public static <T> void bindView(T model, View view) {
        if(view instanceof IViewLifecycle) {
            ((IViewLifecycle)view).onBind(model);
        }else {
            // A null view also reaches this branch, since instanceof is false for null, and then
            // getClass throws a NullPointerException instead of the RuntimeException.
            throw new RuntimeException("bindView, view is not implement IViewLifecycle " + view.getClass().getSimpleName());
        }
    }


    /**
     * 仅做默认实现
     * @param model
     * @param view
     */
    public static <T> void hideView(T model, View view) {
        if(view instanceof IViewLifecycle) {
            ((IViewLifecycle)view).onHide(model);
        }else {
            throw new RuntimeException("hideView, view is not implement IViewLifecycle " + view.getClass().getSimpleName());
        }
    }

    /**
     * 仅做默认实现
     * @param model
     * @param view
     */
    public static <T> void showView(T model, View view) {
        if(view instanceof IViewLifecycle) {
            ((IViewLifecycle)view).onShow(model);
        }else {
            throw new RuntimeException("showView, view is not implement IViewLifecycle " + view.getClass().getSimpleName());
        }
    }

    /**
     * 仅做默认实现
     * @param model
     * @param view
     */
    public static<T> void unbindView(T model, View view) {
        if(view instanceof IViewLifecycle) {
            ((IViewLifecycle)view).onUnbind(model);
        }else {
            throw new RuntimeException("unbindView, view is not implement IViewLifecycle " + view.getClass().getSimpleName());
        }
    }
}
