package com.bralazo.wonderland.app.home.startup.datarequest;

/**
 * Requests the tabs again when another module asks the home module to (ChildHome action 2).
 */
public class TabDataRequest {

    public static class TabDataUpdater {
        public static void update() {
            DataRequestManager.getInstance().addTask(TaskFactory.createTabInfoRequestTask(-1));
        }
    }
}
