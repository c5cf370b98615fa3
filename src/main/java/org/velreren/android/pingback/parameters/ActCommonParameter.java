package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

/**
 * Common parameters of the act pingbacks: the global ones.
 */
public class ActCommonParameter extends GlobalParameters {
    private static volatile ActCommonParameter sInstance;

    @GetInstance
    public static ActCommonParameter getInstance() {
        if (sInstance == null) {
            synchronized (ActCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new ActCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private ActCommonParameter() {
    }
}
