/*
 * Shows a full-screen dialog whose background and button images come from the key-value pairs of
 * an EPGData item. Clicking the button runs that item's jump and closes the dialog. setEpgData
 * must be called before the dialog is first created, because onCreate binds the content once from
 * the stored data. The menu key is swallowed while the dialog has focus.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.image.ImageLoader;

public class ActiveWindowDialog extends GalaCompatAlertDialog {


    /**
     * Assigned only by the one-argument constructor, after it delegates; the click handler passes
     * it to JumpAction.
     */
    private Context context;
    EPGData epgData;
    TextView button;
    RelativeLayout bgLayout;

    public ActiveWindowDialog(Context context) {
        this(context, R.style.alert_dialog);
        this.context = context;
    }

    public ActiveWindowDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returning true consumes the menu key, so the default dispatch never sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //intercept the menu key
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_global_dialog_active_window);
        initWindow();
        bindContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stretches the window to match its parent in both directions; with no window it only logs a
     * warning.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.warn("ActiveWindowDialog", "initWindow, current window is null");
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        window.setAttributes(lp);
    }

    private void bindContent() {
        bgLayout = (RelativeLayout) findViewById(R.id.active_window_bg);
        button = (TextView) findViewById(R.id.active_window_button);
        // Without data or kvPairs, the views stay as inflated, with no images and no click
        // listener.
        if(epgData != null){
            EPGData.KvPairs kvPairs = epgData.kvPairs;
            if(kvPairs != null){
                String bg = kvPairs.bgImage;
                String buttonImage = kvPairs.button1Image;
                button.setClickable(true);
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                // Each image loads only when its string is non-empty; the button is made clickable
                // and focusable either way.
                if(!StringUtils2.isEmpty(bg)){
                    ImageLoader.getInstance().loadImage(bgLayout,bg,ImageOptionsProvider.getDefaultOptions());
                }
                if(!StringUtils2.isEmpty(buttonImage)){
                    ImageLoader.getInstance().loadImage(button,buttonImage,ImageOptionsProvider.getDefaultOptions());
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpAction.jumpItem(epgData,context);
                        dismiss();
                    }
                });
            }
        }
    }
}
