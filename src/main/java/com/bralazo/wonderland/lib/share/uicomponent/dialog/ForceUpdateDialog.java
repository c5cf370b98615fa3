/*
 * Shows a full-screen dialog that cannot be cancelled, with a bar that grows as progress events
 * arrive on the app's event bus. onCreate inflates the layout and stretches the window. It then
 * takes the container's layout width as the full-progress width and registers an inner subscriber.
 * Each FloatData event scales that width by its value and applies the result to the bar. Back
 * presses and the menu key are swallowed, so the user cannot leave the dialog this way.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.data.FloatData;

public class ForceUpdateDialog extends GalaCompatAlertDialog {
    private View progressContainer;
    private int baseWidth;
    private View progressBar;
    private ProgressWidthSubscriber widthSubscriber = new ProgressWidthSubscriber();

    public ForceUpdateDialog(Context context) {
        this(context, R.style.force_update_dialog);
    }

    public ForceUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_force_update_dialog);
        initWindow();
        initViews();
        // Registered after initViews, so baseWidth and progressBar are already set when the first
        // event can arrive.
        registerSubscriber();
        setCancelable(false);
    }

    private void initViews() {
        progressContainer = findViewById(R.id.share_progress_force_upgrade_container);
        progressBar = findViewById(R.id.share_progress_force_upgrade);

        // The container's layout width is the width the bar reaches at a value of 1.0. It comes
        // from the layout params, so it is the size set by the layout, not a measured one.
        baseWidth = progressContainer.getLayoutParams().width;
        progressContainer.getLayoutParams().width = baseWidth;
    }

    /**
     * Left empty so Back does nothing, in line with setCancelable(false).
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        LogUtils.d("ForceUpdateDialog", "policy dialog start.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.d("ForceUpdateDialog", "policy dialog stop.");
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and the up event of the menu key; every other key goes on to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initWindow() {
        Window window = getWindow();
        // Without a window the sizing step is skipped, and the dialog keeps its theme's size.
        if (window == null) {
            LogUtils.w("ForceUpdateDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }

    private void registerSubscriber() {
        EventBusImpl.getDefault().register(widthSubscriber);
    }

    /**
     * Resizes a view, so it is marked for main-thread delivery.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class ProgressWidthSubscriber implements EventBusApi.Subscriber<FloatData> {
        @Override
        public void onEvent(FloatData floatData) {
            if (null == progressBar || null == floatData) {
                return;
            }

            LogUtils.d("ForceUpdateDialog", "curwidth = ", baseWidth * floatData.getValue());

            // The fraction times the base width, truncated toward zero. For example, a base of 600
            // and a value of 0.37 give 222 px. A value above 1 makes the bar wider than its
            // container.
            int width = (int) (baseWidth * floatData.getValue());

            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
            layoutParams.width = width;
            progressBar.setLayoutParams(layoutParams);
        }
    }
}
