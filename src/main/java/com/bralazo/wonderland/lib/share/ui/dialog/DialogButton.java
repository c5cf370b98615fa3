/*
 * Holds one dialog button's label, click callback and default-focus flag, and turns them into a
 * styled IQButton on demand. IQDialogBuilder keeps these descriptors and calls createButton while
 * building each dialog, passing the button's position so the callback can tell which button was
 * pressed. A click runs the callback and then closes the dialog, and focus changes swap the label
 * between two scaled text sizes.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import app.ui.ResourceScale;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

public class DialogButton {
    private boolean defaultFocus;
    private ButtonClickListener listener;
    private String text;

    /**
     * Sizes are scaled pixel values, applied with COMPLEX_UNIT_PX; focus grows the label from the
     * 42 unit size to the 46 unit size.
     */
    private final int normalTextSize = ResourceScale.scaleDimen(42);
    private final int focusedTextSize = ResourceScale.scaleDimen(46);

    public DialogButton(String text, ButtonClickListener listener) {
        this.listener = listener;
        this.text = text;
    }

    public IQButton createButton(final IQDialog dialog, final int index) {
        final IQButton button = new IQButton(dialog.getContext());
        button.setStyle(0);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setBackgroundResource(R.drawable.iqui_dialog_operator_bg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(dialog, index);
                }
                // The callback runs first, so it can still use the open dialog; the isShowing
                // check skips dismissing a dialog that the callback already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cast holds because this listener is set only on the IQButton created above.
                IQButton self = (IQButton) v;
                if (hasFocus) {
                    self.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusedTextSize);
                } else {
                    self.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }
        });

        return button;
    }

    public boolean getDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
}
