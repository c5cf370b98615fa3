package org.velreren.context.error;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Handles an error that the context library caught: it is logged, and the caller goes on.
 */
public class ErrorHandler {

    public static void handleError(Throwable t) {
        ExceptionUtils.printStackTrace(t);
    }
}
