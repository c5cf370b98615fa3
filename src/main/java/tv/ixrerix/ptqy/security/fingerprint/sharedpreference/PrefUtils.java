package tv.ixrerix.ptqy.security.fingerprint.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The resolver addresses the cloud configuration gave, kept in the library's preferences as a count
 * and one entry per index.
 */
public class PrefUtils {
    private static final String PREF_NAME = "fingerprint_pref";
    private static final String KEY_CLOUD_IP_NUM = "cloud_ip_num";
    private static final String KEY_CLOUD_IP = "cloud_ip_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getCloudIpNum(Context context) {
        return getPrefs(context).getInt(KEY_CLOUD_IP_NUM, 0);
    }

    public static String getCloudIp(Context context, int index) {
        return getPrefs(context).getString(KEY_CLOUD_IP + index, null);
    }
}
