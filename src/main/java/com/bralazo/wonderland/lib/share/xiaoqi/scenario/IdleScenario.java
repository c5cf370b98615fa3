/*
 * Runs the idle scenario. On each loop it checks whether the device is marked low-config and, if
 * so, switches to low mode. Each resume sets the progress to -0.03.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class IdleScenario extends BaseScenario {

    public IdleScenario(ScenarioEventController host) {
        super(new ScenarioConfig(1, R.layout.share_xiaoqi_scenario_idle, 
                false, 1, false, false), host);
    }

    @Override
    protected void onLoop() {
        // Read on every loop, so enableLowMode may run more than once on a low-config device.
        boolean lowConfig = DeviceConfigLoader.getInstance().isLowConfigDevice();
        LogUtils2.infoParts("XiaoqiIdleScenario", "checkLowMode: ", lowConfig);
        if (lowConfig) {
            enableLowMode();
        }
    }

    @Override
    public void onResume() {
        setProgress(-0.03F);
    }
}
