/*
 * Base activity for full-screen pages. On creation it sets window flags and a background colour,
 * subscribes to an event that may show a privacy dialog, and sends page pingbacks. Key dispatch
 * runs the normal chain first, then logs the key and adds an edge shake when no view consumed a
 * D-pad key. It then records the event and, for a back press on a page opened from an app
 * activity, either jumps home or exits the app. Resume attaches the screensaver callback and
 * resends page statistics, and stop detaches the callback; subclasses adjust behaviour through
 * pageType, suppressKeyLog, jumpEpgData and isPermDetailEnabled.
 */
package com.bralazo.wonderland.app.epg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.utils.KeyEventUtils;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.common.utils.BackgroundUtils;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.fragment.FlagManager;
import com.bralazo.wonderland.lib.share.screensaver.ScreensaverWindowCallback;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.PrivacyDialog;
import com.bralazo.wonderland.lib.share.widget.PermDetailView;

public class QBaseActivity extends FragmentActivity {
    /**
     * sendPageShowPingback sends this value during onCreate, so a subclass that changes it must do
     * so before super.onCreate runs; the default is the OTHER page type.
     */
    protected String pageType = PingbackUtil.PAGE_TYPE.OTHER.getValue();

    /**
     * Created in onCreate and null before that, which is why sendBabelStatics and setPingbackPage
     * check it.
     */
    private BabelStatics babelStatics;
    /**
     * One subscriber instance per activity, so registration and unregistration refer to the same
     * object.
     */
    private DynamicFuncSuccessSubscriber dynamicFuncSubscriber = new DynamicFuncSuccessSubscriber();
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DynamicFuncSuccessSubscriber implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String s) {
            // The shared flag is set just before the dialog is shown, so the first qualifying
            // event shows it and later events return here while the flag stays enabled.
            if (FlagManager.getInstance().getEnabled()) {
                return;
            }

            // The dialog is shown only when privacy has not been agreed and the user-policy switch
            // is open.
            if (!PrivacyStorage.isPrivacyAgreed() && DynamicDataManager.getInstance().isOpenUserPolicy()) {
                FlagManager.getInstance().setEnabled(true);
                PrivacyDialog dialog = new PrivacyDialog(QBaseActivity.this);
                dialog.show();
            }
        }
    }

    private void initBabelStatics() {
        babelStatics = new BabelStatics();
    }

    private void registerDynamicFuncListener() {
        // Paired with unregisterDynamicFuncListener in onDestroy; both calls must use the same
        // event name and subscriber.
        EventBusImpl.getDefault().registerForName("dynic_func_success_event", dynamicFuncSubscriber);
    }

    private void unregisterDynamicFuncListener() {
        EventBusImpl.getDefault().unregisterName("dynic_func_success_event", dynamicFuncSubscriber);
    }

    /**
     * pressedView holds the view focused at the last unconsumed D-pad ACTION_DOWN and is cleared
     * on ACTION_UP; comparing it with the current focus shows that focus did not move.
     */
    private View pressedView;
    private View focusedView;

    /**
     * Called from dispatchKeyEvent only when nothing consumed the key. Example: pressing right on
     * view A at an edge, ACTION_DOWN stores A without shaking. ACTION_UP still finds A focused, so
     * A shakes once and pressedView is cleared. Holding the key sends repeated ACTION_DOWN events,
     * and each repeat after the first shakes A again because pressedView already equals A.
     */
    protected void handleDpadKeyEdge(KeyEvent event) {
        focusedView = getCurrentFocus();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pressedView != null && pressedView == focusedView) {
                        ViewAnimations.translateShake(this, focusedView, View.FOCUS_RIGHT, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                        CardFocusHelper.edgeEffect(this, View.FOCUS_RIGHT, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                    }
                    pressedView = focusedView;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // The null check on focusedView stops an ACTION_UP with no focus from matching
                    // a null pressedView.
                    if (focusedView != null && focusedView == pressedView) {
                        ViewAnimations.translateShake(this, focusedView, View.FOCUS_RIGHT, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                        CardFocusHelper.edgeEffect(this, View.FOCUS_RIGHT, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                    }
                    pressedView = null;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pressedView != null && pressedView == focusedView) {
                        ViewAnimations.translateShake(this, focusedView, View.FOCUS_DOWN, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                        CardFocusHelper.edgeEffect(this, View.FOCUS_DOWN, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                    }
                    pressedView = focusedView;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (focusedView != null && focusedView == pressedView) {
                        ViewAnimations.translateShake(this, focusedView, View.FOCUS_DOWN, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                        CardFocusHelper.edgeEffect(this, View.FOCUS_DOWN, edgeEffectDuration, edgeEffectScale, edgeEffectOffset);
                    }
                    pressedView = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last recorded event by identity, so the same KeyEvent object passed twice is
     * recorded only once.
     */
    private KeyEvent lastKeyEvent = null;

    protected void recordKeyEvent(KeyEvent event) {
        if (event != lastKeyEvent) {
            LogRecorder.getInstance().record(this, event);
            lastKeyEvent = event;
        }
    }

    public BabelStatics getBabelStatics() {
        return babelStatics;
    }

    public void startScreenSaver() {
        ScreensaverWindowCallback.getInstance().attachActivity(this);
    }

    protected void logKeyEvent(KeyEvent event) {
        KeyEventUtils.printKeyEvent(event, this.getClass().getSimpleName());
    }

    /**
     * Sends nothing until a page name has been set through setPingbackPage; each send gets a fresh
     * session id as its event name.
     */
    protected void sendBabelStatics() {
        if (babelStatics != null && !StringUtils2.isEmpty(babelStatics.getEventType())) {
            babelStatics.setEventName(PingbackUtil.generateSessionId());
            BabelPingback.sendRpage(babelStatics);
        }
    }

    /**
     * Sets the page and sends at once; onResume later sends again with the same page.
     */
    public void sendPingbackPage(String page) {
        setPingbackPage(page);
        sendBabelStatics();
    }

    protected void setPingbackPage(String page) {
        if (babelStatics != null) {
            babelStatics.setEventType(page);
        }
    }

    /**
     * Created lazily on the first show and removed in onDestroy.
     */
    protected PermDetailView permDetailView;

    /**
     * A hide call made before any show creates nothing, because only isShow true builds and
     * attaches the view. Subclasses turn the whole feature off by overriding isPermDetailEnabled.
     */
    public void showPermDetail(boolean isShow, String msg) {
        if (isPermDetailEnabled()) {
            if (isShow && permDetailView == null) {
                permDetailView = new PermDetailView(this);
                permDetailView.addToWindow(this);
            }
            if (permDetailView != null) {
                permDetailView.showOrHide(isShow, msg);
            }
        }
    }

    protected boolean isPermDetailEnabled() {
        return true;
    }

    public void sendPageShowPingback() {
        PingbackUtil.sendLoadSuccess(pageType);
    }

    public void stopScreenSaver() {
        ScreensaverWindowCallback.getInstance().detachActivity(this);
    }

    /**
     * When true, dispatchKeyEvent skips printing key events but still passes them to the edge
     * handling and the recorder.
     */
    protected boolean suppressKeyLog;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The normal dispatch runs first. Its result decides whether the edge shake runs, and it
        // is returned unless the back handling below overrides it.
        boolean dispathKey = super.dispatchKeyEvent(event);
        if (!suppressKeyLog) {
            logKeyEvent(event);
        }
        if (!dispathKey) {
            handleDpadKeyEdge(event);
        }
        recordKeyEvent(event);
        //按键为返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean isToHomeWhenBackPress = DeviceUtils2.isToHomeWhenBackPress();
            LogUtils.d("QBaseActivity", String.format("dispatchKeyEvent event.getSource()=%d, isToHomeWhenBackPress=%b, mJumpEpgData=%s",
                    event.getSource(),
                    isToHomeWhenBackPress,
                    jumpEpgData));
            // Back events whose source equals this value skip the exit handling below.
            if (event.getSource() != 20192019) {
                // Only pages opened from an app activity act on back: they go home or exit
                // depending on the device setting, and the event is then reported as handled.
                if (jumpEpgData != null && jumpEpgData.isFromAppActivity) {
                    if (isToHomeWhenBackPress) {
                        JumpAction.startHomeActivity(this);
                    } else {
                        ExitAppManager.getInstance().exitApp(QBaseActivity.this);
                    }
                    dispathKey = true;
                }
            }
        }
        return dispathKey;
    }

    /**
     * When null, a back press follows only the normal dispatch result.
     */
    protected EPGData jumpEpgData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and requestWindowFeature come before super.onCreate because Android
        // requires window features to be requested before content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BackgroundUtils.setBackground(getWindow().getDecorView(), new ColorDrawable(Color.parseColor("#383848")));
        registerDynamicFuncListener();
        PingbackUtil.sendLauncherInfoOnce(this);
        // babelStatics is built here so that sendBabelStatics in onResume finds it; it stays
        // unsent until a page type is set.
        initBabelStatics();
        sendPageShowPingback();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate and drops the permission view, so neither
        // outlives the activity.
        unregisterDynamicFuncListener();
        if (permDetailView != null) {
            permDetailView.removeFromWindow();
            permDetailView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hides the permission detail once the permission result arrives.
        showPermDetail(false , "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here and detaching in onStop ties the screensaver callback to the visible
        // activity.
        startScreenSaver();
        sendBabelStatics();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScreenSaver();
    }

    /**
     * Field initializers run in order, so with edgeEffectCompact false the values are duration
     * 500, scale 3 and offset 4; setting the flag true here switches all three to 350, 1 and 12.
     */
    boolean edgeEffectCompact = false;
    long edgeEffectDuration = edgeEffectCompact ? 350 : 500;
    float edgeEffectScale = edgeEffectCompact ? 1 : 3; // effect magnifier
    float edgeEffectOffset = edgeEffectCompact ? 12 : 4; // effect shift
}
