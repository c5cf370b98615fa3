/*
 * Footer row that inflates share_home_footer into itself and centers its contents; each lifecycle
 * callback is empty, so binding, showing or hiding leaves it unchanged.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bralazo.wonderland.lib.share.R;

public class BottomView extends LinearLayout implements IViewLifecycle {
    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true adds the inflated layout directly as children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.share_home_footer, this, true);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onBind(Object object) {}

    @Override
    public void onUnbind(Object object) {}

    @Override
    public void onShow(Object object) {}

    @Override
    public void onHide(Object object) {}
}
