package d.a.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Stand-in for the host's device-identity SDK: {@link #l} is the device's id (iqid), an MD5 of
 * its build properties and Android ID; {@link #k} the base id (biqid) from the build properties
 * alone.
 */
public final class a {

    public static String l(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(build() + "|" + androidId);
    }

    public static String k(Context context) {
        return md5(build());
    }

    private static String build() {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
