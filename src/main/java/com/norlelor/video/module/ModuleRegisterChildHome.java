/*
 * Makes HomeModule reachable under the name ChildHome by entering it in three registries: the
 * static v2 ModuleManager, the ModuleCenter instance map keyed with its fully qualified class
 * name, and the icommunication ModuleManager singleton. Callers without a process name use the
 * overload that looks up the current process.
 */
package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.bralazo.wonderland.app.home.external.HomeModule;

public class ModuleRegisterChildHome {

    public static void registerModules(Context context, String process) {
        ModuleManager
            .registerModule("ChildHome", HomeModule.getInstance());
        ModuleCenter.getInstance().initModuleInstanceMap("ChildHome",
                "com.bralazo.wonderland.app.home.external.HomeModule", HomeModule.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
            .registerModule("ChildHome", HomeModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public ModuleRegisterChildHome() {
    }
}
