/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * configuration of a loaded patch.
 */
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;

public class TinkerLoadResult {
    final HashMap<String, String> packageConfig = new HashMap<>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
