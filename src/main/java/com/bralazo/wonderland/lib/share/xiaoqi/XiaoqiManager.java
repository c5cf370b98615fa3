/*
 * Turns the Xiaoqi assistant on or off for one host screen and forwards lifecycle and key events
 * to a ScenarioEventController. create registers three event-bus observers. The function-success
 * observer reads the dynamic AI-animation switch and calls setEnabled, which either activates at
 * once or first queues the first-launch dialog with activate as its follow-up runnable. Once
 * active, pause, resume and key-down events go to the controller as event codes 1, 0 and 2. The
 * config-ready observer copies bundled audio assets on capable devices, and the turn-off observer
 * deactivates and tears everything down; create must come before the other calls.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.task.GalaTask;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.fileutils.FileUtil2;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.FirstLaunchDialog;

import java.io.File;

public class XiaoqiManager implements KeyHandler {

    private Context context;
    private ViewGroup container;
    /**
     * Selects the controller type: 1 gives BackKeyController and any other value gives
     * XiaoqiController; in setEnabled, 0 also selects the first-launch dialog path.
     */
    private int mode;

    private ScenarioEventController controller;

    private EventBusApi.Subscriber<String> funcSuccessObserver = new FuncSuccessObserver();

    private EventBusApi.Subscriber<String> configReadyObserver = new DynamicConfigObserver();

    private EventBusApi.Subscriber<String> turnOffObserver = new TurnOffObserver();

    /**
     * Process-wide flag read through isEnabled, for example by XiaoqiStandaloneDialog; setEnabled
     * only ever sets it to true, and since it is private nothing here resets it.
     */
    private static volatile boolean enabled = false;

    /**
     * True from activate until turnOff; while false, pause, resume and key events are not passed
     * to the controller.
     */
    private boolean active = false;

    /**
     * Tracks the host's last pause or resume call even while inactive, so activate can replay a
     * resume that arrived earlier.
     */
    private boolean resumed = false;

    /**
     * Keeps the context and container for a later controller and subscribes the three observers by
     * event name; call it once before any of those events can arrive.
     */
    public void create(@NonNull Context context, @Nullable ViewGroup container) {
        LogUtils.info("XiaoqiManager", "create: ");
        this.context = context;
        this.container = container;
        EventBusImpl.getDefault().registerForName("dynic_func_success_event", funcSuccessObserver);
        EventBusImpl.getDefault().registerForName("dynamic_config_ready_event", configReadyObserver);
        EventBusImpl.getDefault().registerForName("xiaoqi_turn_off", turnOffObserver);
    }

    /**
     * Releases the controller before unregistering all three observers; two of them may already
     * have unregistered themselves after their first event.
     */
    public void destroy() {
        LogUtils.info("XiaoqiManager", "destroy: ");
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        EventBusImpl.getDefault().unregisterName("dynic_func_success_event", funcSuccessObserver);
        EventBusImpl.getDefault().unregisterName("dynamic_config_ready_event", configReadyObserver);
        EventBusImpl.getDefault().unregisterName("xiaoqi_turn_off", turnOffObserver);
    }

    /**
     * resumed is cleared before the active check so a later activate does not resume a paused
     * screen.
     */
    public void pause() {
        LogUtils.info("XiaoqiManager", "pause: ");
        resumed = false;
        if (active) {
            if (controller != null) {
                controller.onEvent(1, null);
            }
        }
    }

    /**
     * Resume
     */
    public void resume() {
        LogUtils.info("XiaoqiManager", "resume: ");
        resumed = true;
        if (active) {
            if (controller != null) {
                doResume();
            }
        }
    }

    /**
     * Sends event code 0; callers check that controller is not null first.
     */
    private void doResume() {
        LogUtils.info("XiaoqiManager", "doResume: ");
        controller.onEvent(0, null);
    }

    /**
     * Stop
     */
    public void stop() {
        LogUtils.info("XiaoqiManager", "stop: ");
    }

    /**
     * Only key-down events reach the controller, as event code 2; key-up events, and any event
     * while inactive or without a controller, return false so the host handles them.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.infoValue("XiaoqiManager", "dispatchKeyEvent: ", event);
        if (!active) {
            return false;
        }
        boolean allowed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (controller != null) {
                allowed = controller.onEvent(2, event);
            }
        }
        LogUtils.infoValue("XiaoqiManager", "dispatchKeyEvent: consumed=", allowed);
        return allowed;
    }

    /**
     * KeyHandler entry point; keyCode is not used because the event already carries it.
     */
    @Override
    public boolean handleKey(KeyEvent event, int keyCode) {
        return dispatchKeyEvent(event);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True when no controller exists yet or the controller reports itself suspended.
     */
    public boolean isControllerIdle() {
        return controller == null || controller.isSuspended();
    }

    /**
     * Clears active before destroy so lifecycle and key calls stop reaching the controller;
     * destroy also unregisters the turn-off observer that called this.
     */
    private void turnOff() {
        active = false;
        destroy();
    }

    /**
     * Sends the resume event at once if the host is already resumed, because resume may have been
     * called before activation, when it was not forwarded.
     */
    private void activate() {
        active = true;
        initController();
        if (resumed && controller != null) {
            doResume();
        }
    }

    /**
     * Runs once: it unregisters itself first, then enables or disables the assistant from
     * DynamicDataManager's AI-animation switch.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class FuncSuccessObserver implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String eventName) {
            EventBusImpl.getDefault().unregisterName("dynic_func_success_event", funcSuccessObserver);
            boolean enable = DynamicDataManager.getInstance().isEnableAIAnim();
            setEnabled(enable);
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class DynamicConfigObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String eventName) {
            LogUtils.infoValue("XiaoqiManager", "OnDynamicConfigReadyObserver: isLowConfig = ",
                    DeviceConfigLoader.getInstance().isLowConfigDevice());
            // Unregistering first means the audio check runs at most once per registration.
            EventBusImpl.getDefault().unregisterName("dynamic_config_ready_event", configReadyObserver);
            // Low-config devices skip the audio copy entirely.
            if (!DeviceConfigLoader.getInstance().isLowConfigDevice()) {
                // Copying runs off the main thread; if the audio folder under the app files
                // directory already exists, nothing is copied.
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        String audioPath = AppContextHolder.getInstance().getContext().getFilesDir()
                                + File.separator + "audio";
                        File audioDir = new File(audioPath);
                        if (audioDir.exists()) {
                            LogUtils.debug("XiaoqiManager", "audio file exits");
                        } else {
                            LogUtils.debug("XiaoqiManager", "copy audio file start");
                            FileUtil2.copyFilesFromAssets(AppContextHolder.getInstance().getContext(), "audio", audioPath);
                            LogUtils.debug("XiaoqiManager", "copy audio file end");
                        }
                    }
                });
            }
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class TurnOffObserver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String message) {
            LogUtils.info("XiaoqiManager", "OnXiaoqiTurnOffObserver:");
            turnOff();
        }
    }

    private ScenarioEventController createController() {
        if (mode == 1) {
            return new BackKeyController(context, container, this);
        } else {
            return new XiaoqiController(context, container, this);
        }
    }

    /**
     * Builds the controller once and keeps it until destroy; the container goes only to this first
     * controller, so one built after destroy and a new activate receives null.
     */
    private void initController() {
        if (controller == null) {
            controller = createController();
            // Release the container reference once the controller has been created
            container = null;
            LogUtils.info("XiaoqiManager", "initController: controller initialized");
        }
    }

    /**
     * With enabled true and mode 0, a user who has already seen the first launch is activated at
     * once and any queued "ai_anim" node is cancelled; otherwise the controller is built early so
     * FirstLaunchDialog can use it, and the dialog is queued with activate as its runnable. Other
     * modes activate directly.
     */
    private void setEnabled(boolean enabled) {
        LogUtils.infoValue("XiaoqiManager", "setEnabled: ", enabled);
        if (enabled) {
            if (mode == 0) {
                if (XiaoqiPreference.hasFirstLaunched(context)) {
                    activate();
                    DialogQueuedSynchronizer.getInstance().cancelNode("ai_anim", DialogNode.Status.STATUS_CANCEL);
                } else {
                    initController();
                    DialogQueuedSynchronizer.getInstance().readyToShow("ai_anim",
                            FirstLaunchDialog.getInstance(context, controller), new Runnable() {
                        @Override
                        public void run() {
                            activate();
                        }
                    });
                }
            } else {
                activate();
            }
            XiaoqiManager.enabled = true;
        } else {
            // Disabling cancels the pending first-launch node in mode 0 and drops the context and
            // container, so any controller built afterwards gets null for both.
            if (mode == 0) {
                DialogQueuedSynchronizer.getInstance().cancelNode("ai_anim", DialogNode.Status.STATUS_CANCEL);
            }
            context = null;
            container = null;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
