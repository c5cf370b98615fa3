/*
 * Module API with a single GET method that returns the APK start time as a long. ApplicationBinder
 * passes SystemClock.elapsedRealtime to a setApkStartTime(long) method by reflection when it is
 * constructed.
 */
package com.bralazo.wonderland.app.stub.InterfaceExternal;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

@ModuleApi(id = IHostModuleConstants.MODULE_ID_HOST_DATA_PROVIDER, name = IHostModuleConstants.MODULE_NAME_HOST_DATA_PROVIDER)
@Keep
public interface IHostDataProvider {

    @Method(id = 1, type = MethodType.GET)
    long getApkStartTime();
}
