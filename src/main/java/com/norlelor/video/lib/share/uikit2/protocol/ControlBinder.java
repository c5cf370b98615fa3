package com.norlelor.video.lib.share.uikit2.protocol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view of one model type and drives it through the model's life.
 */
public interface ControlBinder<C, V extends View> {
    V createView(Context context, ViewGroup parent);

    void bindView(C model, V view);

    void unbindView(C model, V view);

    void showView(C model, V view);

    void hideView(C model, V view);
}
