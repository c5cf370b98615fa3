/*
 * Registers HostBuildImpl as ChildHostBuild with three registries in turn: the v2 ModuleManager,
 * the ModuleCenter instance map, which also records the implementing class's full name, and the
 * icommunication ModuleManager. A Context-only overload supplies the current process name from the
 * v2 ModuleManager before delegating.
 */
package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.bralazo.wonderland.InterfaceExternal.HostBuildImpl;

public class ModuleRegisterChildHostBuild {

    public static void registerModules(Context context, String process) {
        ModuleManager
            .registerModule("ChildHostBuild", HostBuildImpl.getInstance());
        ModuleCenter.getInstance().initModuleInstanceMap("ChildHostBuild",
                "com.bralazo.wonderland.InterfaceExternal.HostBuildImpl", HostBuildImpl.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
            .registerModule("ChildHostBuild", HostBuildImpl.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public ModuleRegisterChildHostBuild() {
    }
}
