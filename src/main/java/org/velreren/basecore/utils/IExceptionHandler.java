package org.velreren.basecore.utils;

/**
 * Custom handler that {@link ExceptionUtils#handle} calls first with each exception.
 */
public interface IExceptionHandler {
    void handle(String module, String customTag, Throwable t, boolean showDebug);
}
