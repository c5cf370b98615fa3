/*
 * Holds the state that controllers share, the current scenario and the resumed flag, and wires one
 * XiaoqiView to one XiaoqiModel. Subclasses turn events into scenario changes and call
 * requestScenario. The model answers later through onScene, which filters out unsupported or stale
 * scenes before the view shows them. Subclasses reach view pause, resume and key dispatch only
 * through the protected helpers here.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

public abstract class XiaoqiAbstractController implements XiaoqiModel.Callback, ScenarioEventController {
    protected Context context;
    private XiaoqiView view;
    private XiaoqiModel model;

    private int scenario;
    private boolean resumed = false;

    protected abstract int getInitialScenario();

    XiaoqiAbstractController(final Context context, final ViewGroup parentView, final KeyHandler keyHandler) {
        LogUtils.info("XiaoqiControllerAbs", "XiaoqiAbstractController: ");
        // context is assigned before getInitialScenario because an override reads it; that call
        // runs inside this super constructor, before any subclass field initializers.
        this.context = context;
        scenario = getInitialScenario();
        view = new XiaoqiView(context, parentView, this, keyHandler);
        model = new XiaoqiModel();
        model.setCallback(this);
    }

    @Override
    public void onScene(final XiaoqiScene scene) {
        LogUtils.infoArgs("XiaoqiControllerAbs", "onScene: ", scene);
        // A null scene is only logged and still falls through to view.show; BackKeyController
        // passes null on pause.
        if (scene == null) {
            LogUtils.warn("XiaoqiControllerAbs", "onScene: scene is null");
        } else if (!isScenarioSupported(scene.scenario)) {
            LogUtils.warnArgs("XiaoqiControllerAbs", "onScene: scenario ", scene.scenario, " is not supported");
            return;
        } else if (scene.scenario != scenario) {
            LogUtils.warn("XiaoqiControllerAbs", "onScene: scenario changed but data callback delayed");
            return;
        } else {
            LogUtils.info("XiaoqiControllerAbs", "onScene: show");
        }

        view.show(scene);
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void destroy() {
        LogUtils.info("XiaoqiControllerAbs", "destroy: ");
        view.release();
    }

    protected int getScenario() {
        return scenario;
    }

    protected boolean handleViewKey(final KeyEvent event) {
        LogUtils.infoArgs("XiaoqiControllerAbs", "onViewKeyEvent: ", event);
        return view.dispatchKey(event);
    }

    protected void pauseView() {
        LogUtils.info("XiaoqiControllerAbs", "onViewPause: ");
        view.pause();
    }

    protected void resumeView() {
        LogUtils.info("XiaoqiControllerAbs", "onViewResume: ");
        view.resume();
    }

    protected final void requestScenario(final boolean increase) {
        LogUtils.infoArgs("XiaoqiControllerAbs", "requestCurrentScenario: increase=", increase);
        // Bumping the per-scenario counter first means the count sent with this request already
        // includes this call.
        if (increase) {
            model.increase(scenario);
        }

        model.request(scenario);
    }

    protected void setResumed(boolean resumed) {
        LogUtils.infoArgs("XiaoqiControllerAbs", "setResumed: ", resumed);
        this.resumed = resumed;
    }

    protected void setScenario(int scenario) {
        LogUtils.info("XiaoqiControllerAbs", "setScenario: " + scenario);
        this.scenario = scenario;
    }
}
