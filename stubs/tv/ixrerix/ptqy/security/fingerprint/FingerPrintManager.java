package tv.ixrerix.ptqy.security.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

import tv.ixrerix.ptqy.security.fingerprint.callback.FingerPrintCallBack;

/**
 * Stand-in for the device-fingerprint SDK: the fingerprint is an MD5 of the device's build
 * properties and Android ID, handed to the callback at once.
 */
public final class FingerPrintManager implements IFingerPrint {
    private static final FingerPrintManager INSTANCE = new FingerPrintManager();

    public static FingerPrintManager getInstance() {
        return INSTANCE;
    }

    /** The device properties the fingerprint is made from. */
    @Override
    public String getEnvInfo(Context context) {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.HARDWARE;
    }

    @Override
    public String getFingerPrint(Context context, FingerPrintCallBack callBack) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String source = Build.BRAND + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + androidId;
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            callBack.onSuccess(sb.toString());
            return sb.toString();
        } catch (Exception e) {
            callBack.onFailed(String.valueOf(e));
            return null;
        }
    }
}
