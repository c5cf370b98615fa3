/*
 * Registers MessageDispatchModule as message_dispatch with the v2 ModuleManager, the ModuleCenter
 * instance map together with its full class name, and the icommunication ModuleManager.
 * getInstance() returns a singleton, so all three registries hold the same object. The
 * single-argument overload looks up the current process name first.
 */
package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.messagedispatch.MessageDispatchModule;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

public class ModuleRegistermessage_dispatch {

    public static void registerModules(Context context, String process) {
        ModuleManager
            .registerModule("message_dispatch", MessageDispatchModule.getInstance());
        ModuleCenter.getInstance().initModuleInstanceMap("message_dispatch",
                "com.norlelor.video.messagedispatch.MessageDispatchModule", MessageDispatchModule.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
            .registerModule("message_dispatch", MessageDispatchModule.getInstance());
    }

    public static void registerModules(Context context) {
        registerModules(context, ModuleManager.getCurrentProcessName());
    }

    public ModuleRegistermessage_dispatch() {
    }
}
