/*
 * Moves the on-screen helper between scenarios 0 to 3 in response to lifecycle events and key
 * presses. A guarded event first passes canTransition. updateScenario then stores the scenario
 * computed by transitionScenario, and the model is asked for that scenario's scene, which comes
 * back through onScene. The back key maps to cancel and the menu key to activate, each debounced
 * by its own timestamp, and all other keys go to the view. Only the first resume requests a scene;
 * later resumes only resume the view.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;

/**
 * 根据事件切换场景并控制小奇展示的控制器
 */
public class XiaoqiController extends XiaoqiAbstractController implements XiaoqiModel.Callback, ScenarioEventController {
    // 首次 resume 之后置为 true
    private boolean menuPingbackSent = false;
    // 按键防抖：上次处理返回键 / 菜单键的时间
    private long pauseStartTime;
    private long resumeStartTime;

    XiaoqiController(final Context context, final ViewGroup parentView, final KeyHandler keyHandler) {
        super(context, parentView, keyHandler);
    }

    @Override
    public boolean onEvent(final int event, final Object data) {
        // The event value indexes EVENT_NAMES, so it must be 0 to 7; event 5 matches no case and
        // returns false.
        LogUtils.infoArgs("XiaoqiController", "onEvent: ", EVENT_NAMES[event]);
        boolean handled = false;
        switch (event) {
            case 0: // resume
                setResumed(true);
                // 首次 resume 时请求场景，之后只恢复视图
                if (menuPingbackSent) {
                    resumeView();
                } else {
                    menuPingbackSent = true;
                    refreshScenario();
                }
                break;
            case 1: // pause
                setResumed(false);
                pauseView();
                // Pause first stops the view. Then, unless the scenario is already 1, it switches
                // to 1 and requests that local scene.
                if (canTransition(getScenario(), event)) {
                    updateScenario(event);
                    refreshScenario();
                }
                break;
            case 2: // key_down
                handled = handleKeyEvent((KeyEvent) data);
                break;
            case 3: // activate
                if (canTransition(getScenario(), event)) {
                    updateScenario(event);
                    // Passing true makes the model count this call for scenario 2 before fetching
                    // it from the server.
                    requestScenario(true);
                    handled = true;
                }
                break;
            case 4: // cancel
                if (canTransition(getScenario(), event)) {
                    // handled reports whether the scenario changed. Cancel always moves (1 becomes
                    // 3, every other scenario becomes 1), so it comes back true.
                    handled = updateScenario(event);
                    refreshScenario();
                }
                break;
            case 6: // scene_end
                if (canTransition(getScenario(), event)) {
                    updateScenario(event);
                    refreshScenario();
                }
                break;
            case 7: // app_exit
                // Requires context to be an Activity; the cast throws for any other Context.
                ExitAppManager.getInstance().exitApp((Activity) context);
                break;
        }
        LogUtils.debugArgs("XiaoqiController", "consumed = ", handled);
        return handled;
    }

    @Override
    protected int getInitialScenario() {
        // Called from the super constructor: the first launch starts in scenario 0 and every later
        // launch starts in 1.
        return XiaoqiPreference.hasFirstLaunched(context) ? 1 : 0;
    }

    @Override
    public void onScene(final XiaoqiScene scene) {
        super.onScene(scene);
        // Marks first launch as done after every callback, including null, unsupported or dropped
        // scenes, so the next launch starts in scenario 1.
        XiaoqiPreference.setFirstLaunched(context);
    }

    @Override
    public boolean isSuspended() {
        return getScenario() == 1;
    }

    @Override
    public boolean isScenarioSupported(final int scenario) {
        return scenario == 0
                || scenario == 1
                || scenario == 2
                || scenario == 3;
    }

    /**
     * 根据事件计算新的场景
     *
     * @param event 事件：pause, activate, cancel, scene_end
     * @return 新的场景
     */
    private static int transitionScenario(final int scenario, final int event) {
        int newScenario = scenario;
        LogUtils.infoArgs("XiaoqiController", "transitionScenario: old=", ScenarioNames.getName(scenario), ", event=", EVENT_NAMES[event]);

        if (6 == event) {
            // Trace: scene_end keeps 3 as 3 and sends 0 or 2 to 1; activate sends 0, 1 or 2 to 2;
            // cancel turns 1 into 3 and every other scenario into 1; pause always lands on 1.
            newScenario = scenario == 3 ? 3 : 1;
        } else if (3 == event) {
            newScenario = scenario == 3 ? 3 : 2;
        } else if (4 == event) {
            newScenario = scenario == 1 ? 3 : 1;
        } else if (1 == event) {
            newScenario = 1;
        }

        LogUtils.infoArgs("XiaoqiController", "transitionScenario: new=", ScenarioNames.getName(newScenario));
        return newScenario;
    }

    /**
     * 按事件更新当前场景
     *
     * @return {@code true} 更换了场景，反之为 {@code false}
     */
    private boolean updateScenario(final int event) {
        final int oldScenario = getScenario();
        final int newScenario = transitionScenario(oldScenario, event);
        setScenario(newScenario);
        return oldScenario != newScenario;
    }

    private static boolean canTransition(final int scenario, final int event) {
        boolean result;
        // Pause and scene_end are refused in scenario 1 and activate in 3, so those events do
        // nothing there; cancel is never refused, and any other event always is.
        switch (event) {
            // pause
            case 1:
                result = scenario != 1;
                break;
            // scene_end
            case 6:
                result = scenario != 1;
                break;
            // activate
            case 3:
                result = scenario != 3;
                break;
            // cancel
            case 4:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * 返回键触发 cancel，菜单键触发 activate，其余按键交给视图处理
     */
    private boolean handleKeyEvent(final KeyEvent event) {
        boolean handled;

        final int keyCode = event.getKeyCode();
        final long currentTime = SystemClock.elapsedRealtime();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // pauseStartTime starts at 0 while elapsedRealtime counts from boot, so the first
                // press normally passes. A second press within 200 ms is reported as handled
                // without firing cancel.
                if (currentTime - pauseStartTime > 200) {
                    pauseStartTime = currentTime;
                    handled = onEvent(4, null);
                } else {
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (currentTime - resumeStartTime > 1000) {
                    resumeStartTime = currentTime;
                    handled = onEvent(3, null);
                } else {
                    handled = true;
                }
                // The pingback goes out whenever handled is true. That includes presses swallowed
                // by the 1000 ms window, but not an activate refused in scenario 3.
                if (handled) {
                    sendMenuPingback();
                }
                break;
            default:
                handled = handleViewKey(event);
        }

        return handled;
    }

    /**
     * 刷新当前场景
     */
    private void refreshScenario() {
        requestScenario(false);
    }

    private void sendMenuPingback() {
        LogUtils.debug("XiaoqiController", "send valid menu click pingback");
        final PingbackRequest.Builder builder = new PingbackRequest.Builder("5");
        builder.param("a", "callQi");
        builder.build().send();
    }
}
