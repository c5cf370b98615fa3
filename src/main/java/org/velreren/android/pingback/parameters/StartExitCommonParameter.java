package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

/**
 * Common parameters of the startexit pingbacks: the global ones.
 */
public class StartExitCommonParameter extends GlobalParameters {
    private static volatile StartExitCommonParameter sInstance;

    @GetInstance
    public static StartExitCommonParameter getInstance() {
        if (sInstance == null) {
            synchronized (StartExitCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new StartExitCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private StartExitCommonParameter() {
    }
}
