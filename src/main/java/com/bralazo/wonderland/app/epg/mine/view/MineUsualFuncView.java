/*
 * Builds the common-function section of the parent page as a grid of items: update, feedback,
 * about, privacy, account, play setup, logout, rebook and rights. Which items appear depends on
 * memory limits, login state and VIP state. init must be called once after inflation; it finds the
 * items, lays out the grid and attaches click handlers. updateState rebuilds the grid and
 * refreshes the update red dot. Clicks navigate to routes or web pages, open a logout confirm
 * dialog or an upgrade dialog, and send Babel click pingbacks using pageName as the block.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.download.ApkDownloader;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.ConfirmDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.LoadingDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.RetryDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalUsualFuncItem;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.HashMap;

public class MineUsualFuncView extends LinearLayout {
    /**
     * Kept because launchUpgradeFlow casts it to Activity, so the view must be inflated with an
     * Activity context.
     */
    private Context context;
    private String pageName = "common_function";
    private GridLayout gridLayout;
    private GlobalUsualFuncItem verUpdateItem,feedBackItem,aboutPhoneItem,privacyPolicyItem,accountManageItem,logOutItem,playManageItem,myRightItem,myRebookItem;
    /**
     * Set only when the update item finds a ready package; the upgrade-now and upgrade-later
     * listeners dismiss whichever instance was last stored here.
     */
    private RetryDialog upgradeDialog;

    public MineUsualFuncView(Context context) {
        super(context);
        this.context = context;
    }

    public MineUsualFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MineUsualFuncView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Removes every item and adds them back, so calling it again after login or VIP changes drops
     * or restores items. For example, a logged-in VIP who is not a child VIP, with rebook enabled
     * and animation allowed, gets all nine items; a logged-out user on a device that limits
     * animation gets six.
     */
    private  void layoutFuncItems() {
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(7);
        gridLayout.setRowCount(2);
        gridLayout.addView(verUpdateItem);
        gridLayout.addView(feedBackItem);
        gridLayout.addView(aboutPhoneItem);
        gridLayout.addView(privacyPolicyItem);
        gridLayout.addView(accountManageItem);
        if (MemoryLimits.getInstance().allowsAnimation()) {
            gridLayout.addView(playManageItem);
        }
        if (UserManager.getInstance().isLoggedIn()) {
            gridLayout.addView(logOutItem);
            if(UserManager.getInstance().isVip() && !UserManager.getInstance().isChildVip() && DynamicDataManager.getInstance().isRebookEnabled()) {
                gridLayout.addView(myRebookItem);
            }
        }
        gridLayout.addView(myRightItem);
        //相邻功能项互相指定左右焦点
        for( int i = 0; i < gridLayout.getChildCount()-1; i++){

            // Links each pair of neighbours in add order, so the left and right keys walk the grid
            // as a single line; the first item gets no left link and the last gets no right link
            // here.
            gridLayout.getChildAt(i).setNextFocusRightId(gridLayout.getChildAt(i + 1).getId());
            gridLayout.getChildAt(i+1).setNextFocusLeftId(gridLayout.getChildAt(i).getId());

        }
    }

    public void init(final BabelStatics babelStatics) {

        GlobalUsualFuncItem systemAlertItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_view_report);
        verUpdateItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_ver_update);
        feedBackItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_feed_back);
        aboutPhoneItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_about_phone);
        privacyPolicyItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_privacy_policy);
        accountManageItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_account_manage);
        logOutItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_log_out);
        playManageItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_play_manage);
        myRebookItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_my_rebook);
        myRightItem = (GlobalUsualFuncItem) findViewById(R.id.epg_mine_my_right);
        gridLayout = (GridLayout) findViewById(R.id.epg_mine_func_layout);
        // The listeners below belong to the item objects, not to the grid, so later removeAllViews
        // and re-adds keep them.
        layoutFuncItems();

        verUpdateItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The update item only opens a dialog when UpgradeDataManager reports a downloaded
                // package; otherwise it shows a toast saying the version is already the newest.
                if (!UpgradeDataManager.getInstance().isApkReady()) { //未发现新版本
                    ToastUtils.show(context, ResourceHelper.getString(R.string.epg_ver_upgrade_is_newest), 2000);
                } else {//发现新版本

                    // A new dialog is created on every click and stored in the field, so the
                    // button listeners act on this instance.
                    upgradeDialog = new LoadingDialog(getContext());
                    upgradeDialog.show();
                    upgradeDialog.setButtons("",
                            ResourceHelper.getString(R.string.epg_ver_upgrade_now), upgradeNowListener,
                            ResourceHelper.getString(R.string.epg_ver_upgrade_later), upgradeLaterListener);
                    ((LoadingDialog) upgradeDialog).setTitleText(UpgradeDataManager.getInstance().getTitle());
                    ((LoadingDialog) upgradeDialog).setMessageText(UpgradeDataManager.getInstance().getContent());

                }
                // Sent in both branches, whether or not an update was found.
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_update");
            }
        });

        feedBackItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.navigateTo(context, "/mine/feed_back");
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_feedback");
            }
        });

        aboutPhoneItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click sends both a PingbackUtil message and a Babel click.
                PingbackUtil.sendClickMsg(PingbackUtil.PAGE_TYPE.PARENT_CENTER.getValue(), pageName, "about");
                JumpAction.navigateTo(context, "/mine/about_tv");
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_about");
            }
        });
        privacyPolicyItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 2,-1);
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_privacy");
            }
        });
        accountManageItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to account management. Otherwise a web page opens with a
                // login_babel_s entry that BabelPingback.buildParamQuery builds from the page,
                // block and seat.
                if (UserManager.getInstance().isLoggedIn()) {
                    JumpAction.navigateTo(context, "/mine/account_manage");
                    PingbackUtil.sendClickMsg(babelStatics.getEventType(), pageName, "qykids_account_manage");
                    BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qykids_account_manage");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("login_babel_s",BabelPingback.buildParamQuery("qygkids_pc",pageName,"qykids_account_manage"));
                    JumpAction.openWebPageWithMapByType(context, 0, map, -1);
                    BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qykids_account_login");
                }
            }
        });
        logOutItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and then given its buttons and message; cancel only
                // dismisses it.
                final ConfirmDialog mDialog = new ConfirmDialog(context);
                mDialog.show();
                OnClickListener cancelListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                };

                OnClickListener determineListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logs out, syncs auth and closes the dialog; the grid is not rebuilt here
                        // and only changes on the next updateState call.
                        UserManager.getInstance().logOut(1);
                        UserManager.getInstance().syncEduAuth();
                        mDialog.dismiss();

                    }
                };
                mDialog.setButtons("", ResourceHelper.getString(R.string.share_keep_login), cancelListener,
                        ResourceHelper.getString(R.string.share_ensure_logout), determineListener);
                mDialog.setMessageText(ResourceHelper.getString(R.string.share_login_tip));
                // Runs when the dialog opens, before the user picks either button.
                UserLoginHelper.getInstance().reset();
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_logout");
            }
        });
        playManageItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.navigateTo(context, "/mine/play_controls");
                // Uses fixed strings; the second one matches pageName.
                PingbackUtil.sendClickMsg("parent_setup", "common_function", "common_function_playsetup");
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_playersetting");
            }
        });
        myRightItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 6,-1);
                BabelPingback.sendClick(babelStatics.getEventType(),pageName, "qygkids_parents_viptreaty");
            }
        });
        myRebookItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 5,-1);
            }
        });
    }

    /**
     * Rebuilds the grid first, then shows the red dot only when a downloaded package is ready.
     */
    public void updateState(){
        layoutFuncItems();
        if (UpgradeDataManager.getInstance().isApkReady()) {//有新版本时显示红点
            verUpdateItem.showRedDot(true);
        } else {
            verUpdateItem.showRedDot(false);
        }
    }

    /**
     * 确定升级
     */
    private View.OnClickListener upgradeNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // upgradeDialog is set here, because this listener is attached only to that dialog's
            // button in the update item's click handler.
            upgradeDialog.dismiss();
            launchUpgradeFlow();  // 升级流程
        }
    };

    /**
     * “稍后再说”按钮监听器
     */
    private View.OnClickListener upgradeLaterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks for null before dismissing, so this listener also works if it runs before any
            // upgrade dialog was stored.
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
        }
    };

    /**
     * 升级
     */
    private void launchUpgradeFlow() {
        ApkDownloader upgradeHelper = new ApkDownloader();
        // The app exits only when download returns true; on false nothing more happens, and the
        // dialog has already been dismissed by the caller.
        if (upgradeHelper.download(context, UpgradeDataManager.getInstance().getApkPath())) {
            ExitAppManager.getInstance().exitApp((Activity) context);
            return;
        }
    }


}
