/*
 * Builds the login screen's dialogs with the shared IQDialogBuilder, all tied to the Activity
 * given at construction. The register dialog uses a custom LoginDialogView as its body, whose
 * message text opens a web page through JumpAction when clicked, and passes its default button's
 * clicks on to the caller's listener. The exit dialog is a plain message dialog: its confirm
 * button goes straight to the caller's listener, while its default cancel button has an empty
 * handler.
 */
package com.bralazo.wonderland.app.epg.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.widget.LoginDialogView;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.ui.dialog.ButtonClickListener;
import com.bralazo.wonderland.lib.share.ui.dialog.IQDialog;
import com.bralazo.wonderland.lib.share.ui.dialog.IQDialogBuilder;

public class LoginDialogController {
    private final Activity activity;

    public LoginDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to showRegisterDialog, so both entry points build the same dialog.
     */
    public void showRegisterPrompt(ButtonClickListener listener) {
        showRegisterDialog(listener);
    }

    public void showMessage(String text) {
    }

    public void showRegisterDialog(ButtonClickListener listener) {
        View contentView = createDialogView(this.activity, R.string.epg_login_dialog_register_title, R.string.epg_login_dialog_register_message);
        // A new dialog is built and shown on every call, and nothing here keeps a reference to
        // earlier ones.
        createProtocolDialog(this.activity, contentView, listener).show();
    }

    public void showExitDialog(ButtonClickListener listener) {
        IQDialogBuilder builder = new IQDialogBuilder(this.activity);
        builder.setMessage(ResourceHelper.getString(R.string.epg_login_dialog_exit_title));
        // The cancel button is the one marked default, with an empty handler; the caller's
        // listener is bound only to the confirm button added next.
        builder.addDefaultButton(ResourceHelper.getString(R.string.epg_login_dialog_exit_cancel), new ButtonClickListener() {
            @Override
            public void onButtonClick(IQDialog dialog, int position) {
            }
        },true);
        builder.addButton(ResourceHelper.getString(R.string.epg_login_dialog_exit_confirm), listener);
        builder.show();
    }

    private View createDialogView(Context context, int titleId, int messageId) {
        LoginDialogView view = new LoginDialogView(context);
        // MATCH_PARENT in both directions lets the custom view fill whatever space the dialog
        // gives its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setTitle(ResourceHelper.getString(titleId));
        view.setMessage(ResourceHelper.getString(messageId));
        // The click goes through navigateToRouter, which uses the controller's activity rather
        // than the context argument passed in here.
        view.setOnMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginDialogController.this.navigateToRouter();
            }
        });
        return view;
    }

    private IQDialog createProtocolDialog(Activity activity, View contentView, final ButtonClickListener buttonClickListener) {
        Log.d("createProtocolDialog", "createProtocolDialog() called with: activity = [" + activity + "], contentView = [" + contentView + "], onConfirmClick = [" + buttonClickListener + "]");
        IQDialogBuilder builder = new IQDialogBuilder(activity);
        builder.setContentView(contentView);
        builder.addDefaultButton(ResourceHelper.getString(R.string.epg_login_dialog_register_confirm), new ButtonClickListener() {
            @Override
            public void onButtonClick(IQDialog dialog, int position) {
                // Callers may pass null, and the confirm button then does nothing of its own.
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(dialog, position);
                }
            }
        }, true);
        builder.addButton(ResourceHelper.getString(R.string.epg_login_dialog_register_cancel), new ButtonClickListener() {
            @Override
            public void onButtonClick(IQDialog dialog, int position) {
            }
        });
        // The listener is an instance field set up with the controller, so it already exists
        // before any dialog is created.
        builder.setKeyListener(this.backKeyListener);
        return builder.createDialog();
    }

    private void navigateToRouter() {
        // Reached only from the message click set in createDialogView.
        JumpAction.openWebPageByType(this.activity, 8, -1);
    }

    // Back key presses are never consumed by the dialog.
    private final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
                return false;
            }
            return false;
        }
    };
}
