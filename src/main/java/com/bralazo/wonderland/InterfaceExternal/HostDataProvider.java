/*
 * A singleton IHostDataProvider whose only query, the apk start time, is read from
 * StartUpCostProvider's static field. It returns whatever was last passed to setApkStartTime
 * there, or 0 if that was never called.
 */
package com.bralazo.wonderland.InterfaceExternal;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostDataProvider;

@Module(api = IHostDataProvider.class, process = "ALL", v2 = true, value = "ChildHostDataProvider")
@Keep
public class HostDataProvider extends BaseChildHostDataProviderModule {
    private static final String TAG = "HostDataProvider";
    /**
     * Written once under the class lock; volatile lets unlocked readers see the finished instance.
     */
    private static volatile HostDataProvider sInstance;

    @SingletonMethod(false)
    public static HostDataProvider getInstance() {
        if (sInstance == null) {
            synchronized (HostDataProvider.class) {
                if (sInstance == null) {
                    sInstance = new HostDataProvider();
                }
            }
        }
        return sInstance;
    }

    private HostDataProvider() {
    }

    @Override
    public long getApkStartTime() {
        return StartUpCostProvider.getApkStartTime();
    }
}
