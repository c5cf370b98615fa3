package com.norlelor.video.module.v2.internal;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.extend.helper.InvocationHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Calls on a module API's proxy that go to the module of another process.
 */
public class RemoteInvocationHandler implements InvocationHandler {

    private final String processName;
    private final Class<?> api;

    public RemoteInvocationHandler(String processName, Class<?> api) {
        this.processName = processName;
        this.api = api;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        ModuleApi meta = api.getAnnotation(ModuleApi.class);
        return InvocationHelper.invokeRemoteModule(processName, meta == null ? null : meta.name(), api, method, args);
    }
}
