package org.velreren.video.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device-id SDK's one pool of background threads.
 */
public class ExecutorUtil {
    private static final ExecutorService FIXED = Executors.newFixedThreadPool(2);

    public static ExecutorService getFixedExecutors() {
        return FIXED;
    }
}
