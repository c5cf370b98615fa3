/*
 * Stand-in for the MSA OAID SDK (not served by any registry): see MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return MdidSdkHelper.NOT_SUPPORTED;
    }
}
