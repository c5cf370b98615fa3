/*
 * Returns an underscore plus the current process id, for example "_1234" for pid 1234, so that
 * names differ per process.
 */
package com.bralazo.wonderland.lib.share.cache.util;

public class ProcessSuffix {

    public static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

}
