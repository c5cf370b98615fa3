package com.norlelor.video.module.v2.dispatcher;

import com.norlelor.video.module.icommunication.ipc.aidl.ModuleManagerAidl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module managers of the processes this one can reach, by process name.
 */
public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();
    private final Map<String, ModuleManagerAidl> connections = new ConcurrentHashMap<>();
    private volatile boolean keepAlive;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether connections to other processes are kept after their calls.
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void register(String processName, ModuleManagerAidl moduleManager) {
        if (processName != null && moduleManager != null) {
            connections.put(processName, moduleManager);
        }
    }

    public ModuleManagerAidl get(String processName) {
        return processName == null ? null : connections.get(processName);
    }
}
