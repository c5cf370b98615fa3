/*
 * Registers the EpgModule instance under the name ChildEpg in three registries: the v2
 * ModuleManager, the ModuleCenter instance map together with the class's full name, and the
 * icommunication ModuleManager. The one-argument overload fills in the current process name and
 * delegates.
 */
package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.bralazo.wonderland.app.epg.external.EpgModule;

public class ModuleRegisterChildEpg {

    public static void registerModules(Context context, String process) {
        ModuleManager
            .registerModule("ChildEpg", EpgModule.getInstance());
        ModuleCenter.getInstance().initModuleInstanceMap("ChildEpg",
                "com.bralazo.wonderland.app.epg.external.EpgModule", EpgModule.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
            .registerModule("ChildEpg", EpgModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public ModuleRegisterChildEpg() {
    }
}
