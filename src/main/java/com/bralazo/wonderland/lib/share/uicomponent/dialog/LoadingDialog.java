/*
 * A loading dialog built on RetryDialog that shows an optional title and message in its own text
 * layout. The parent's hooks drive it: initLayout picks the layout, findContentViews binds and
 * hides the text views, and releaseViews drops them. Each setter may therefore call show() first
 * to get views before writing text. Back presses can be blocked entirely or forwarded to a
 * listener.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.R;

public class LoadingDialog extends RetryDialog {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    protected TextView downloadingView;
    protected TextView titleView;
    protected TextView messageView;
    private OnBackPressedListener backListener = null;
    private boolean backDisabled = false;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * If the view is not bound yet, show() is called first; the second null check skips the update
     * if that still left the field null. setTitleText follows the same steps for the title.
     */
    public void setMessageText(CharSequence text) {
        if (messageView == null)
            show();
        if (messageView != null) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleView == null)
            show();
        if (titleView != null) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Clearing the references makes the next setter call show() again before it writes any text.
     */
    @Override
    protected void releaseViews() {
        titleView = null;
        messageView = null;
        downloadingView = null;
    }

    /**
     * With backDisabled set, the press is ignored completely; otherwise the listener is notified
     * only after the default handling has run.
     */
    @Override
    public void onBackPressed() {
        if (!backDisabled) {
            super.onBackPressed();
            if (backListener != null) {
                backListener.onBackPressed();
            }
        }
    }

    /**
     * All three views start hidden; title and message become visible only through their setters,
     * and nothing here makes downloadingView visible.
     */
    @Override
    protected void findContentViews() {
        titleView = (TextView) contentView.findViewById(R.id.epg_gdutv_dialog_text_title);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) contentView.findViewById(R.id.epg_gdutv_dialog_text_message);
        messageView.setVisibility(View.GONE);

        downloadingView = (TextView) contentView.findViewById(R.id.epg_gdutv_dialog_text_downloading_state);
        downloadingView.setVisibility(View.GONE);
    }

    /**
     * super runs first so that this assignment overrides any layout id the parent set.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        layoutResId = R.layout.share_global_dialog_update_text_view;
    }

}
