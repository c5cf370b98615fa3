/*
 * Hosts a FirstLaunchScenario inside a full-screen, non-cancelable alert dialog and fulfils the
 * Scenario interface by passing each call on to it. create installs a dismiss wrapper that resets
 * the shared audio player before it calls the listener given to setOnDismissListener. onCreate
 * inflates the scenario's layout and then calls the scenario's onCreate. Keys listed in the
 * config's frames skip normal dialog dispatch and go to the scenario's KeyHandler. destroy
 * releases, dismisses and always ends with the scenario's onDestroy.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.xiaoqi.KeyHandler;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiScene;
import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioManager;

public class ScenarioDialog extends GalaCompatAlertDialog implements Scenario {
    private DialogInterface.OnDismissListener dismissListener;
    private final FirstLaunchScenario scenario;

    public ScenarioDialog(@NonNull Context context, FirstLaunchScenario scenario) {
        this(context, scenario, R.style.xiaoqi_dialog);
    }

    public ScenarioDialog(@NonNull Context context, FirstLaunchScenario scenario, int themeResId) {
        super(context, themeResId);
        this.scenario = scenario;
        // Makes this dialog the scenario's host, so the scenario's host calls reach the dialog and
        // not a controller.
        scenario.setHost(this);
    }

    @Override
    public void create(Context context, ViewGroup container) {
        // Uses super because setOnDismissListener is overridden below to only store the listener;
        // the wrapper installed here calls that stored listener after resetting audio. Dismissing
        // before create runs skips both.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils2.infoParts("ScenarioDialog", "onDismiss: ", dialog);
                AudioManager.getInstance().getPlayer().reset();

                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        // Non-cancelable, so the dialog does not close itself on back or an outside touch.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.info("ScenarioDialog", "Dialog.onCreate: ");
        super.onCreate(savedInstanceState);

        ViewGroup scenarioView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(scenario.config.getLevel(), null);
        setContentView(scenarioView);

        initWindow();
        // Runs after setContentView, so the scenario's view lookups happen once the layout is
        // attached.
        scenario.onCreate(getContext());
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return scenario.onKeyEvent(event);
    }

    @Override
    public boolean consumesBack() {
        return scenario.consumesBack();
    }

    @Override
    public void show(XiaoqiScene scene) {
        super.show();
        scenario.show(scene);
    }

    @Override
    public void handleMessage(Message msg) {
        scenario.handleMessage(msg);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(getWindow().getAttributes());
        } else {
            LogUtils2.warn("ScenarioDialog", "initWindow, current window is null");
        }
    }

    @Override
    public void destroy() {
        LogUtils2.info("ScenarioDialog", "destroy: ");
        // The finally block makes the scenario's onDestroy run even if release throws; a failing
        // dismiss is only logged.
        try {
            scenario.release();
            try {
                this.dismiss();
            } catch (Throwable ex) {
                LogUtils2.error("ScenarioDialog", "destroy: ", ex);
            }
        } finally {
            scenario.onDestroy();
        }
    }

    @Override
    public void onPause() {
        scenario.onPause();
    }

    @Override
    public void onResume() {
        scenario.onResume();
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        LogUtils2.infoParts("ScenarioDialog", "dispatchKeyEvent: ", event);
        if (isHandledKey(event.getKeyCode())) {
            KeyHandler callback = scenario.callback;
            // A key in the frames list is reported as handled only if a callback exists and
            // accepts it; with no callback it returns false and does not reach the normal
            // dispatch.
            return callback != null && callback.handleKey(event, scenario.config.getType());
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Linear scan of the config's key codes; an empty array means every key takes the normal
     * dialog path.
     */
    private boolean isHandledKey(int keyCode) {
        int[] frames = scenario.config.getFrames();
        for (int frame : frames) {
            if (frame == keyCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setCallback(KeyHandler callback) {
        scenario.setCallback(callback);
    }
}
