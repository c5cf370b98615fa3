package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.DataRequestManager;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.TaskFactory;

/**
 * The home screen's requests, queued when the home screen is set up: its tabs first, then the
 * tasks that can wait, after the app start requests already queued.
 */
public class HomeInitTask extends RequestTask {

    public HomeInitTask(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        DataRequestManager manager = DataRequestManager.getInstance();
        manager.addTask(TaskFactory.createTabInfoRequestTask(type));
        manager.addTask(TaskFactory.createNewDeviceRequestTask(0));
        manager.addTask(TaskFactory.createLoginRequestTask());
        manager.addTask(TaskFactory.createGalaUserNameRequestTask());
        manager.addTask(TaskFactory.createEduAuthInfoRequestTask());
        manager.addTask(TaskFactory.createAppUpgradeCheckTask());
        manager.addTask(TaskFactory.createBlackWhiteListTask());
        manager.addTask(TaskFactory.createHomeNetWorkCheckTask());
        manager.addTask(TaskFactory.createDynConfigRequestTask());
        manager.addTask(TaskFactory.createScreensaverInitTask());
    }

    @Override
    public void onTaskFinished() {
    }
}
