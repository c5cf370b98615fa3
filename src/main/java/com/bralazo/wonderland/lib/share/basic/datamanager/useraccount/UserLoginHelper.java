/*
 * Runs the login flow through a process-wide singleton. login skips users who are already logged
 * in, stores the UserLoginModel's action code and jump map, and then opens a web login page or a
 * login dialog depending on the show type. Afterwards, performSuccessAction carries out the stored
 * action code. For action 2 it waits until resumePendingAction has also run before opening the VIP
 * page through openJumpH5. The two pending flags make that handshake work in either call order.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.ChildLoginDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.QuickLoginDialog;

import java.util.HashMap;

/**
 * 用户登录助手，管理登录流程和对话框展示。
 */
public class UserLoginHelper {
    /**
     * TYPE_GALA has no branch in login, so it opens neither a web page nor a dialog.
     */
    public enum LoginShowType {
        TYPE_H5,              // Web页面登录
        TYPE_DIALOG,          // 对话框登录
        TYPE_GALA,
        TYPE_DIALOG_LIMIT_FREE // 限时免费对话框
    }

    private static UserLoginHelper instance = new UserLoginHelper();

    public static UserLoginHelper getInstance() {
        return instance;
    }

    private boolean needLogin;
    private String token;
    private String jumpPath;
    private ChildLoginDialog loginDialog;
    private QuickLoginDialog subDialog;
    private HashMap<String, Object> jumpH5Map;
    /**
     * Copied from the model: 1 opens baby details, 2 starts the VIP handshake, and 3 and 4
     * navigate using the model's EPG data; 0 or any other value does nothing.
     */
    private int onSuccessAction;
    /**
     * Set when performSuccessAction runs for action 2 before resumePendingAction; pendingResume
     * covers the reverse order.
     */
    private boolean pendingSuccess = false;
    private boolean pendingResume = false;
    private UserLoginModel loginModel;

    private UserLoginHelper() {
    }

    /**
     * Shows at most one login dialog at a time, and only for an Activity that is not finishing;
     * any other context is ignored without showing anything.
     */
    private void showDialog(Context context, UserLoginModel model) {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        loginDialog = new ChildLoginDialog(context, model);
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on dismiss lets the next showDialog call create a fresh
                // dialog.
                loginDialog = null;
            }
        });

        loginDialog.show();
    }

    /**
     * Clears the jump map and action code, so later performSuccessAction and openJumpH5 calls do
     * nothing; the pending flags are left unchanged.
     */
    public void reset() {
        jumpH5Map = null;
        onSuccessAction = 0;
    }

    public void dismissDialogs() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        if (subDialog != null && subDialog.isShowing()) {
            subDialog.dismiss();
        }
    }

    public String getToken() {
        return token;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void performSuccessAction() {
        switch (onSuccessAction) {
            case 1:
                JumpAction.navigateTo(AppContextHolder.getInstance().getContext(), "/mine/baby_detail");//跳转到宝宝信息页面
                break;
            case 2:
                // Whichever of performSuccessAction and resumePendingAction runs second opens the
                // page, e.g. resume first sets pendingResume, then success clears it and calls
                // openJumpH5.
                if (pendingResume) {
                    pendingResume = false;
                    openJumpH5();
                } else {
                    pendingSuccess = true;
                }

                break;
            case 3:
                // Uses the EPG data of the model from the last login call to resolve the route,
                // and passes that data along as the epgdata extra.
                EPGData epgData = loginModel.getEpgData();
                ARouter.getInstance()
                        .build(JumpAction.resolveRoute(epgData))
                        .withObject("epgdata", epgData)
                        .navigation(AppContextHolder.getInstance().getContext());
                break;
            case 4:
                JumpAction.jumpItem(loginModel.getEpgData(), AppContextHolder.getInstance().getContext());
                break;
        }
    }

    public void resumePendingAction() {
        if (onSuccessAction != 2) return;
        if (pendingSuccess) {
            pendingSuccess = false;
            openJumpH5();
        } else {
            pendingResume = true;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    /**
     * 触发登录流程。
     *
     * @param context     上下文
     * @param loginModel  登录模型
     */
    public synchronized void login(Context context, UserLoginModel loginModel) {
        // For a logged-in user the previous model and action stay in place, and nothing is stored
        // or shown.
        if (UserManager.getInstance().isLoggedIn()) {
            return;
        }

        this.loginModel = loginModel;
        this.onSuccessAction = loginModel.getOnSuccessAction();
        this.jumpH5Map = loginModel.getJumpH5Map();

        switch (loginModel.getShowType()) {
            case TYPE_H5:
                // The web page receives the same map that is kept in jumpH5Map.
                JumpAction.openWebPageWithMapByType(context, 0, loginModel.getJumpH5Map(), -1);
                break;
            case TYPE_DIALOG:
            case TYPE_DIALOG_LIMIT_FREE:
                showDialog(context, loginModel);
                break;
        }
    }
    /**
     * Opens the VIP page only when a jump map is stored and the user is not already VIP.
     */
    public void openJumpH5() {
        if (jumpH5Map != null) {
            if (!UserManager.getInstance().isVip()) {
                JumpAction.jumpVip(AppContextHolder.getInstance().getContext(), jumpH5Map);
            }
        }
    }

}
