/*
 * Builds the scheduled actions for the home-screen startup requests. Each static method creates a
 * fresh task object, wraps it in a TaskAction.Builder with two integer settings, optionally sets
 * an interval and a delay, and returns the built TaskAction. No state is shared between calls, so
 * calling a method twice yields two independent tasks. In this factory every task built with -2 as
 * the second setting also gets an interval, and every task built with -1 gets none. Four methods
 * take a status value and pass it unchanged to the task's constructor.
 */
package com.bralazo.wonderland.app.home.startup.datarequest;

import com.bralazo.wonderland.app.home.startup.datarequest.task.AggreResGroupRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.AppUpgradeCheckTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.BlackWhiteListTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.ChildInfoRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DeviceRegisterTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DynConfigRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DynamicRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.EduAuthInfoRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.FocusPageRefreshTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.GalaUserNameRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.HomeNetWorkCheckTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.HomePlaceholderResTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.LoginRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.NewDeviceRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.ParamRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.ScreensaverInitTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.SecondaryRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.TabInfoRequestTask;

public class TaskFactory {
    /**
     * The interval 86400000 equals 24 × 60 × 60 × 1000, one day if the builder counts
     * milliseconds. The same settings (1, -2) and the same interval are repeated for the device
     * register, dynamic and param tasks.
     */
    public static TaskAction createHomePlaceholderResTask() {
        HomePlaceholderResTask task = new HomePlaceholderResTask();
        TaskAction.Builder builder = new TaskAction.Builder(task, 1, -2);
        builder.setInterval(86400000L);
        return builder.build();
    }

    public static TaskAction createAggreResGroupRequestTask() {
        AggreResGroupRequestTask task = new AggreResGroupRequestTask();
        return new TaskAction.Builder(task, 1, -1).build();
    }

    public static TaskAction createBlackWhiteListTask() {
        BlackWhiteListTask task = new BlackWhiteListTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    public static TaskAction createChildInfoRequestTask() {
        ChildInfoRequestTask task = new ChildInfoRequestTask();
        return new TaskAction.Builder(task, 1, -1).build();
    }

    /**
     * status is not inspected here; DeviceRegisterTask stores it, and its onTaskFinished sets it
     * to -1 when no authorization is present.
     */
    public static TaskAction createDeviceRegisterTask(int status) {
        DeviceRegisterTask task = new DeviceRegisterTask(status);
        TaskAction.Builder builder = new TaskAction.Builder(task, 1, -2);
        builder.setInterval(86400000L);
        return builder.build();
    }

    /**
     * The delay of 30000 is thirty seconds in milliseconds, and unlike the -2 tasks no interval is
     * set.
     */
    public static TaskAction createDynConfigRequestTask() {
        DynConfigRequestTask task = new DynConfigRequestTask();
        TaskAction.Builder builder = new TaskAction.Builder(task, 0, -1);
        builder.setDelay(30000L);
        return builder.build();
    }

    public static TaskAction createDynamicRequestTask(int status) {
        DynamicRequestTask task = new DynamicRequestTask(status);
        TaskAction.Builder builder = new TaskAction.Builder(task, 1, -2);
        builder.setInterval(86400000L);
        return builder.build();
    }

    public static TaskAction createEduAuthInfoRequestTask() {
        EduAuthInfoRequestTask task = new EduAuthInfoRequestTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    /**
     * This is the only task built with 0 and -2. Interval and delay are both 3600000 (60 × 60 ×
     * 1000, an hour in milliseconds), so if the builder applies both, the first run waits as long
     * as the gap between later runs.
     */
    public static TaskAction createFocusPageRefreshTask() {
        FocusPageRefreshTask task = new FocusPageRefreshTask();
        TaskAction.Builder builder = new TaskAction.Builder(task, 0, -2);
        builder.setInterval(3600000L);
        builder.setDelay(3600000L);
        return builder.build();
    }

    public static TaskAction createGalaUserNameRequestTask() {
        GalaUserNameRequestTask task = new GalaUserNameRequestTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    public static TaskAction createHomeNetWorkCheckTask() {
        HomeNetWorkCheckTask task = new HomeNetWorkCheckTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    public static TaskAction createLoginRequestTask() {
        LoginRequestTask task = new LoginRequestTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    /**
     * NewDeviceRequestTask receives status like the other status-taking tasks but gets neither a
     * delay nor an interval.
     */
    public static TaskAction createNewDeviceRequestTask(int status) {
        NewDeviceRequestTask task = new NewDeviceRequestTask(status);
        return new TaskAction.Builder(task, 0, -1).build();
    }

    public static TaskAction createAppUpgradeCheckTask() {
        AppUpgradeCheckTask task = new AppUpgradeCheckTask();
        return new TaskAction.Builder(task, 0, -1).build();
    }

    public static TaskAction createParamRequestTask() {
        ParamRequestTask task = new ParamRequestTask();
        TaskAction.Builder builder = new TaskAction.Builder(task, 1, -2);
        builder.setInterval(86400000L);
        return builder.build();
    }

    /**
     * The delay of 60000 is one minute in milliseconds, twice the delay given to the dynamic
     * config task.
     */
    public static TaskAction createScreensaverInitTask() {
        ScreensaverInitTask task = new ScreensaverInitTask();
        TaskAction.Builder builder = new TaskAction.Builder(task, 0, -1);
        builder.setDelay(60000L);
        return builder.build();
    }

    public static TaskAction createSecondaryRequestTask() {
        SecondaryRequestTask task = new SecondaryRequestTask();
        return new TaskAction.Builder(task, 1, -1).build();
    }

    /**
     * This is the only task built with 2 as its first setting; every other method here uses 0 or
     * 1.
     */
    public static TaskAction createTabInfoRequestTask(int status) {
        TabInfoRequestTask task = new TabInfoRequestTask(status);
        return new TaskAction.Builder(task, 2, -1).build();
    }
}
