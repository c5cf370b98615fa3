/*
 * Shows a tip dialog whose picture and text depend on a mode passed through its arguments: mode 0
 * picks the cn picture and text, any other value the en ones. newInstance must be used so initView
 * can read the mode back, and without arguments the mode falls back to 0.
 */
package com.bralazo.wonderland.app.home.videolist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.base.BaseDialog;

public class ModeSwitchTipDialog extends BaseDialog {
    private int mode;

    private void readArguments() {
        Bundle args = getArguments();
        this.mode = args != null ? args.getInt("mode", 0) : 0;
    }

    private void bindViews(View root) {
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_content_pic);
        TextView tips = (TextView) root.findViewById(R.id.tv_content_tips);
        imageView.setImageResource(this.mode == 0 ? R.drawable.home_cn_mode : R.drawable.home_en_mode);
        tips.setText(this.mode == 0 ? R.string.switch_cn : R.string.switch_en);
    }

    public static ModeSwitchTipDialog newInstance(int mode) {
        ModeSwitchTipDialog dialog = new ModeSwitchTipDialog();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mode_switch_tips;
    }

    @Override
    protected void initView(View root) {
        // The mode must be read before binding, since bindViews chooses resources from it.
        readArguments();
        bindViews(root);
    }
}
