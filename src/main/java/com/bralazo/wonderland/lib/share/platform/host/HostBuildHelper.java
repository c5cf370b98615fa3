/*
 * Wraps the IHostBuild module looked up by the name "ChildHostBuild" when the helper is
 * constructed. If the lookup returns null, a warning is logged and every getter returns an empty
 * string instead of calling the module.
 */
package com.bralazo.wonderland.lib.share.platform.host;

import android.util.Log;

import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostBuild;

public class HostBuildHelper {

    private IHostBuild hostBuild;

    public  HostBuildHelper(){
       initHostBuild();
    }
    private void initHostBuild() {
        // Each new helper repeats this lookup, so instances do not share the result.
        hostBuild = ModuleManager.getModule("ChildHostBuild",IHostBuild.class);
        if (hostBuild == null){
            Log.w("HostBuildHelper", "initialize: IHostBuild create fail.");
        }
    }

    public String getApkVersion(){
        return hostBuild != null ? hostBuild.getApkVersion() : "";
    }

    public String getHostVersion(){
        return hostBuild != null ? hostBuild.getHostVersion() : "";
    }

    public String getPackageName() {
        return hostBuild != null ? hostBuild.getPackageName() : "";
    }

    public String getPingbackP2(){
        return hostBuild != null ? hostBuild.getPingbackP2() : "";
    }

    public String getUuid(){
        return hostBuild != null ? hostBuild.getUUID() : "";
    }

    public String getVersionCode(){
        return hostBuild != null ? hostBuild.getVersionCode() : "";
    }
}
