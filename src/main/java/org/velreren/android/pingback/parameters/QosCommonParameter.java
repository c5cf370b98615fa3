package org.velreren.android.pingback.parameters;

import org.velreren.android.pingback.annotations.GetInstance;

/**
 * Common parameters of the qos pingbacks: the global ones.
 */
public class QosCommonParameter extends GlobalParameters {
    private static volatile QosCommonParameter sInstance;

    @GetInstance
    public static QosCommonParameter getInstance() {
        if (sInstance == null) {
            synchronized (QosCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new QosCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private QosCommonParameter() {
    }
}
