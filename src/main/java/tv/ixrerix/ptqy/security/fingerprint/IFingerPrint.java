package tv.ixrerix.ptqy.security.fingerprint;

import android.content.Context;

import tv.ixrerix.ptqy.security.fingerprint.callback.FingerPrintCallBack;

/**
 * This is the contract for reading a device fingerprint and environment info, both returned as
 * strings.
 */
public interface IFingerPrint {
    String getFingerPrint(Context context, FingerPrintCallBack callBack);

    String getEnvInfo(Context context);
}
