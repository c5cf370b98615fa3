package com.bralazo.wonderland.app.home.preload;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * The preload step of the start-up background work. The code names nothing that is preloaded
 * here, so it only logs the step.
 */
public class StartupPreloader {

    public void preload(boolean force) {
        LogUtils2.info("StartupPreloader", "preload, force = " + force);
    }
}
