/*
 * Exposes a static registerModules(Context, String) hook whose body registers nothing; @Keep keeps
 * the class through code shrinking.
 */
package com.norlelor.video.module;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GlobalModuleAutoRegister {
    public static void registerModules(Context context, String process) {
    }

    public GlobalModuleAutoRegister() {
    }
}
