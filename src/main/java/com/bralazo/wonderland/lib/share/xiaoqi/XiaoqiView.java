/*
 * Each XiaoqiView keeps at most one live Scenario and its id. show reuses the current scenario
 * when the scene's id matches. Otherwise it builds a change message for ViewHandler, which is
 * either handed to a scenario that consumes back or posted; when handled, it destroys the old
 * scenario, creates the one for the new id and shows the scene in it. Pause, resume and keys go to
 * the current scenario. The context must be an Activity, because the handler checks that it is
 * alive before each change.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.ActiveScenario;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.ExitScenario;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.FirstLaunchDialog;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.IdleScenario;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.Scenario;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.ScenarioDialog;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.UnlockScenario;

import java.lang.ref.WeakReference;

/**
 * Holds the current Xiaoqi scenario and switches between scenarios when a scene is shown.
 */
public class XiaoqiView {

    private final Context context;

    private final ViewGroup container;

    private final ScenarioEventController controller;

    private final ViewHandler handler;

    /**
     * Given as callback only to scenarios that report themselves skippable.
     */
    private KeyHandler listener;

    /**
     * Id of the last scenario created, -1 before any; clearScenario does not reset it, so show
     * also checks currentScenario.
     */
    private int currentId = -1;

    private Scenario currentScenario;

    public XiaoqiView(Context context, ViewGroup container, ScenarioEventController controller, KeyHandler listener) {
        LogUtils.info("XiaoqiView", "<init>");
        this.context = context;
        this.container = container;
        this.controller = controller;
        this.handler = new ViewHandler(this);
        this.listener = listener;
    }

    public void release() {
        clearScenario();
    }

    /**
     * Returns false when no scenario is showing.
     */
    public boolean dispatchKey(KeyEvent event) {
        return currentScenario != null && currentScenario.onKeyEvent(event);
    }

    public void pause() {
        if (currentScenario != null) {
            currentScenario.onPause();
        }
    }

    public void resume() {
        if (currentScenario != null) {
            currentScenario.onResume();
        }
    }

    /**
     * A null scene clears the view at once. For example, with currentId 2 and a live scenario, a
     * scene for scenario 2 updates in place, while a scene for scenario 3 goes through the
     * handler.
     */
    public void show(@Nullable XiaoqiScene scene) {
        LogUtils.infoValue("XiaoqiView", "show: ", scene);
        if (scene == null) {
            clearScenario();
        } else {
            int newId = scene.scenario;
            if (currentId == newId && currentScenario != null) {
                showScene(scene);
            } else {
                // what 1 is the only code ViewHandler acts on; arg1 carries the new id and obj the
                // scene.
                Message message = Message.obtain(handler, 1, newId, 0, scene);
                // A scenario that consumes back is handed the message itself instead of it being
                // posted to the handler.
                if (currentScenario != null && currentScenario.consumesBack()) {
                    currentScenario.handleMessage(message);
                } else {
                    // Posting defers the change to the handler's looper, so the switch happens
                    // after show returns.
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * Change the scenario with the given id
     *
     * @param newId The id of the new scenario
     * @param scene The dynamic data of xiaoqi to show in the scenario
     */
    private void changeScenario(int newId, XiaoqiScene scene) {
        LogUtils.infoValue("XiaoqiView", "doChangeScenario: ", scene);
        // The old scenario is destroyed before the new one is created, so two never exist at once.
        clearScenario();
        currentId = newId;
        currentScenario = createScenario(newId);

        // Ids outside 0 to 4 give no scenario and fail here.
        if (currentScenario == null) {
            throw new IllegalStateException("scenario " + newId + " cannot be created");
        }

        // create receives the context and container before the first show call.
        currentScenario.create(context, container);
        showScene(scene);
    }

    /**
     * Show the data on the current view
     *
     * @param scene The data to show on view
     */
    private void showScene(XiaoqiScene scene) {
        LogUtils.infoValue("XiaoqiView", "doShowScene: ", scene);
        currentScenario.show(scene);
    }

    /**
     * Clear the previous scenario view
     */
    private void clearScenario() {
        if (currentScenario != null) {
            currentScenario.destroy();
            currentScenario = null;
        }
    }

    /**
     * Create the scenario implementation with the given id
     *
     * @param id The id of the scenario
     */
    private Scenario createScenario(int id) {

        Scenario scenario = null;
        switch (id) {
            case 0:
                // Id 0 uses FirstLaunchDialog's shared instance instead of a new object; ids 3 and
                // 4 wrap their scenario in a ScenarioDialog.
                scenario = FirstLaunchDialog.getInstance(context, controller);
                break;

            case 1:
                scenario = new IdleScenario(controller);
                break;

            case 2:
                scenario = new ActiveScenario(controller);
                break;

            case 3:
                scenario = new ScenarioDialog(context, new ExitScenario(controller));
                break;

            case 4:
                scenario = new ScenarioDialog(context, new UnlockScenario(controller));
                break;
            default:
                break;
        }

        if (scenario != null && scenario.isSkippable()) {
            scenario.setCallback(listener);
        }

        return scenario;
    }

    /**
     * Casts the context to Activity. From API 17 on, a destroyed activity also counts as not
     * alive; below that, only finishing is checked.
     */
    private boolean isAlive() {
        Activity activity = (Activity) context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return !activity.isFinishing();
        }
    }

    /**
     * Performs scenario changes on the owning view, which is held weakly.
     */
    private static final class ViewHandler extends Handler {

        /**
         * A weak reference so a queued message does not keep the view alive.
         */
        private final WeakReference<XiaoqiView> ownerRef;

        public ViewHandler(XiaoqiView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            XiaoqiView owner = ownerRef.get();
            // If the view has already been collected, the message is dropped.
            if (owner == null) {
                return;
            }

            // A message that arrives for a dead activity releases the current scenario instead of
            // creating a new one.
            if (owner.isAlive()) {
                int what = msg.what;
                if (what == 1) {
                    owner.changeScenario(msg.arg1, (XiaoqiScene) msg.obj);
                }
            } else {
                owner.release();
            }
        }
    }
}
