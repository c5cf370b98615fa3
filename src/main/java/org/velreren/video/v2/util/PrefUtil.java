package org.velreren.video.v2.util;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import org.velreren.video.v2.sp.ISharedPreference;
import org.velreren.video.v2.sp.PropertiesImpl;
import org.velreren.video.v2.sp.SharedPreferenceImpl;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrefUtil {
    /**
     * Every value is written to both stores. Reads try prefHelper first and fall back to
     * backupHelper, so a value lost from one store can still be recovered from the other.
     */
    private static ISharedPreference prefHelper = new SharedPreferenceImpl();
    private static ISharedPreference backupHelper = new PropertiesImpl();

    private static final String SP_NAME = "iqid_v2";
    private static final String KEY_CLOUD_IQID = "cloud_iqid";
    private static final String KEY_LAST_FETCH_TIME = "last_fetch_time";
    private static final String KEY_FETCH_INTERVAL = "fetch_iqid_interval";
    private static final String KEY_GAID = "google_gaid";

    private static final String KEY_OAID_INFO = "oem_oaid_info";

    private static final int DEFAULT_INTERVAL = 6;


    /**
     * A null argument is ignored, so the current primary store stays in place. The backup store is
     * never replaced.
     */
    public static void setPreferenceHelper(ISharedPreference sharedPreference) {
        if (sharedPreference != null) {
            PrefUtil.prefHelper = sharedPreference;
        }
    }

    public static String getV1SpValue(Context context, String spName, String itemName) {
        String result = prefHelper.getString(context, spName, itemName, "");
        // An empty string counts as missing, so a value stored only in the backup is still found.
        if (TextUtils.isEmpty(result)) {
            result = backupHelper.getString(context, spName, itemName, "");
        }

        return result;
    }

    public static void putV1SpValue(Context context, String spName, String itemName, String value) {
        // Written to both stores so that getV1SpValue can fall back to the backup copy.
        prefHelper.putString(context, spName, itemName, value);
        backupHelper.putString(context, spName, itemName, value);
    }
    /**
     * Get iqid from preference.
     *
     * @param context Context object.
     *
     * @return a iqid.
     */
    public static String getCloudIQID(Context context) {
        String iqid = prefHelper.getString(context, SP_NAME, KEY_CLOUD_IQID, "");
        if (TextUtils.isEmpty(iqid)) {
            iqid = backupHelper.getString(context, SP_NAME, KEY_CLOUD_IQID, "");
        }

        return iqid;
    }

    /**
     * save iqid to preference.
     *
     * @param context Context object.
     * @param iqid current iqid in cloud.
     */
    public static void saveCloudIQID(Context context, String iqid) {
        prefHelper.putString(context, SP_NAME, KEY_CLOUD_IQID, iqid);
        backupHelper.putString(context, SP_NAME, KEY_CLOUD_IQID, iqid);
    }

    /**
     * Get last fetch time of iqid from preference.
     *
     * @param context Context object.
     *
     * @return a timestamp.
     */
    public static long getLastFetchTime(Context context) {
        long lastFetchTime = prefHelper.getLong(context, SP_NAME, KEY_LAST_FETCH_TIME, -1);
        // Zero and negative timestamps count as missing. The result is -1 only when the backup
        // also has no positive value.
        if (lastFetchTime <= 0) {
            lastFetchTime = backupHelper.getLong(context, SP_NAME, KEY_LAST_FETCH_TIME, -1);
        }

        return lastFetchTime;
    }

    /**
     * save last fetch time of iqid to preference.
     *
     * @param context Context object.
     */
    public static void saveLastFetchTime(Context context, long timestamp) {
        prefHelper.putLong(context, SP_NAME, KEY_LAST_FETCH_TIME, timestamp);
        backupHelper.putLong(context, SP_NAME, KEY_LAST_FETCH_TIME, timestamp);
    }

    /**
     * Get fetch time interval of iqid from preference.
     *
     * @param context Context object.
     *
     * @return an interval.
     */
    public static int getFetchTimeInterval(Context context) {
        // The default, 6, cannot be told apart from a stored 6. In both cases the backup is read.
        int result = prefHelper.getInt(context, SP_NAME, KEY_FETCH_INTERVAL, DEFAULT_INTERVAL);
        // For example, if the primary holds 6 and the backup holds 12, the result is 12. If
        // neither store has a value, the result is 6.
        if (result == DEFAULT_INTERVAL) {
            result = backupHelper.getInt(context, SP_NAME, KEY_FETCH_INTERVAL, DEFAULT_INTERVAL);
        }

        return result;
    }

    /**
     * save fetch time interval of iqid to preference.
     *
     * @param context Context object.
     */
    public static void saveFetchTimeInterval(Context context, int interval) {
        // The interval is saved to both stores so the fallback read in getFetchTimeInterval sees
        // the same value.
        prefHelper.putInt(context, SP_NAME, KEY_FETCH_INTERVAL, interval);
        backupHelper.putInt(context, SP_NAME, KEY_FETCH_INTERVAL, interval);
    }

    /**
     * Get GAID from preference.
     *
     * @param context Context object.
     *
     * @return a gaid.
     */
    public static String getGaid(Context context) {
        String gaid = prefHelper.getString(context, SP_NAME, KEY_GAID, "");
        if (TextUtils.isEmpty(gaid)) {
            gaid = backupHelper.getString(context, SP_NAME, KEY_GAID, "");
        }

        return gaid;
    }

    /**
     * save GAID to preference.
     *
     * @param context Context object.
     * @param gaid gaid info
     */
    public static void saveGaid(Context context, String gaid) {
        prefHelper.putString(context, SP_NAME, KEY_GAID, gaid);
        backupHelper.putString(context, SP_NAME, KEY_GAID, gaid);
    }


    /**
     * Get OAID from preference.
     *
     * @param context Context object.
     *
     * @return an oaid.
     */
    public static String getOaid(Context context) {
        // The local variable named gaid holds the OAID value read under KEY_OAID_INFO.
        String gaid = prefHelper.getString(context, SP_NAME, KEY_OAID_INFO, "");
        if (TextUtils.isEmpty(gaid)) {
            gaid = backupHelper.getString(context, SP_NAME, KEY_OAID_INFO, "");
        }

        return gaid;
    }

    /**
     * save OAID to preference.
     *
     * @param context Context object.
     * @param oaid oaid info
     */
    public static void saveOaid(Context context, String oaid) {
        prefHelper.putString(context, SP_NAME, KEY_OAID_INFO, oaid);
        backupHelper.putString(context, SP_NAME, KEY_OAID_INFO, oaid);
    }

}
