package com.norlelor.video.module.icommunication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to a module: the module's id and name, the action (method id) and the named
 * arguments arg0, arg1 ... Beans are pooled: obtain one, and release it when handled.
 */
public class ModuleBean implements Serializable {

    private static final int MAX_POOL_SIZE = 10;
    private static final Object POOL_LOCK = new Object();
    private static ModuleBean sPool;
    private static int sPoolSize;

    private int module;
    private String moduleName;
    private int action;
    private final HashMap<String, Object> args = new HashMap<>();
    private transient ModuleBean next;

    private ModuleBean() {
    }

    public static ModuleBean obtain(int module, String moduleName, int action) {
        ModuleBean bean = null;
        synchronized (POOL_LOCK) {
            if (sPool != null) {
                bean = sPool;
                sPool = bean.next;
                bean.next = null;
                sPoolSize--;
            }
        }
        if (bean == null) {
            bean = new ModuleBean();
        }
        bean.module = module;
        bean.moduleName = moduleName;
        bean.action = action;
        return bean;
    }

    public static void release(ModuleBean bean) {
        if (bean == null) {
            return;
        }
        bean.args.clear();
        bean.moduleName = null;
        bean.module = 0;
        bean.action = 0;
        synchronized (POOL_LOCK) {
            if (sPoolSize < MAX_POOL_SIZE) {
                bean.next = sPool;
                sPool = bean;
                sPoolSize++;
            }
        }
    }

    public int getModule() {
        return module;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getAction() {
        return action;
    }

    public Object getArg(String key) {
        return args.get(key);
    }

    public void putArg(String key, Object value) {
        args.put(key, value);
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return "ModuleBean{module=" + moduleName + "(" + module + "), action=" + action + ", args=" + args.keySet() + "}";
    }
}
