/*
 * A scenario whose views are looked up in a ScenarioDialog given through setHost, instead of in a
 * layout it inflates itself.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class FirstLaunchScenario extends BaseScenario {

    public FirstLaunchScenario(ScenarioConfig config, ScenarioEventController host) {
        super(config, host);
    }

    private ScenarioDialog dialog;

    /**
     * setHost must have been called first, since dialog is not null-checked.
     */
    @Override
    protected View findView(int id) {
        return dialog.findViewById(id);
    }

    public void setHost(ScenarioDialog host) {
        this.dialog = host;
    }

    /**
     * destroy and create are both empty. No layout is inflated, BaseScenario's release and
     * onDestroy are never reached through them, and the dialog owns the views.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void create(Context context, ViewGroup group) {

    }
}
