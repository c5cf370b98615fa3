/*
 * Names and ids for the host module APIs. Each name is the prefix joined to a suffix, for example
 * "ChildHostBuild"; the int ids are used exactly as given.
 */
package com.bralazo.wonderland.app.stub.InterfaceExternal;

import android.support.annotation.Keep;

@Keep
public interface IHostModuleConstants {

    /**
     * Changing the prefix renames both modules at once.
     */
    String MODULE_NAME_PREFIX = "Child";
    /* Host Interface */
    String MODULE_NAME_HOST_BUILD = MODULE_NAME_PREFIX + "HostBuild";
    int MODULE_ID_HOST_BUILD = 423624704;

    String MODULE_NAME_HOST_DATA_PROVIDER = MODULE_NAME_PREFIX + "HostDataProvider";
    int MODULE_ID_HOST_DATA_PROVIDER = 427819008;

}
