package com.norlelor.video.module.v2.internal;

import android.text.TextUtils;

import com.norlelor.video.module.extend.GalaModuleProxyManager;
import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.receiver.DispatcherReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module registry: the module instances of this process by name, and for each module name
 * the processes that registered it (each registration is broadcast to the other processes). A module group that isn't registered yet is registered on
 * request by its generated class com.norlelor.video.module.ModuleRegister&lt;group&gt;.
 */
public class ModuleCenter {

    private static final String TAG = "MMV2_ModuleCenter";
    private static final ModuleCenter INSTANCE = new ModuleCenter();

    private final Map<String, Object> modules = new ConcurrentHashMap<>();
    private final HashMap<String, List<String>> moduleProcessMap = new HashMap<>();

    public static ModuleCenter getInstance() {
        return INSTANCE;
    }

    public void initModuleInstanceMap(String name, String className, Object instance) {
        LogUtils.d(TAG, "initModuleInstanceMap ", name, " = ", className);
        registerModule(name, instance);
    }

    public void registerModule(String name, Object instance) {
        if (!TextUtils.isEmpty(name) && instance != null) {
            modules.put(name, instance);
            String process = ModuleManager.getCurrentProcessName();
            registerProcess(name, process);
            if (!TextUtils.isEmpty(process)) {
                DispatcherReceiver.notifyModuleRegistered(name, process);
            }
        }
    }

    public void unregisterModule(String name) {
        if (name != null) {
            modules.remove(name);
            String process = ModuleManager.getCurrentProcessName();
            unregisterProcess(name, process);
            if (!TextUtils.isEmpty(process)) {
                DispatcherReceiver.notifyModuleUnregistered(name, process);
            }
        }
    }

    /**
     * A module of this process; while auto-registering is on, the first lookup of a module that
     * isn't there yet registers its group.
     */
    public Object getModule(String name) {
        return getModule(name, MmGlobalConfig.isAutoRegisterEnabled());
    }

    /**
     * With register set, a missing module is first registered through its group's register class.
     */
    public Object getModule(String name, boolean register) {
        Object module = name == null ? null : modules.get(name);
        if (module == null && register && name != null) {
            GalaModuleProxyManager.tryRegisterModules(ModuleManager.getContext(), name);
            module = modules.get(name);
        }
        return module;
    }

    public synchronized void registerProcess(String name, String processName) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(processName)) {
            return;
        }
        List<String> processes = moduleProcessMap.get(name);
        if (processes == null) {
            processes = new ArrayList<>();
            moduleProcessMap.put(name, processes);
        }
        if (!processes.contains(processName)) {
            processes.add(processName);
        }
    }

    public synchronized void unregisterProcess(String name, String processName) {
        List<String> processes = moduleProcessMap.get(name);
        if (processes != null) {
            processes.remove(processName);
        }
    }

    public synchronized Map<String, List<String>> getModuleProcessMap() {
        return new HashMap<>(moduleProcessMap);
    }

    /**
     * Adds what another process knows of the modules' processes.
     */
    @SuppressWarnings("unchecked")
    public synchronized void updateModuleProcessMap(Map map) {
        if (map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
            if (e.getValue() instanceof List) {
                for (Object process : (List<Object>) e.getValue()) {
                    registerProcess(String.valueOf(e.getKey()), String.valueOf(process));
                }
            }
        }
    }

    /**
     * Another process that has the module, or null.
     */
    public synchronized String findRemoteProcess(String name) {
        List<String> remote = findAllRemoteProcesses(name);
        return remote.isEmpty() ? null : remote.get(0);
    }

    public synchronized List<String> findAllRemoteProcesses(String name) {
        List<String> remote = new ArrayList<>();
        List<String> processes = moduleProcessMap.get(name);
        if (processes != null) {
            for (String process : processes) {
                if (!TextUtils.equals(process, ModuleManager.getCurrentProcessName())) {
                    remote.add(process);
                }
            }
        }
        return remote;
    }
}
