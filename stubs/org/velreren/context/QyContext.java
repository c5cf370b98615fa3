package org.velreren.context;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for the host's context library: the device and session identity that the pingbacks
 * carry, worked out from this device.
 */
public final class QyContext {
    private static Context sContext;
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    private static Context context(Context context) {
        return context != null ? context : sContext;
    }

    public static void bindContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAndroidId(Context context) {
        Context ctx = context(context);
        String id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A TV box has no telephony id. */
    public static String getIMEI(Context context) {
        return "";
    }

    /** The device id: an MD5 of the Android ID. */
    public static String getQiyiId(Context context) {
        return md5(getAndroidId(context));
    }

    public static String getQiyiId() {
        return getQiyiId(sContext);
    }

    public static String getQiyiIdV2(Context context) {
        return md5("v2" + getAndroidId(context));
    }

    /** One id for this run of the process. */
    public static String getSid(Context context) {
        return SESSION_ID;
    }

    public static String getClientVersion(Context context) {
        Context ctx = context(context);
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Screen size as "width*height". */
    public static String getResolution(Context context) {
        Context ctx = context(context);
        DisplayMetrics dm = ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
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
