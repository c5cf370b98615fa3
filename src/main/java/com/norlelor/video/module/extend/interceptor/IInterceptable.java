package com.norlelor.video.module.extend.interceptor;

/**
 * A module that dispatches its API methods itself, by name, instead of by reflection.
 */
public interface IInterceptable {
    Object invokeMethod(String methodName, Class<?>[] parameterTypes, Object[] parameters) throws Exception;
}
