package com.norlelor.video.module.icommunication;

import android.content.Context;

import com.norlelor.video.module.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The first module registry (v1): the modules of this process by name. It runs in one process;
 * the event-metro and bind-to-host settings are only logged.
 */
public class ModuleManager {

    private static final String TAG = "MM_ModuleManager";
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, ICommunication<?>> modules = new ConcurrentHashMap<>();
    private volatile Context context;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void setUseEventMetroForBiz(boolean useEventMetroForBiz) {
        LogUtils.d(TAG, "useEventMetroForBiz=", useEventMetroForBiz);
    }

    public void initEventMetro(String splashActivity, String mainActivity) {
        LogUtils.d(TAG, "initEventMetro splash=", splashActivity, ", main=", mainActivity);
    }

    public void registerLifecycle(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context, String processName, boolean hostProcess, int retryTimes, boolean bindToHost) {
        LogUtils.d(TAG, "init process=", processName, ", host=", hostProcess, ", bindToHost=", bindToHost);
    }

    public void registerModule(String name, ICommunication<?> module) {
        if (name != null && module != null) {
            modules.put(name, module);
        }
    }
}
