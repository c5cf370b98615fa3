/*
 * Passes init, write and release on to XLog under one shared lock. Each call does nothing once
 * sIsLoadSoSuccess is false, and init then returns false. Both write methods are also skipped
 * while ConfigHelper.sIsUploadBufferOnly is true, whereas init and release do not check that flag.
 */
package com.norlelor.report.sdk.helper.logcat;

import com.norlelor.report.sdk.helper.ConfigHelper;
import com.norlelor.video.log.XLog;

public class XLogUtis {

    /**
     * One lock serializes every XLog call from this class across threads.
     */
    private static Object sLock = new Object();
    /**
     * The flag is read under the lock, but it is a public field, so it can be changed without
     * holding it.
     */
    public static boolean sIsLoadSoSuccess = true;

    public static boolean init(String name, int limit, boolean Debug) {

        synchronized (sLock) {
            if (!sIsLoadSoSuccess) {
                return false;
            }
            return XLog.init(name, limit, Debug);
        }
    }

    public static void write(String TagMsg) {

        synchronized (sLock) {
            if (!sIsLoadSoSuccess) {
                return;
            }
            if (ConfigHelper.sIsUploadBufferOnly == false) {
                XLog.write(TagMsg);
            }
        }
    }

    public static void write(byte[] array, int len) {
        synchronized (sLock) {
            if (!sIsLoadSoSuccess) {
                return;
            }

            if (ConfigHelper.sIsUploadBufferOnly == false) {
                XLog.write(array, len);
            }
        }
    }

    public static void release() {
        synchronized (sLock) {
            if (!sIsLoadSoSuccess) {
                return;
            }
            XLog.release();
        }
    }

}
