/*
 * Wraps a HomeActivityProxy and forwards the host activity's callbacks to it, but holds them back
 * while the first-launch privacy dialog is open. While the dialog is pending, start and resume are
 * remembered in flags, key events are swallowed and most other callbacks are dropped. Dismissing
 * the dialog runs AppInitializer, creates the home proxy, replays the remembered calls and stores
 * that the dialog has been handled.
 */
package com.bralazo.wonderland.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.crash.CrashHandler;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.cache.PreferenceCache;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.platform.host.AbstractActivityProxy;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.PrivacyDialog;

public class WelcomeActivityProxy extends AbstractActivityProxy {
    private static final String TAG = "WelComeActivityProxy";
    /**
     * Created and attached in attach, so every forwarding method assumes attach has run first.
     */
    private HomeActivityProxy homeActivityProxy;
    private Context mContext;
    /**
     * Set when onResume arrives during the dialog, so the dismiss listener can replay the call.
     */
    private boolean shouldRetryResume;
    private boolean shouldRetryStart;
    /**
     * True from onCreate until the dialog is dismissed; every forwarding method checks it except
     * onActivityResult.
     */
    private boolean shouldShowPrivacy;
    private final String RPAGE = "qygkids_loading";

    /**
     * Both proxies share the same activity and root view; mContext keeps the activity for the
     * dialog and the initializer.
     */
    @Override
    public void attach(@NonNull FragmentActivity fragmentActivity, @NonNull FrameLayout rootView) {
        super.attach(fragmentActivity, rootView);
        this.mContext = fragmentActivity;
        this.homeActivityProxy = new HomeActivityProxy();
        this.homeActivityProxy.attach(fragmentActivity, rootView);
    }

    @Override
    public void finish() {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.finish();
        }
    }

    /**
     * Returning true consumes every key event while the dialog is up, so none reaches the home
     * proxy.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.shouldShowPrivacy) {
            return true;
        }
        return this.homeActivityProxy.dispatchKeyEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        if (this.shouldShowPrivacy) {
            this.shouldRetryResume = true;
        } else {
            this.homeActivityProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onPause();
        }
    }

    /**
     * Start is deferred, not dropped, because the home proxy is only created after the dialog is
     * dismissed.
     */
    @Override
    public void onStart() {
        if (this.shouldShowPrivacy) {
            this.shouldRetryStart = true;
        } else {
            this.homeActivityProxy.onStart();
        }
    }

    @Override
    public void onDestroy() {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onDestroy();
        }
    }

    /**
     * Forwarded even while the dialog is showing, when the home proxy is attached but not yet
     * created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.homeActivityProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    @RequiresApi(api = 4)
    public void onBackPressed() {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!this.shouldShowPrivacy) {
            this.homeActivityProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The preference defaults to true, so a first launch or cleared storage shows the dialog;
     * after dismissal it is stored as false, and later launches go straight to the home proxy.
     */
    @Override
    public void onCreate(@NonNull final Bundle savedInstanceState) {
        boolean needShowPrivacy = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        CrashHandler.init();
        if (PreferenceCache.getBoolean("cacheLogin", "sp_key_need_show_privacy", true)) {
            needShowPrivacy = true;
        }
        this.shouldShowPrivacy = needShowPrivacy;
        if (this.shouldShowPrivacy) {
            GalaCompatAlertDialog privacyDialog = new PrivacyDialog(this.mContext);
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BabelPingback.sendRpageByName("qygkids_loading");
                    BabelPingback.sendBlock("qygkids_loading", "loading_private");
                    // The initializer runs before the home proxy is created; within this class, it
                    // runs only on this dialog path.
                    new AppInitializer().start(WelcomeActivityProxy.this.mContext);
                    WelcomeActivityProxy.this.homeActivityProxy.onCreate(savedInstanceState);
                    // Each replay happens only if that callback arrived while the dialog was open;
                    // start goes before resume to keep lifecycle order.
                    if (WelcomeActivityProxy.this.shouldRetryStart) {
                        WelcomeActivityProxy.this.homeActivityProxy.onStart();
                    }
                    if (WelcomeActivityProxy.this.shouldRetryResume) {
                        WelcomeActivityProxy.this.homeActivityProxy.onResume();
                    }
                    // Cleared only after the home proxy has been created and the missed calls
                    // replayed, so forwarding resumes on an initialised proxy.
                    WelcomeActivityProxy.this.shouldShowPrivacy = false;
                    PreferenceCache.putBoolean("cacheLogin", "sp_key_need_show_privacy", false);
                    DynamicCache.get().putString("isPrivacyShowing", "false");
                }
            });
            privacyDialog.show();
        } else {
            // Without the dialog, only the page pingback is sent; the loading_private block
            // pingback is sent only on the dismiss path.
            BabelPingback.sendRpageByName("qygkids_loading");
            this.homeActivityProxy.onCreate(savedInstanceState);
            DynamicCache.get().putString("isPrivacyShowing", "false");
        }
    }
}
