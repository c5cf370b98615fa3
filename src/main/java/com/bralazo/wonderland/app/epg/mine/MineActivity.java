/*
 * Builds the personal page from four custom views and keeps them in step with account events.
 * onCreate inflates the layout, initialises the views, queues a login dialog task 1500 ms ahead,
 * and subscribes to login, VIP and upgrade events on the event bus. onDestroy unsubscribes the
 * same four names and unregisters the VIP view. The queued task shows a login dialog only when the
 * user is logged out and the dialog has not yet been shown on the current calendar day, and it
 * stores the time of showing in a cache. onPause drops any pending handler work, and the task is
 * never posted again.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.mine.view.MineHeaderView;
import com.bralazo.wonderland.app.epg.mine.view.MineParentSetView;
import com.bralazo.wonderland.app.epg.mine.view.MineUsualFuncView;
import com.bralazo.wonderland.app.epg.mine.view.MineVipStatusView;
import com.bralazo.wonderland.lib.framework.core.cache.CacheHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@Route(path = "/mine/main")
public class MineActivity extends QBaseActivity {
    private MineHeaderView headerView;
    private MineVipStatusView vipStatusView;
    private MineParentSetView parentSetView;
    private MineUsualFuncView usualFuncView;
    private Handler handler;
    private LoginStateListener loginListener;
    private UpgradeCompleteListener upgradeListener;
    private Runnable showLoginDialogTask;

    public MineActivity() {
        UserManager.getInstance().getLoginState();
        // A Handler built without a looper binds to the constructing thread's looper; the
        // framework constructs activities on the main thread, so the dialog task runs there.
        this.handler = new Handler();
        this.loginListener = new LoginStateListener();
        this.upgradeListener = new UpgradeCompleteListener();
        // Shows the login dialog at most once a day for users who are not logged in
        this.showLoginDialogTask = new Runnable() {
            @Override
            public void run() {
                if (!MineActivity.this.wasShownToday("time_show_child_login_dialog") && !UserManager.getInstance().isLoggedIn()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // The babel parameter, built from this page's event type and the auto-login
                    // block name, reaches the login flow through jumpH5Map.
                    hashMap.put("login_babel_s", BabelPingback.buildParamQuery(MineActivity.this.getBabelStatics().getEventType(), "qygkids_login_auto", ""));
                    UserLoginModel build = UserLoginModel.builder().showType(UserLoginHelper.LoginShowType.TYPE_DIALOG).jumpH5Map(hashMap).build();
                    UserLoginHelper instance = UserLoginHelper.getInstance();
                    MineActivity mineActivity = MineActivity.this;
                    instance.login(mineActivity, build);
                    // The time is stored after login is called, so once the dialog has appeared,
                    // whatever the user does in it, it is not shown again until the date changes.
                    CacheHelper.putLong("cacheLogin", "time_show_child_login_dialog", System.currentTimeMillis());
                    // Both pingback channels record the same auto-show block.
                    PingbackUtil.sendBlockMsg(MineActivity.this.getBabelStatics().getEventType(), "qygkids_login_auto");
                    BabelPingback.sendBlock(MineActivity.this.getBabelStatics().getEventType(), "qygkids_login_auto");
                }
            }
        };
    }

    private void registerEventListeners() {
        // loginListener serves three names and upgradeListener one; unregisterEventListeners must
        // undo these same four pairs, or the bus keeps references to this activity.
        EventBusImpl.getDefault().registerForName("login_failed_event", this.loginListener);
        EventBusImpl.getDefault().registerForName("login_success_event", this.loginListener);
        EventBusImpl.getDefault().registerForName("vip_success_event", this.loginListener);
        EventBusImpl.getDefault().registerForName("download_complete_upgrade_event", this.upgradeListener);
    }

    private void scheduleLoginDialog() {
        // Posted only from initViews, so each activity instance tries the dialog at most once, and
        // only if it stays unpaused for 1500 ms.
        this.handler.postDelayed(this.showLoginDialogTask, 1500);
    }

    private void initViews() {
        setPingbackPage("qygkids_pc");
        this.headerView = (MineHeaderView) findViewById(R.id.epg_mine_header);
        this.headerView.init();
        this.parentSetView = (MineParentSetView) findViewById(R.id.epg_mine_par_set);
        this.parentSetView.init(getBabelStatics());
        this.usualFuncView = (MineUsualFuncView) findViewById(R.id.epg_mine_usual_func);
        this.usualFuncView.init(getBabelStatics());
        this.vipStatusView = (MineVipStatusView) findViewById(R.id.epg_mine_vip_info);
        this.vipStatusView.init();
        scheduleLoginDialog();
    }

    private boolean wasShownToday(String key) {
        // 0 is the default for a key that was never written and means the dialog was never shown.
        long shownTime = CacheHelper.getLong("cacheLogin", key, 0L);
        if (shownTime == 0) {
            return false;
        }
        // Example: shown at 10:00 and checked at 22:00 on the same date, all three fields match
        // and the result is true.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        Calendar shownDay = Calendar.getInstance();
        shownDay.setTime(new Date(shownTime));
        // Compared in the default time zone. Shown at 23:59 and checked at 00:01 the next day
        // gives false.
        return today.get(Calendar.YEAR) == shownDay.get(Calendar.YEAR) && today.get(Calendar.MONTH) == shownDay.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == shownDay.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only the header and usual function views are refreshed; the VIP and parent views are left to
     * themselves.
     */
    private void refreshViews() {
        if (this.headerView != null) {
            this.headerView.updateState();
        }
        if (this.usualFuncView != null) {
            this.usualFuncView.updateState();
        }
    }

    private void unregisterEventListeners() {
        EventBusImpl.getDefault().unregisterName("login_failed_event", this.loginListener);
        EventBusImpl.getDefault().unregisterName("login_success_event", this.loginListener);
        EventBusImpl.getDefault().unregisterName("vip_success_event", this.loginListener);
        EventBusImpl.getDefault().unregisterName("download_complete_upgrade_event", this.upgradeListener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_activity_mine);
        initViews();
        registerEventListeners();
        // The usual function view is refreshed once at creation; later refreshes come from login
        // and upgrade events.
        if (this.usualFuncView != null) {
            this.usualFuncView.updateState();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.vipStatusView != null) {
            this.vipStatusView.unRegist();
        }
        unregisterEventListeners();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed login dialog task.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the header is refreshed on resume; the other views depend on creation and on
        // events.
        if (this.headerView != null) {
            this.headerView.updateState();
        }
    }

    @SubscribeOnType(sticky = false, threadMode = ThreadMode.MAIN)
    private class LoginStateListener implements EventBusApi.Subscriber<String> {
        private LoginStateListener() {
        }

        @Override
        public void onEvent(String event) {
            // Each of the three events refreshes the views, but dialogs are dismissed only when
            // the user is now logged in, so after a failed login the dialog stays open.
            MineActivity.this.refreshViews();
            if (UserManager.getInstance().isLoggedIn()) {
                UserLoginHelper.getInstance().dismissDialogs();
            }
        }
    }

    /**
     * Marked sticky, unlike the login listener, so an upgrade event posted before this page
     * registered can still refresh the usual function view.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class UpgradeCompleteListener implements EventBusApi.Subscriber<String> {
        private UpgradeCompleteListener() {
        }

        @Override
        public void onEvent(String event) {
            if (MineActivity.this.usualFuncView != null) {
                MineActivity.this.usualFuncView.updateState();
            }
        }
    }
}
