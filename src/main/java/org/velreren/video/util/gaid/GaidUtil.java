/*
 * Returns an advertising identifier. It checks a static in-memory value first, then preferences,
 * and on a miss queries Google Play services. On the main thread the query is handed to an
 * executor and the caller gets "" at once; a later call picks the result up from the static value
 * or from preferences. Queries are serialized by getGaidSync. That method tries Play services by
 * reflection first, and after any failure it switches for the rest of the process to the bundled
 * AdvertisingIdClient.
 */
package org.velreren.video.util.gaid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.norvabex.cupid.utils.AdvertisingIdClient;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.v2.util.PrefUtil;

public class GaidUtil {
    private static final String GMS_PKG_NAME = "com.google.android.gms";

    /**
     * Starts true and is only ever cleared, when the reflective lookup throws; after that
     * getGaidSync calls getGaidByService directly.
     */
    private static boolean sGmsExist = true;

    /**
     * Process-wide cache filled by either lookup path or from preferences; once non-empty, getGaid
     * and getGaidSync return it without a service call.
     */
    private static String sGaid = null;

    public static String getGaid(final Context context) {
        String gaid = "";
        if (!TextUtils.isEmpty(sGaid)) {
            gaid = sGaid;
        } else {
            gaid = PrefUtil.getGaid(context);
            if (TextUtils.isEmpty(gaid)) {
                // The lookup can block on a service call, so it is kept off the main thread.
                boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                if (isMainThread) {
                    ExecutorService executors = ExecutorUtil.getFixedExecutors();
                    executors.submit(new Runnable() {
                        @Override
                        public void run() {
                            getGaidSync(context);
                        }
                    });
                    // Main-thread callers get "" now; the background lookup fills sGaid and
                    // preferences, so a later call returns the id.
                    gaid = "";
                } else {
                    gaid = getGaidSync(context);
                }
            } else {
                // A preferences hit warms the in-memory cache so later calls skip the preferences
                // read.
                sGaid = gaid;
            }
        }
        return gaid;
    }

    /**
     * Synchronized so that concurrent background lookups run one at a time. The recheck of sGaid
     * lets a waiting caller reuse the id found by the one ahead of it.
     */
    private static synchronized String getGaidSync(Context context) {
        String gaid = "";
        if (!TextUtils.isEmpty(sGaid)) {
            gaid = sGaid;
        } else if (isGmsInstalled(context)) {
            if (sGmsExist) {
                gaid = getGaidBySDK(context);
            } else {
                gaid = getGaidByService(context);
            }
            if (!TextUtils.isEmpty(gaid)) {
                // Only non-empty ids are persisted, so an empty result leaves the next call free
                // to query again.
                PrefUtil.saveGaid(context, gaid);
            }
        }
        return gaid;
    }

    /**
     * Reaches the Play services client by reflection, so the class does not need to be present
     * when the app is compiled.
     */
    private static String getGaidBySDK(Context context) {
        String gaid = "";
        try {
            Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method adInfoGetter = clazz.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            adInfoGetter.setAccessible(true);
            // getAdvertisingIdInfo is static, hence the null receiver.
            Object adInfo = adInfoGetter.invoke(null,context);
            if (adInfo != null) {
                Method idGetter = adInfo.getClass().getDeclaredMethod("getId");
                idGetter.setAccessible(true);
                gaid = (String)idGetter.invoke(adInfo);
            }
            if (!TextUtils.isEmpty(gaid)) {
                sGaid = gaid;
            }
            // getId may yield null; it is normalized to "" so callers only ever see a string.
            if (gaid == null) {
                gaid = "";
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // A missing class and any other failure both disable the reflective path for the
            // process, and this same call then falls through to the bundled client below.
            sGmsExist = false;
        } catch (Throwable e) {
            e.printStackTrace();
            sGmsExist = false;
        }
        if (!sGmsExist) {
            gaid = getGaidByService(context);
        }
        return gaid;
    }

    private static String getGaidByService(Context context) {
        String gaid = "";
        try {
            AdvertisingIdClient.AdInfo info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                gaid = info.getId();
            }
            if (!TextUtils.isEmpty(gaid)) {
                sGaid = gaid;
            }
            if (gaid == null) {
                gaid = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gaid;
    }

    /**
     * getPackageInfo throws when the package is not installed; the catch turns that into false.
     */
    private static boolean isGmsInstalled(Context context) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(GMS_PKG_NAME, 0);
            if (info != null) {
                hasInstalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasInstalled;
    }
}
