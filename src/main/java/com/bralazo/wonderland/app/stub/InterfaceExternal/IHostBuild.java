/*
 * Module API for host build facts. It has one SEND call, load, which takes a Context, and seven
 * GET calls that return build strings such as the UUID, APK version, package name and version name
 * and code. Each method's numeric id and call type are set in its annotation.
 */
package com.bralazo.wonderland.app.stub.InterfaceExternal;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * The id and name come from IHostModuleConstants, so change them there rather than here.
 */
@ModuleApi(id = IHostModuleConstants.MODULE_ID_HOST_BUILD, name = IHostModuleConstants.MODULE_NAME_HOST_BUILD)
@Keep
public interface IHostBuild {

    /**
     * ApplicationBinder calls a load(Context) method on a host build instance before it
     * initializes any module.
     */
    @Method(id = 1, type = MethodType.SEND)
    void load(Context context);

    @Method(id = 2, type = MethodType.GET)
    String getUUID();

    @Method(id = 3, type = MethodType.GET)
    String getApkVersion();

    @Method(id = 4, type = MethodType.GET)
    String getPackageName();

    @Method(id = 5, type = MethodType.GET)
    String getPingbackP2();

    @Method(id = 6, type = MethodType.GET)
    String getVersionName();

    @Method(id = 7, type = MethodType.GET)
    String getVersionCode();

    @Method(id = 8, type = MethodType.GET)
    String getHostVersion();
}
