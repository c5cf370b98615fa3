/*
 * Stand-in for the MSA OAID SDK (not served by any registry). A device-vendor service gives the ids
 * on real phones; this host has none, so every call says "not supported" and hands out no ids.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The answer when the device has no advertising-id service. */
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
