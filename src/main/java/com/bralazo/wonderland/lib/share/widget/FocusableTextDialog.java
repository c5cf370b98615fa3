/*
 * A dialog built on BaseDialog that can show an extra focusable text row above its buttons, for
 * D-pad navigation. setContent can fill and reveal that row through showText and setupFocus, then
 * hands the title and buttons to the base class. Focus is held on the text for up, left and right,
 * and dispatchKeyEvent shakes the row when one of those keys is pressed there. onFocusChange
 * recolors the text and its underline, and clicking the text calls the ActionListener. The row's
 * views exist only after findViews has bound them from the layout chosen in setLayoutResource.
 */
package com.bralazo.wonderland.lib.share.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.BaseDialog;

public class FocusableTextDialog extends BaseDialog {
    private RelativeLayout focusableLayout;
    private TextView focusableText;
    private View focusableLine;

    public FocusableTextDialog(Context context) {
        super(context);
    }

    /**
     * The row's views are bound only by findViews, so while they are still null this calls show()
     * first; if they stay null, the text and focus setup are skipped without error.
     */
    private BaseDialog showText(CharSequence text) {
        if(focusableText == null) {
            show();
        }
        if(focusableText != null) {
            focusableText.setText(text);
            setupFocus();
        }
        return this;
    }

    /**
     * Makes the row, text and underline visible and wires navigation: up from either button lands
     * on the text; up, left and right from the text stay on it; down moves to the positive button.
     * Needs findViews to have run.
     */
    private void setupFocus() {
        focusableText.setFocusable(true);
        focusableText.setOnFocusChangeListener(this);
        focusableText.setOnClickListener(clickListener);
        focusableLayout.setVisibility(View.VISIBLE);
        focusableText.setVisibility(View.VISIBLE);
        focusableLine.setVisibility(View.VISIBLE);
        positiveButton.setNextFocusUpId(focusableText.getId());
        negativeButton.setNextFocusUpId(focusableText.getId());
        focusableText.setNextFocusUpId(focusableText.getId());
        focusableText.setNextFocusLeftId(focusableText.getId());
        focusableText.setNextFocusRightId(focusableText.getId());
        focusableText.setNextFocusDownId(positiveButton.getId());
    }

    /**
     * Reads actionListener at click time, so a listener set after setupFocus still receives
     * clicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actionListener.onAction();
        }
    };

    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The text row and actionListener are applied only when setTextFocus is true; otherwise
     * textSpanned and actionListener are ignored. showText runs before setDialogContent, so it may
     * show the dialog before the title and buttons are set.
     */
    public BaseDialog setContent(CharSequence title, String btnPositive, View.OnClickListener positiveListener, String btnNegative,
                                 View.OnClickListener negativeListener, ActionListener actionListener, boolean blockBackEvent, boolean setTextFocus, CharSequence textSpanned) {
        if (setTextFocus) {
            this.showText(textSpanned);
            this.setActionListener(actionListener);
        }
        this.setDialogContent(title, btnPositive, positiveListener, btnNegative, negativeListener, blockBackEvent);
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int action = event.getAction();
        // Only key-down events can trigger a shake, but every event, handled or not, still reaches
        // the base dispatch.
        if (action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Shakes only while the row is on screen and the text holds focus, since
                // setupFocus makes this direction lead back to the text itself.
                if (focusableLayout.isShown() && focusableText.hasFocus()) {
                    ViewAnimations.translateShake(context, focusableLayout, View.FOCUS_UP, 500, 3, 4);
                }
                break;
            // Down moves focus to the positive button, so no shake is needed.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (focusableLayout.isShown() && focusableText.hasFocus()) {
                    ViewAnimations.translateShake(context, focusableLayout, View.FOCUS_LEFT, 500, 3, 4);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focusableLayout.isShown() && focusableText.hasFocus()) {
                    ViewAnimations.translateShake(context, focusableLayout, View.FOCUS_RIGHT, 500, 3, 4);
                }
                break;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The base handler runs first; only the focusable text's own id changes the shared color
        // of the text and underline.
        super.onFocusChange(v, hasFocus);

        int id = v.getId();

        if (id == R.id.share_login_dialog_focusable_text) {
            if (hasFocus) {
                focusableText.setTextColor(ResourceHelper.getColor(R.color.local_common_focus_background_start_color));
                focusableLine.setBackgroundResource(R.color.local_common_focus_background_start_color);
            } else {
                focusableText.setTextColor(ResourceHelper.getColor(R.color.dialog_text_color_unsel));
                focusableLine.setBackgroundResource(R.color.dialog_text_color_unsel);
            }
        }
    }

    @Override
    protected void findViews() {
        messageView = (TextView) contentView.findViewById(R.id.share_login_dialog_text);
        focusableLayout = (RelativeLayout) contentView.findViewById(R.id.share_login_dialog_focusable);
        focusableText = (TextView) contentView.findViewById(R.id.share_login_dialog_focusable_text);
        focusableLine = contentView.findViewById(R.id.share_login_dialog_focusable_line);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setLayoutResource() {
        super.setLayoutResource();
        // Set after super, so this layout replaces whatever the base chose.
        layoutResId = R.layout.share_login_dialog_text_view;
    }

    public interface ActionListener {
        public void onAction();
    }
}
