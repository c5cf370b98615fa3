/*
 * Coordinates the home screen: attach() stores the activity, page view, tab bar and page
 * controller, registers the queued dialog nodes, starts a background init task and builds the
 * dialog helpers. start() starts those parts, creates the XiaoqiManager and subscribes the event
 * observers. The observers react to login, dynamic data and full-screen events by refreshing views
 * or asking DialogQueuedSynchronizer to show or cancel a tagged dialog. The lifecycle methods
 * forward to every part, and dispatchKeyEvent routes the back key through handleBackPressed,
 * exitApp and the exit retain dialog. The shared state is loginHandled, loginFailCount and
 * fullScreenShowing.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.task.GalaTask;
import com.bralazo.wonderland.app.home.HomePageController;
import com.bralazo.wonderland.app.home.HomePageController2;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.contract.ChildPageView;
import com.bralazo.wonderland.app.home.contract.HomeController;
import com.bralazo.wonderland.app.home.contract.HomeView;
import com.bralazo.wonderland.app.home.exit.ExitAppRetainDialog;
import com.bralazo.wonderland.app.home.fullscreenlogin.FullScreenUtils;
import com.bralazo.wonderland.app.home.startup.datarequest.DataRequestManager;
import com.bralazo.wonderland.app.home.startup.datarequest.task.HomeInitTask;
import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.data.FlagHolder;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.fragment.FlagManager;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.debug.DebugController;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Presenter for the home screen that wires the page, tab bar, dialogs and event observers
 * together. attach() must run before start(), because start() uses controllers that attach()
 * creates. Every other lifecycle and key method uses the helper created in start(), so start() must
 * come first.
 */
public class HomePresenter implements HomeView {
    private static final String TAG = "HomePresenter";
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity activity;
    private UpgradePresenter exitController;
    private HomePageController pageController;
    private ChildPageView homeView;
    private HomeController tabView;
    private NewGiftPresenter sceneController;
    private AlertDialogHolder loginController;
    private AlertDialogHolder2 privacyController;
    private LoginFailedObserver loginFailedObserver = new LoginFailedObserver();
    private LoginSuccessObserver loginSuccessObserver = new LoginSuccessObserver();
    private BabyInfoObserver babyInfoObserver = new BabyInfoObserver();
    private DynicImgObserver dynicImgObserver = new DynicImgObserver();
    private DynicFuncObserver dynicFuncObserver = new DynicFuncObserver();
    private AggreResObserver aggreResObserver = new AggreResObserver();
    private ContentRefreshObserver contentRefreshObserver = new ContentRefreshObserver();
    private FullScreenObserver fullScreenObserver = new FullScreenObserver();
    /**
     * Set once a login dialog has been shown from a login failure event, so later failures never
     * open another one for this presenter.
     */
    private boolean loginHandled = false;
    /**
     * True while a full-screen view is reported open through FullScreenObserver; cleared by that
     * observer or by the back key in handleBackPressed.
     */
    private boolean fullScreenShowing = false;
    /**
     * Counts login failure events received; LoginFailedObserver reads it before incrementing it.
     */
    private int loginFailCount = 0;
    private XiaoqiManager xiaoqiController;
    /**
     * Shared load options for setBackgroundImage, with child_bg_default passed as the drawable
     * argument.
     */
    private ImageConfig bannerOptions = new ImageConfig(-1, R.drawable.child_bg_default, false, 0.0F);

    @Override
    public void attach(FragmentActivity activity, ChildPageView homeView, HomeController tabBar,
            HomePageController pageController) {
        LogUtils2.info(TAG, "init.");
        this.activity = activity;
        this.homeView = homeView;
        this.tabView = tabBar;
        this.pageController = pageController;
        // The dialog nodes are registered before any observer can queue a dialog. Observers are
        // only registered later, in start().
        this.pageController.onStart();
        registerDialogs();
        // Starts asynchronously, so attach() returns without waiting for HomeInitTask to finish.
        runHomeInitTask();

        initPrivacyController();
        initExitController();
        initSceneController();
        initLoginController();
        // The tab bar reacts to page scrolling: leaving the top moves focus to it, and returning
        // near the top calls onFirstShow on it.
        pageController.setListener(new HomePageController2.PageScrollListener() {
            @Override
            public void onScrollStart() {
                tabView.onFirstShow();
                LogUtils2.info(TAG, "onScrollToTop");
            }

            @Override
            public void onScrollEnd() {
                LogUtils2.info(TAG, "onScrollToBottom");
            }

            @Override
            public void onScroll(ViewGroup parent, int scrollY) {
                // The threshold is 50 in either direction. For example, scrollY = -60 gives 60 >
                // 50 and requests focus, while scrollY = 50 is not greater than 50 and calls
                // onFirstShow.
                if (Math.abs(scrollY) > 50) {
                    tabView.requestFocus();
                } else {
                    tabView.onFirstShow();
                }
                LogUtils2.info(TAG, "scroll scrollY = " + scrollY);
            }
        });
    }

    /**
     * Runs on every resume, but only on API 17 or later and only when the device model contains
     * the checked string. The model is upper-cased first, so the match ignores case.
     */
    private void fixPptvDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.MODEL.toUpperCase().contains("PPTV")) {
            // Any Throwable from the diagnostics is caught and printed, so logging failures cannot
            // break resume().
            try {
                logDisplayInfo();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * DisplayManager exists only from API 17 on, which is why fixPptvDisplay guards this call with
     * JELLY_BEAN_MR1.
     */
    @RequiresApi(17)
    private void logDisplayInfo() {
        LogUtils2.debug(TAG, "debug: api level: " + Build.VERSION.SDK_INT);

        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // Without a DisplayManager the per-display listing is skipped, but the WindowManager
        // default display below is still logged.
        if (displayManager != null) {
            Display[] displays = displayManager.getDisplays();
            LogUtils2.d(TAG, "debug: display count: ", displays.length);

            for (int i = 0; i < displays.length; i++) {
                LogUtils2.d(TAG, "debug: display[", i, "]: ", displays[i]);
            }

            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            LogUtils2.d(TAG, "debug: default display by id: ", display);
        }

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        LogUtils2.d(TAG, "debug: default display from WindowManager: ", defaultDisplay);

        int uid = AppContextHolder.getInstance().getContext().getApplicationInfo().uid;
        LogUtils2.debug(TAG, "debug: uid: " + uid);
        LogUtils2.debug(TAG, "debug: Display flags: " + defaultDisplay.getFlags());

        // hasAccess is read through reflection on a non-public Display method. It has its own try
        // block, so a failure here still lets the owner uid lookup below run.
        try {
            Method methodHasAccess = Display.class.getDeclaredMethod("hasAccess", int.class);
            methodHasAccess.setAccessible(true);
            Boolean hasAccess = (Boolean) methodHasAccess.invoke(defaultDisplay, uid);
            LogUtils2.debug(TAG, "debug: Display has access: " + hasAccess);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // mOwnerUid is read reflectively from a private field. Failures are caught separately from
        // the hasAccess lookup above.
        try {
            Field fieldOwnerUid = Display.class.getDeclaredField("mOwnerUid");
            fieldOwnerUid.setAccessible(true);
            Object mOwnerUid = fieldOwnerUid.get(defaultDisplay);
            LogUtils2.debug(TAG, "debug: Display owner uid: " + mOwnerUid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tag registered here is the key that later readyToShow, cancelNode and getShowingTag
     * calls refer to. The synchronizer is initialised before any node is added.
     */
    private void registerDialogs() {
        DialogQueuedSynchronizer.getInstance().init(null);
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("full_screen_login", null, 0, 5000L, false, 0L));
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("privacy_dialog", null, 1, 3000L, false, 0L));

        // The upgrade node exists only when upgrades are enabled; resume() checks the same flag
        // before calling checkUpgrade().
        if (DeviceUtils2.isEnableUpgrade()) {
            DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("upgrade", null, 2, 2000L, false, 0L));
        }

        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("new_user_gift", null, 3, 5000L, true, 0L));
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("activity_dialog", null, 5, 5000L, true, 0L));

        // The gala_login node is conditional. LoginSuccessObserver cancels this tag on every login
        // success whether or not it was registered.
        if (DeviceUtils2.isEnableGalaLogin()) {
            DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("gala_login", null, 6, 6000L, false, 0L));
        }

        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("score_dialog", null, 7, 6000L, false, 2000L));
        // ai_anim is registered last even though its third argument (4) lies between those of
        // new_user_gift (3) and activity_dialog (5).
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("ai_anim", null, 4, 5000L, true, 0L));
    }

    /**
     * The login dialog is built here, ahead of any event, so showLoginDialog can hand it to the
     * queue and destroy() can dismiss it.
     */
    private void initLoginController() {
        loginController = new AlertDialogHolder();
        loginController.initDialog(activity);
    }

    private void initSceneController() {
        sceneController = new NewGiftPresenter();
        sceneController.setContext(activity);
    }

    /**
     * The privacy dialog is created eagerly; showPrivacyDialog passes it to the queue and
     * destroy() dismisses it.
     */
    private void initPrivacyController() {
        privacyController = new AlertDialogHolder2();

        privacyController.create(activity);
    }

    /**
     * UpgradePresenter also handles the exit path: exitApp() calls showUpgradeDialogOnExit on it,
     * and start() and resume() call init() and checkUpgrade() on it.
     */
    private void initExitController() {
        exitController = new UpgradePresenter();
        exitController.setContext(activity);
    }

    /**
     * HomeInitTask runs on a background thread via GalaTask, not on the main thread that calls
     * attach().
     */
    private void runHomeInitTask() {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                LogUtils2.info(TAG, "invokeHomeInitTask");
                new HomeInitTask(-1).run();
            }
        });
    }

    // Back key down sent with a custom source id
    private boolean isBackKey(KeyEvent event) {
        // All three conditions must hold. An ordinary back key press, whose source differs from
        // this value, returns false and goes through the normal back handling in dispatchKeyEvent.
        return (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getSource() == 20192019);
    }

    /**
     * Reached only when handleBackPressed returns false and the Xiaoqi controller is not active.
     * The listener is attached after show(), and each of its callbacks dismisses the dialog.
     */
    private void showAppExitDialog() {
        LogUtils2.info(TAG, "onAppExit()");
        ExitAppRetainDialog dialog = ExitAppRetainDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), ExitAppRetainDialog.class.getName());
        dialog.setListener(new ExitAppRetainDialog.Listener() {
            @Override
            public void onExit() {
                dialog.dismiss();
                // The dialog is dismissed before the app exits through ExitAppManager.
                ExitAppManager.getInstance().exitApp(activity);
            }

            @Override
            public void onRecommend(EPGData epgData) {
                // Opens the recommended item first, then dismisses the dialog.
                JumpAction.jumpItem(epgData, activity);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The branches are checked in order and only the first match runs. ret starts true, so
     * branches that only release or reset views report the key as handled; false can come only
     * from tabView.onBackPress and exitApp, which makes the caller show the exit retain dialog.
     */
    private boolean handleBackPressed() {
        LogUtils2.info(TAG, "onBackPressed BuilderProvider.isEnableExitDialog(): " + DeviceUtils2.isEnableExitDialog());
        boolean ret = true;

        if (homeView.isCreated()) {
            ret = exitApp();
        } else if (tabView.isFocused() && tabView.isShowing()) {
            // The tab bar gets the first chance to consume back. If it declines, the app tries to
            // exit.
            ret = tabView.onBackPress();
            if (!ret) {
                ret = exitApp();
            }
        } else if (fullScreenShowing) {
            // These steps match the closing branch of FullScreenObserver, so back leaves the
            // full-screen state without waiting for an event.
            tabView.onFirstShow();
            tabView.release();
            fullScreenShowing = false;
            tabView.setFocusable(true);
        } else if (pageController.isLoaded()) {
            // Once the page is loaded, a showing tab bar is released first, and only a second back
            // press with the tab bar hidden tries to exit.
            if (tabView.isShowing()) {
                tabView.release();
            } else {
                ret = exitApp();
            }
        } else if (pageController.isVisible()) {
            pageController.release();
        } else {
            pageController.release();

            if (tabView.isShowing()) {
                tabView.release();
            }
        }

        return ret;
    }


    /**
     * With the exit dialog disabled, the app exits at once and the key counts as handled.
     * Otherwise the result of showUpgradeDialogOnExit is returned, and false leads to the exit
     * retain dialog.
     */
    private boolean exitApp() {
        if (!DeviceUtils2.isEnableExitDialog()) {
            ExitAppManager.getInstance().exitApp(activity);
            return true;
        } else {
            return exitController.showUpgradeDialogOnExit();
        }
    }

    /**
     * Runs on every resume, so the page shows either the logged-in state or the empty state
     * according to the current account.
     */
    private void updateLoginState() {
        if (UserManager.getInstance().isLoggedIn()) {
            homeView.onLoginSuccess();
        } else {
            homeView.showEmpty();
        }
    }

    /**
     * One ContentRefreshObserver instance is registered under both VIP event names.
     * FullScreenObserver is registered through register() rather than by name.
     */
    private void registerObservers() {
        LogUtils2.info(TAG, "registerObserver");
        EventBusImpl.getDefault().registerForName("topbar_mine_tips_baby", babyInfoObserver);
        EventBusImpl.getDefault().registerForName("login_failed_event", loginFailedObserver);
        EventBusImpl.getDefault().registerForName("login_success_event", loginSuccessObserver);
        EventBusImpl.getDefault().registerForName("dynic_img_success_event", dynicImgObserver);
        EventBusImpl.getDefault().registerForName("dynic_func_success_event", dynicFuncObserver);
        EventBusImpl.getDefault().registerForName("aggre_res_success_event", aggreResObserver);
        EventBusImpl.getDefault().registerForName("vip_success_event", contentRefreshObserver);
        EventBusImpl.getDefault().registerForName("vip_failed_event", contentRefreshObserver);
        EventBusImpl.getDefault().register(fullScreenObserver);
    }

    private void showLoginDialog() {
        // The full-screen login dialog is queued only when FullScreenUtils allows it and the
        // controller exists; otherwise its node is cancelled.
        boolean isShow = FullScreenUtils.shouldShowFullScreen();

        if (isShow && loginController != null) {
            // The dialog itself is passed along with a Runnable that shows it, so the queue
            // decides when the dialog actually appears.
            DialogQueuedSynchronizer.getInstance().readyToShow("full_screen_login", loginController.getDialog(), new Runnable() {
                @Override
                public void run() {
                    loginController.showDialog();
                }
            });
        } else {
            DialogQueuedSynchronizer.getInstance().cancelNode("full_screen_login", DialogNode.Status.STATUS_CANCEL);
        }
    }

    private void showPrivacyDialog() {
        LogUtils2.info(TAG, "showPrivacyDialogIfNeeded: ");

        // The privacy dialog needs the user policy switched on, privacy not yet agreed, and the
        // FlagManager flag still off.
        if (DynamicDataManager.getInstance().isOpenUserPolicy() &&
                !PrivacyStorage.isPrivacyAgreed() &&
                !FlagManager.getInstance().getEnabled()) {
            // The flag is set before queueing, so a repeated call finds it enabled and cancels the
            // node instead of queueing the dialog again, unless something resets the flag.
            FlagManager.getInstance().setEnabled(true);
            DialogQueuedSynchronizer.getInstance().readyToShow("privacy_dialog", privacyController.getDialog(), new Runnable() {
                @Override
                public void run() {
                    privacyController.show();
                }
            });
        } else {
            DialogQueuedSynchronizer.getInstance().cancelNode("privacy_dialog", DialogNode.Status.STATUS_CANCEL);
        }
    }

    /**
     * These pairs mirror registerObservers; destroy() calls this as its final step.
     */
    private void unregisterObservers() {
        LogUtils2.info(TAG, "unRegisterObserver");
        EventBusImpl.getDefault().unregisterName("topbar_mine_tips_baby", babyInfoObserver);
        EventBusImpl.getDefault().unregisterName("login_failed_event", loginFailedObserver);
        EventBusImpl.getDefault().unregisterName("login_success_event", loginSuccessObserver);
        EventBusImpl.getDefault().unregisterName("dynic_img_success_event", dynicImgObserver);
        EventBusImpl.getDefault().unregisterName("dynic_func_success_event", dynicFuncObserver);
        EventBusImpl.getDefault().unregisterName("aggre_res_success_event", aggreResObserver);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", contentRefreshObserver);
        EventBusImpl.getDefault().unregisterName("vip_success_event", contentRefreshObserver);
        EventBusImpl.getDefault().unregister(fullScreenObserver);
    }

    @Override
    public void start() {
        homeView.start();
        exitController.init();
        sceneController.start();
        tabView.start();
        xiaoqiController = new XiaoqiManager();
        xiaoqiController.create(activity, (ViewGroup) activity.findViewById(R.id.home_root));
        registerObservers();
    }

    @Override
    public void resume() {
        LogUtils2.info(TAG, "resume: start");
        DataRequestManager.getInstance().onResume();
        updateLoginState();
        pageController.refresh();
        homeView.resume();
        tabView.resume();
        xiaoqiController.resume();
        sceneController.resume();
        // The upgrade check is skipped while the privacy dialog is the one the queue is showing.
        if (DeviceUtils2.isEnableUpgrade() && !"privacy_dialog".equals(DialogQueuedSynchronizer.getInstance().getShowingTag())) {
            exitController.checkUpgrade();
        }
        fixPptvDisplay();
        LogUtils2.info(TAG, "resume: end");
    }

    @Override
    public void pause() {
        pageController.pause();
        homeView.pause();
        tabView.pause();
        xiaoqiController.pause();
        sceneController.pause();
    }


    @Override
    public void stop() {
        DataRequestManager.getInstance().onStop();
        homeView.stop();
        xiaoqiController.stop();
        // The scene controller is only unsubscribed here; its release happens in destroy().
        sceneController.unsubscribe();
    }

    /**
     * Dismisses both dialog helpers, resets UserManager, clears the upgrade APK-ready state, and
     * finally unsubscribes every observer.
     */
    @Override
    public void destroy() {
        pageController.onStop();
        xiaoqiController.destroy();
        homeView.destroy();
        exitController.release();
        sceneController.release();
        tabView.destroy();
        privacyController.dismiss();
        loginController.dismissDialog();
        UserManager.getInstance().reset();
        UpgradeDataManager.getInstance().clearApkReady();
        unregisterObservers();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // homeView sees every key event first, and its return value is ignored.
        homeView.dispatchKeyEvent(event);

        if (!xiaoqiController.isActive()) {
            //小奇助手下无需录制按键
            LogRecorder.getInstance().record(activity, event);
        }
        // DebugController receives every event, whether or not Xiaoqi is active.
        DebugController.getInstance().onKeyEvent(activity, event);
        boolean isBackKey = isBackKey(event);
        // Events matching isBackKey skip all handling below and only log, then return false.
        if (!isBackKey) {
            if (xiaoqiController.isActive()) {
                // While Xiaoqi is active, every event except a back key press goes straight to it,
                // and its result is returned.
                if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return xiaoqiController.dispatchKeyEvent(event);
                }
                if (xiaoqiController.isControllerIdle()) {
                    // With the controller idle, normal back handling runs first; Xiaoqi gets the
                    // event only when that returns false. The event is reported unhandled only
                    // when both return false.
                    if (!handleBackPressed() && !xiaoqiController.dispatchKeyEvent(event)) {
                        return false;
                    }
                } else {
                    // When the controller is busy, back goes only to Xiaoqi and is reported as
                    // handled either way.
                    xiaoqiController.dispatchKeyEvent(event);
                }
                return true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Without Xiaoqi, back is always consumed: if handleBackPressed declines, the
                    // exit retain dialog is shown.
                    if (!handleBackPressed()) {
                        showAppExitDialog();
                        return true;
                    } else {

                        return true;
                    }
                } else {
                    return false;

                }

            }
        } else {
            LogUtils2.info(TAG, "isXueersiBackLogic");
        }
        return false;
    }

    @Override
    public void scrollToTop() {
        // Calls the same release() that back handling uses on the page controller.
        pageController.release();
    }

    @Override
    public void checkNewGift() {
        sceneController.showContinueDialog();
    }

    @Override
    public void selectTab(int mCurrentPosition) {
        this.pageController.selectPage(mCurrentPosition);
    }

    @Override
    public void setPageIndex(int index) {
        // The tab bar and the page controller are given the same index so that they stay in step.
        this.tabView.setPageIndex(index);
        this.pageController.setCurrentTab(index);
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class LoginFailedObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "receive login failed.");

            // The check happens before the increment, so the first failure (count 0) keeps the
            // subscription and the second (count 1) unregisters it.
            if (loginFailCount >= 1) {
                EventBusImpl.getDefault().unregisterName("login_failed_event", loginFailedObserver);
            }

            if (homeView != null) {
                homeView.showEmpty();
            }

            if (!loginHandled) {
                String galaAuthCookie = UserManager.getInstance().getAuthCookie();
                // A dialog opens only for a logged-out user whose auth cookie is non-empty and is
                // not the literal "logout". It reports the home_auth block and sets loginHandled,
                // so this happens at most once.
                if (!UserManager.getInstance().isLoggedIn() && !StringUtils2.isEmpty(galaAuthCookie) && !"logout".equals(galaAuthCookie)) {
                    LoginDialogPresenter dialog = new LoginDialogPresenter();
                    dialog.showLoginDialog(activity, galaAuthCookie);
                    BabelPingback.sendBlock("qygkids_home", "home_auth");
                    loginHandled = true;
                }
                LogUtils2.info(TAG, "galaAuthCookie empty = " + StringUtils2.isEmpty(galaAuthCookie));
            }
            loginFailCount++;
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class LoginSuccessObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "receive login success.");
            DialogQueuedSynchronizer.getInstance().cancelNode("gala_login", DialogNode.Status.STATUS_CANCEL);
            if (homeView != null) {
                homeView.onLoginSuccess();
            }
            if (UserManager.getInstance().isLoggedIn()) {
                loginController.dismissDialog();
                DialogQueuedSynchronizer.getInstance()
                        .cancelNode("full_screen_login", DialogNode.Status.STATUS_CANCEL);
            }
        }
    }


    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class BabyInfoObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "receive baby info success.");
            EventBusImpl.getDefault().unregisterName("topbar_mine_tips_baby", babyInfoObserver);
            if (homeView != null) {
                homeView.refreshCards();
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DynicImgObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "OnDynicImgSuccessObserver.update");
            EventBusImpl.getDefault().unregisterName("dynic_img_success_event", dynicImgObserver);
            homeView.hideLoading();
            showLoginDialog();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DynicFuncObserver implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "OnDynicFuncSuccessObserver.update");
            EventBusImpl.getDefault().unregisterName("dynic_func_success_event", dynicFuncObserver);
            showPrivacyDialog();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class AggreResObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String s) {
            LogUtils2.info(TAG, "update: OnAggreResSuccessObserver.update");
            EventBusImpl.getDefault().unregisterName("aggre_res_success_event", aggreResObserver);
            ActiveWindowPresenter dialog = new ActiveWindowPresenter();
            dialog.showActiveWindow(activity);
        }
    }

    @SubscribeOnType(executeInOneThread = true, sticky = true, threadMode = ThreadMode.MAIN)
    private class ContentRefreshObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            if (homeView != null) {
                homeView.loadData();
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class FullScreenObserver implements EventBusApi.Subscriber<FlagHolder> {
        @Override
        public void onEvent(FlagHolder holder) {
            if (holder == null) {
                return;
            }
            if (holder.getFlag()) {
                fullScreenShowing = true;
                tabView.requestFocus();
                tabView.setFocusable(false);
            } else {
                fullScreenShowing = false;
                tabView.onFirstShow();
                tabView.release();
                tabView.setFocusable(true);
            }
        }
    }

    @Override
    public void setBackgroundImage(String url) {
        LogUtils2.logValues(TAG, "setBackgroundImage: ", url);
        // The image loads into the home_root view using the shared bannerOptions.
        ImageLoader.getInstance().loadImage(activity.findViewById(R.id.home_root), url, bannerOptions);
    }
}
