/*
 * Hosts the home screen inside a container activity. onCreate inflates the home layout and builds
 * the top bar, tab bar and pager controller around one HomePresenter. Key events and the pause,
 * resume, stop and destroy callbacks are then forwarded to that presenter, and every resume also
 * sends page-view statistics through sendRpage. requestStoragePermissions limits how often the
 * system permission dialog appears, using a timestamp and a counter kept in the "cacheLogin"
 * cache, and shows an explanation view that onRequestPermissionsResult hides again. onDestroy
 * expects onCreate to have run, since it uses the focus helper and presenter without null checks.
 */
package com.bralazo.wonderland.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.utils.KeyEventUtils;
import com.bralazo.wonderland.app.home.dialog.HomePresenter;
import com.bralazo.wonderland.app.home.dialog.TabPresenter;
import com.bralazo.wonderland.app.home.dialog.TopBarPresenter;
import com.bralazo.wonderland.app.home.navigation.TabBarPanel;
import com.bralazo.wonderland.app.home.navigation.TopBarPanel;
import com.bralazo.wonderland.lib.framework.core.cache.CacheUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.platform.host.AbstractActivityProxy;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.widget.PermDetailView;

import common.time.DateUtils;

public class HomeActivityProxy extends AbstractActivityProxy {
    /**
     * The one permission this screen asks for; it is also appended to both cache key prefixes
     * below, so each permission keeps its own timestamp and counter.
     */
    private static String PERMISSIONS_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String PERMISSION_REQUEST_TAG = "permissionID_";
    private static final String PERMISSION_SHOW_TIMES = "permission_show_times_";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result that carries any other code is treated as a refusal there.
     */
    private static int REQUEST_EXTERNAL_STORAGE = 100;
    private static final String TAG = "HomeActivityProxy";
    private BabelStatics babelStatics;
    private CardFocusHelper mCardFocusHelper;
    private HomePresenter mHomePresenter;
    /**
     * Unregistered from the event bus under the name "dynic_img_success_event" in onDestroy, but
     * only when it is not null.
     */
    private EventBusApi.Subscriber<String> mOnDynicImageSuccessReceiver;
    /**
     * Created lazily by showOrHidePermissionLayout(true), then removed from the window and cleared
     * in onDestroy.
     */
    protected PermDetailView mPermDetailView;

    private void initFocusView() {
        // Looks the focus view up in the inflated layout, so this must run after setContentView,
        // as it does in onCreate.
        mCardFocusHelper = new CardFocusHelper(findViewById(R.id.epg_card_focus));
        mCardFocusHelper.setVersion(2);
    }

    /**
     * Each panel and its presenter are bound to each other, both bar presenters are linked to
     * mHomePresenter, and the home presenter is attached last, once all three parts exist; the
     * pager lookup only works after setContentView.
     */
    private void initViewsAndPresenters(Context context) {
        mHomePresenter = new HomePresenter();
        TopBarPresenter topBarPresenter = new TopBarPresenter();
        TopBarPanel topBarView = new TopBarPanel(context, mRootView);
        topBarView.attachView(topBarPresenter);
        topBarPresenter.bindPresenter(topBarView);
        topBarPresenter.attachHome(mHomePresenter);
        TabPresenter tabBarPresenter = new TabPresenter();
        TabBarPanel tabBarView = new TabBarPanel(mContext, mRootView);
        tabBarView.bindPresenter(tabBarPresenter);
        tabBarPresenter.setTabView(tabBarView);
        tabBarPresenter.attachView(mHomePresenter);
        HomePageController pagerController = new HomePageController2();
        pagerController.init(context, (ViewPager) findViewById(R.id.home_viewpager), mContext.getSupportFragmentManager(),
                mHomePresenter);
        mHomePresenter.attach(mContext, topBarPresenter, tabBarPresenter, pagerController);
    }

    private void sendRpage() {
        // The current page is set even when babelStatics is null, but the page-view event itself
        // is sent only once onCreate has created babelStatics.
        PingbackUtil.setCurrentPage(PingbackUtil.PAGE_TYPE.HOME_TAB.getValue());
        if (this.babelStatics != null) {
            this.babelStatics.setFromPage(PingbackUtil.getFromPage());
            BabelPingback.sendRpage(this.babelStatics);
        }
    }

    @Override
    public void attach(@NonNull FragmentActivity activity, @NonNull FrameLayout container) {
        super.attach(activity, container);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyEventUtils.printKeyEvent(event, HomeActivityProxy.class.getSimpleName());
        // The presenter gets the key first; when it returns true the event counts as consumed and
        // the activity's default handling is skipped.
        return mHomePresenter.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(@NonNull Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.d(TAG, "HomeActivityProxy on create.");
        setContentView(R.layout.home_main);
        // Milliseconds since AppInitializer.startTime; for example 12500 passes the 10000
        // threshold and is reported as "time: 12500ms".
        long startDelay = System.currentTimeMillis() - AppInitializer.startTime;
        // Report a slow app start
        if (startDelay > 10000L) {
            QosPingbackUtils.sendQosDiy("appStart", "timeException",
                    "tag:start_delay", String.format("time: %sms", Long.valueOf(startDelay)), "", "");
        }
        // Presenters must exist before start() here and before dispatchKeyEvent and the lifecycle
        // forwards, which all use mHomePresenter without a null check.
        initViewsAndPresenters(mContext);
        mHomePresenter.start();
        PingbackManager.getInstance().setEnabled(false);
        PingbackUtil.sendLauncherInfoOnce(mContext);
        initFocusView();
        babelStatics = new BabelStatics();
        babelStatics.setEventType(PingbackUtil.PAGE_TYPE.HOME_TAB.getValue());
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "on destroy.");
        super.onDestroy();
        // Both are used without null checks, so this relies on onCreate having completed.
        mCardFocusHelper.destroy();
        mHomePresenter.destroy();
        if (this.mPermDetailView != null) {
            this.mPermDetailView.removeFromWindow();
            this.mPermDetailView = null;
        }
        // Releases the player only when one was created.
        PlayerController.destroyInstance();
        if (mOnDynicImageSuccessReceiver != null) {
            EventBusImpl.getDefault()
                    .unregisterName("dynic_img_success_event", mOnDynicImageSuccessReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "on pause.");
        super.onPause();
        mHomePresenter.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The explanation overlay is hidden first, whatever the outcome of the request.
        showOrHidePermissionLayout(false, "");
        // Only the first result is checked because only one permission is requested. An empty
        // array, as from a cancelled request, counts as a refusal.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only a granted result starts the asynchronous login with the "silence_login" source;
            // both branches send a click event.
            UserManager.getInstance().loginWithSourceAsync("silence_login");
            BabelPingback.sendClick("qygkids_home", "home_permissions",
                    "home_permissions_agree");
        } else {
            BabelPingback.sendClick("qygkids_home", "home_permissions",
                    "home_permissions_disagree");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "on resume.");
        super.onResume();
        mHomePresenter.resume();
        sendRpage();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "on stop.");
        super.onStop();
        mHomePresenter.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.d(TAG, "onWindowFocusChanged = " + hasFocus);
    }

    public void requestStoragePermissions(Activity activity) {
        // The cache reads fall back to -1 for the time and 0 for the count when nothing has been
        // stored yet.
        long lastRequestTime = CacheUtils.getLong("cacheLogin", PERMISSION_REQUEST_TAG + PERMISSIONS_STORAGE,
                -1L);
        int showTimes = CacheUtils.getInt("cacheLogin",
                PERMISSION_SHOW_TIMES + PERMISSIONS_STORAGE, 0);
        try {
            // Ask again only some time after the last request, and at most three times
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE) != 0
                    && DateUtils.elapsedDays(lastRequestTime) > 2 && showTimes < 3) {
                showOrHidePermissionLayout(true, PERMISSIONS_STORAGE);
                // With a stored count of 2 the request still goes out and 3 is stored; after that
                // showTimes < 3 fails, so this method never shows the dialog again.
                ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                BabelPingback.sendBlock("qygkids_home", "home_permissions");
                // Timestamp and count are written only after the request was made; an exception
                // thrown earlier skips both writes and is only printed.
                CacheUtils.putLong("cacheLogin", PERMISSION_REQUEST_TAG + PERMISSIONS_STORAGE,
                        System.currentTimeMillis());
                CacheUtils.putInt("cacheLogin",
                        PERMISSION_SHOW_TIMES + PERMISSIONS_STORAGE, showTimes + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOrHidePermissionLayout(boolean show, String permission) {
        // The view is built and added to the window only on the first show, and a hide before any
        // show does nothing; the "home_purpose" block is therefore sent once per view, until
        // onDestroy clears it.
        if (show && this.mPermDetailView == null) {
            this.mPermDetailView = new PermDetailView(mContext);
            this.mPermDetailView.addToWindow(mContext);
            BabelPingback.sendBlock("qygkids_home", "home_purpose");
        }
        if (this.mPermDetailView != null) {
            this.mPermDetailView.showOrHide(show, permission);
        }
    }
}
