/*
 * A full-screen, animated dialog that hosts a LockChoosePanel inside the layout's right_panel
 * container. onCreate sets the content layout, sizes the window and then builds the panel, handing
 * it whatever listener setPanelListener stored before that point; a listener set afterwards does
 * not reach the panel. The pingback page and choose title are plain values held for callers, and
 * sendPingback reports a block against the stored page.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LockChoosePanel;

public class LockChooseDialog extends GalaCompatAlertDialog {
    private Context context;
    private LockChoosePanel panelView;
    private String pingbackPage;
    private String chooseTitle;

    LockChoosePanel.ChooseListener panelListener;

    public LockChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LockChooseDialog(Context context) {
        this(context, R.style.lock_choose_dialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, because the panel's container is looked up in the inflated
     * layout.
     */
    private void initPanel() {
        panelView = new LockChoosePanel(context, (ViewGroup) findViewById(R.id.right_panel));
        panelView.setChooseListener(panelListener);
    }

    /**
     * A null window is logged and skipped, which leaves the default size and no custom animation.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.w("LockChooseDialog", "initWindow, current window is null");
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
        window.setWindowAnimations(R.style.lock_choose_dialog_animation);
    }

    public String getChooseTitle() {
        return chooseTitle;
    }

    public void sendPingback(String block) {
        BabelPingback.sendBlock(block, pingbackPage);
    }

    public void setPingbackPage(String pingbackPage) {
        this.pingbackPage = pingbackPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_lock_choose_container);
        initWindow();
        initPanel();
    }

    /**
     * Returns this so it can be chained after construction; it only takes effect if called before
     * the dialog is created.
     */
    public LockChooseDialog setPanelListener(LockChoosePanel.ChooseListener listener) {
        this.panelListener = listener;
        return this;
    }

    public void setChooseTitle(String chooseTitle) {
        this.chooseTitle = chooseTitle;
    }
}
