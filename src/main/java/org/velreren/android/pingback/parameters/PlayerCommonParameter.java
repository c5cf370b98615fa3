package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

/**
 * Common parameters of the player pingbacks: the global ones.
 */
public class PlayerCommonParameter extends GlobalParameters {
    private static volatile PlayerCommonParameter sInstance;

    @GetInstance
    public static PlayerCommonParameter getInstance() {
        if (sInstance == null) {
            synchronized (PlayerCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new PlayerCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private PlayerCommonParameter() {
    }
}
