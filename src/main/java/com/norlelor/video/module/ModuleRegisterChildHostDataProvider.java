/*
 * Registers the HostDataProvider instance as ChildHostDataProvider with three registries: the v2
 * ModuleManager by name, the ModuleCenter instance map with the provider's fully qualified class
 * name, and the icommunication ModuleManager. The overload that takes only a Context gets the
 * process name from ModuleManager.getCurrentProcessName() and then runs the same registration.
 */
package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.bralazo.wonderland.InterfaceExternal.HostDataProvider;

public class ModuleRegisterChildHostDataProvider {

    public static void registerModules(Context context, String process) {
        ModuleManager
            .registerModule("ChildHostDataProvider", HostDataProvider.getInstance());
        ModuleCenter.getInstance().initModuleInstanceMap("ChildHostDataProvider",
                "com.bralazo.wonderland.InterfaceExternal.HostDataProvider", HostDataProvider.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
            .registerModule("ChildHostDataProvider", HostDataProvider.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public ModuleRegisterChildHostDataProvider() {
    }
}
