/*
 * Offers a one-click login to a known account in a full-screen dialog with a transparent
 * background. It also has links to a privacy page and to logging in with another account. Callers
 * pass the account and an optional UserLoginModel through setLoginInfo before the dialog is
 * created. initViews reads the model's title at creation, while the account is read only when the
 * button is pressed. Opening and Back report to both PingbackUtil and BabelPingback; the
 * quick-login and other-account buttons report only to BabelPingback.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

public class QuickLoginDialog extends GalaCompatAlertDialog {
    /**
     * Assigned only by the one-argument constructor. The privacy and other-account links pass it
     * to JumpAction.
     */
    private Context context;
    private TextView nickNameView;
    private TextView privacyLink;
    private TextView otherAccountLink;
    private GlobalButtonView quickLoginButton;
    private TextView titleView;
    private UserLoginModel loginModel;
    private String loginAccount;

    public QuickLoginDialog(Context context) {
        this(context, R.style.alert_dialog);
        this.context = context;
    }

    public QuickLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_global_dialog_gala_login_new);
        initWindow();
        initViews();
    }

    public void setLoginInfo(String account, UserLoginModel loginModel) {
        this.loginAccount = account;
        this.loginModel = loginModel;
    }

    /**
     * 初始化dialog 相关View
     */
    private void initViews() {
        // Makes the decor view transparent, so only the layout's own drawing shows around the
        // content.
        getWindow().getDecorView().setBackgroundColor(ResourceHelper.getColor(R.color.transparent));

        titleView = findViewById(R.id.gala_dialog_title);
        // The layout's default title stays unless a model with a non-empty title was set.
        if (loginModel != null && !StringUtils2.isEmpty(loginModel.getDialogTitle())) {
            titleView.setText(loginModel.getDialogTitle());
        }

        quickLoginButton = findViewById(R.id.share_quick_login);
        this.quickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the passed account as the auth cookie first, then starts an asynchronous
                // login tagged gala_login. The dialog closes without waiting for the login result.
                UserManager.getInstance().setAuthCookie(loginAccount);
                UserManager.getInstance().loginWithSourceAsync("gala_login");

                BabelPingback.sendRpageByName("sync_oneclick_login");
                dismiss();
            }
        });
        // Initial focus goes to the quick-login button.
        this.quickLoginButton.requestFocus();

        privacyLink = findViewById(R.id.tv_jump_privacy);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other-account link, this one opens its page without dismissing the
                // dialog.
                JumpAction.openWebPageByType(context, 2, -1);
            }
        });

        otherAccountLink = findViewById(R.id.tv_login_other_account);
        otherAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabelPingback.sendRpageByName("sync_others_login");

                // Dismissed before the jump, so this dialog is already closed when the other page
                // opens.
                dismiss();
                JumpAction.openWebPageByType(context, 0, -1);
            }
        });

        nickNameView = findViewById(R.id.gala_user_nickName);
        // The nickname line keeps its layout visibility unless the helper holds a non-empty token.
        // In that case the token is shown after a fixed label.
        String token = UserLoginHelper.getInstance().getToken();
        if (!StringUtils2.isEmpty(token)) {
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setText("账号: " + token);
        }

        PingbackUtil.sendRpageMsg("qygkids_loginsso");
        BabelPingback.sendRpageByName("qygkids_loginsso");
    }

    public void onBackPressed() {
        // super handles the key first; the close click is then reported to both pingback channels.
        super.onBackPressed();

        PingbackUtil.sendClickMsg("qygkids_loginsso", "loginsso_close", "loginsso_close");
        BabelPingback.sendClick("qygkids_loginsso", "loginsso_close", "loginsso_close");
    }

    protected void onStart() {
        LogUtils2.debug("GalaLoginDialog", "quick login dialog start.");
        super.onStart();
    }

    protected void onStop() {
        LogUtils2.debug("GalaLoginDialog", "quick login dialog stop.");
        super.onStop();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the menu key; all other keys are handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        // Without a window the sizing step is skipped, and the theme's size applies.
        if (window == null) {
            LogUtils2.warn("GalaLoginDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }
}
