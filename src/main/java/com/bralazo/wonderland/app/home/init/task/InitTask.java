package com.bralazo.wonderland.app.home.init.task;

import com.bralazo.wonderland.app.home.config.HomeConfigLoader;

/**
 * The first step of HomeApplication: the build's constants (DeviceUtils2) are loaded from the
 * asset app_home.cfg and the host build, before anything reads them.
 */
public class InitTask {

    public void execute() {
        new HomeConfigLoader().load();
    }
}
