/*
 * Deprecated singleton form of the legacy filter; processing still goes to DefaultParamAppender.
 */
package org.velreren.android.pingback.compat;

import org.velreren.android.pingback.annotations.GetInstance;

@Deprecated
public class LegacyPingbackManager extends LegacyPingbackFilter {
    private volatile static LegacyPingbackManager instance = null;

    private LegacyPingbackManager() {
    }

    @GetInstance
    public static LegacyPingbackManager getInstance() {
        if (instance == null) {
            synchronized (LegacyPingbackManager.class) {
                // Rechecked under the lock so two racing threads cannot both create an instance.
                if (instance == null) {
                    instance = new LegacyPingbackManager();
                }
            }
        }
        return instance;
    }
}
