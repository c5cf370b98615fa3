package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norlelor.video.lib.share.uikit2.item.LoadingItem;

/**
 * The spinner at the end of a page while more cards load.
 */
public class LoadingView extends FrameLayout implements IViewLifecycle<LoadingItem> {
    public LoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onBind(LoadingItem item) {
    }

    @Override
    public void onUnbind(LoadingItem item) {
    }

    @Override
    public void onShow(LoadingItem item) {
    }

    @Override
    public void onHide(LoadingItem item) {
    }
}
