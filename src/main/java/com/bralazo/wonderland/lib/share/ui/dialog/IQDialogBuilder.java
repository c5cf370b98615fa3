/*
 * Collects buttons, an optional custom view, message text and a key listener through chained
 * setters, then assembles them into an IQDialog. createDialogWithStyle makes the dialog first,
 * fills a fresh IQDialogView with content and then buttons, attaches any stored listeners, and
 * finally installs the view at a fixed scaled width. The newest dialog is kept in a field that the
 * content and button helpers read, so those helpers work only during that call.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ResourceScale;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.icon.IconLoader;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;
import com.bralazo.wonderland.lib.share.ui.textview.IQText;

import java.util.ArrayList;
import java.util.List;

public class IQDialogBuilder {
    private Context context;
    /**
     * -1 means no icon; createContentView hides the icon view while it is still -1.
     */
    private int iconResId = -1;
    private String title;
    private String message;
    private IQDialog dialog;
    private View contentView;
    /**
     * List order is button order: a button's position here becomes its index in the bar and in
     * onButtonClick.
     */
    private List<DialogButton> buttons = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnKeyListener keyListener;

    public IQDialogBuilder(Context context) {
        this.context = context;
    }

    public IQDialogBuilder addButton(String text, ButtonClickListener listener) {
        DialogButton button = new DialogButton(text, listener);
        buttons.add(button);
        return this;
    }

    public IQDialogBuilder addDefaultButton(String text, ButtonClickListener listener, boolean focused) {
        DialogButton button = new DialogButton(text, listener);
        button.setDefaultFocus(focused);
        buttons.add(button);
        return this;
    }

    /**
     * A view from setContentView replaces the generated layout entirely; the generated one may be
     * null, which IQDialogView ignores.
     */
    private void addContent(IQDialogView dialogView) {
        if (contentView != null) {
            dialogView.addContentView(contentView);
        } else {
            dialogView.addContentView(createContentView(dialogView));
        }
    }

    private void addButtons(IQDialogView dialogView) {
        int count = buttons.size();
        for (int i=0; i<count; i++) {
            DialogButton dialogButton = buttons.get(i);
            // If several buttons are flagged for default focus, the last one wins because each
            // call overwrites the view's default.
            IQButton button = dialogButton.createButton(dialog, i);
            if (dialogButton.getDefaultFocus()) {
                dialogView.setDefaultFocusView(button);
            }
            dialogView.addActionButton(button, i);
        }
    }

    /**
     * Returns null when title and message are both empty, even if an icon is set, so such a dialog
     * shows only its buttons.
     */
    private View createContentView(IQDialogView dialogView) {
        View contentView = null;

        if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(title)) {
            // Uses the dialog's inflater, so the dialog must already exist; with no parent, the
            // root's XML layout params are not applied.
            LayoutInflater inflater = dialog.getLayoutInflater();
            contentView = inflater.inflate(R.layout.dialog_content_layout, null);
            contentView.setBackgroundResource(R.drawable.iqui_dialog_content_bg);
            contentView.setPadding(ResourceScale.scaleDimen(60), ResourceScale.scaleDimen(72),
                    ResourceScale.scaleDimen(60), ResourceScale.scaleDimen(72));

            ImageView icon = (ImageView) contentView.findViewById(R.id.dialog_icon);
            boolean hasIcon = iconResId != -1;
            if (hasIcon) {
                icon.setImageDrawable(IconLoader.resolveIcon(context, iconResId));
            } else {
                icon.setVisibility(View.GONE);
            }

            IQText titleView = (IQText) contentView.findViewById(R.id.dialog_title);
            boolean hasTitle = !TextUtils.isEmpty(title);
            if (hasTitle) {
                titleView.setText(title);
                // The left padding separates the title from the icon only when an icon is shown.
                titleView.setPadding(hasIcon ? ResourceScale.scaleDimen(24) : 0, 0, 0, 0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceScale.scaleDimen(42));
            } else {
                titleView.setVisibility(View.GONE);
            }

            TextView messageView = (IQDialogMessageText) contentView.findViewById(R.id.dialog_message);
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                // The message gets a top gap only when a title or icon sits above it; a
                // message-only dialog starts right at the padding.
                int marginTop = (hasTitle || hasIcon) ? ResourceScale.scaleDimen(36) : 0;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = marginTop;
                }
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceScale.scaleDimen(36));
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        return contentView;
    }

    private void bindListeners() {
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }

    public IQDialog createDialog() {
        return createDialogWithStyle(R.style.IQUI_Dialog);
    }

    public IQDialog createDialogWithStyle(int styleResId) {
        // Each call makes a new dialog and overwrites the field; stored buttons become new views,
        // but a custom view already attached to an earlier dialog is skipped because IQDialogView
        // adds only parentless views.
        dialog = new IQDialog(context, styleResId);
        IQDialogView dialogView = new IQDialogView(context);

        addContent(dialogView);
        addButtons(dialogView);
        bindListeners();

        // Width is fixed at the scaled 900 unit, and the height wraps the content plus the button
        // bar.
        dialog.addContentView(dialogView,
                new ViewGroup.LayoutParams(ResourceScale.scaleDimen(900),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    public IQDialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public IQDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public IQDialogBuilder setKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
        return this;
    }

    /**
     * Builds with the default IQUI_Dialog style and returns the shown dialog so the caller can
     * dismiss it later.
     */
    public IQDialog show() {
        IQDialog dialog = createDialog();
        dialog.show();
        return dialog;
    }
}
