package com.norlelor.tvapi.cache;

import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;

/**
 * Data the API client reads from the app: the device registration, whose authorization goes with
 * the requests of servers that ask for it.
 */
public final class ApiDataCache {
    public static RegisterDataManager getRegisterDataCache() {
        return RegisterDataManager.getInstance();
    }
}
