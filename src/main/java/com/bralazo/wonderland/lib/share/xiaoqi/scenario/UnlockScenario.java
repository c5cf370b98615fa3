/*
 * Declares the unlock scenario, a FirstLaunchScenario whose only code is a constructor config with
 * its own layout that also intercepts the back key.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.view.KeyEvent;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class UnlockScenario extends FirstLaunchScenario {
    public UnlockScenario(ScenarioEventController host) {
        super(
                new ScenarioConfig(4, R.layout.share_xiaoqi_scenario_unlock, true, 1, true, true, KeyEvent.KEYCODE_BACK),
                host);
    }
}
