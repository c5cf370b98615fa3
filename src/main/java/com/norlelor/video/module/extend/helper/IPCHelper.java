package com.norlelor.video.module.extend.helper;

import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;

import java.lang.reflect.Method;

/**
 * Turns a module API call into the request bean that crosses processes.
 */
public class IPCHelper {

    public static Callback findCallbackParam(Method method, Object[] parameters) {
        if (parameters != null) {
            for (Object parameter : parameters) {
                if (parameter instanceof Callback) {
                    return (Callback) parameter;
                }
            }
        }
        return null;
    }

    /**
     * The arguments go in as arg0, arg1 ... by position; a callback stays with the caller.
     */
    public static ModuleBean obtainModuleBean(int moduleId, String moduleName, int methodId, Method method,
                                              Object[] parameters) {
        ModuleBean bean = ModuleBean.obtain(moduleId, moduleName, methodId);
        if (parameters != null) {
            for (int i = 0; i < parameters.length; i++) {
                if (!(parameters[i] instanceof Callback)) {
                    bean.putArg("arg" + i, parameters[i]);
                }
            }
        }
        return bean;
    }
}
