package org.velreren.context.exception;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Reports an exception that the context library caught and goes on from.
 */
public class ExceptionReporter {

    public static void report(Throwable t) {
        ExceptionUtils.printStackTrace(t);
    }
}
