/*
 * Returns a device OAID string and caches it in the static sOaidInfo once a non-empty value is
 * found. getOaid first checks that memory copy, then OaidClient's stored copy, and only then
 * starts a fetch through getOaidSync. When WORK_IN_BG_PROCESS is set, the SDK is called directly
 * only inside the package's ":plugin1" process, while other processes ask OaidService for it. If
 * the lookup runs on the main thread it is moved to the shared fixed executor, so that call
 * returns "" and a later call reads the cached value.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;

import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.util.FileUtil;

public class OaidUtil {
    private static final String OAID_PROCESS = ":plugin1";
    private static OaidInfo sOaidInfo = null;
    private static OaidClient sOaidClient = null;
    public static boolean DISABLE_OAID_SDK = false;
    public static boolean WORK_IN_BG_PROCESS = true;

    public static String getOaid(final Context context) {
        String oaid = "";
        if (sOaidInfo != null && !TextUtils.isEmpty(sOaidInfo.oaid)) {
            oaid = sOaidInfo.oaid;
        } else {
            final OaidInfo info = OaidClient.loadFromCache(context);
            if (info != null && !TextUtils.isEmpty(info.oaid)) {
                sOaidInfo = info;
                oaid = sOaidInfo.oaid;
            } else if (shouldFetchOaid(context, info)) {
                // The fetch can block, so the main thread hands it off and returns the empty
                // default.
                if (Looper.myLooper() == Looper.getMainLooper()) {// 主线程中
                    ExecutorService executor = ExecutorUtil.getFixedExecutors();
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            getOaidSync(context);
                        }
                    });
                } else {
                    oaid = getOaidSync(context);
                }
            }
        }
        return oaid;
    }

    private static boolean shouldFetchOaid(Context context, @Nullable OaidInfo info) {
        if (DISABLE_OAID_SDK) {
            return false;
        }
        // A stored record is refetched only if its SDK signature changed, except on devices
        // matched by the DeviceUtil check, which always refetch; with no stored record a fetch
        // always happens unless DISABLE_OAID_SDK is set.
        if (info != null && !DeviceUtil.isHuaweiEmui()) {
            return info.sdkSignChanged(context);
        }
        return true;
    }

    /**
     * Synchronized on the class, so concurrent callers run one at a time and later ones return the
     * value the first one stored.
     */
    private static synchronized String getOaidSync(Context context) {
        if (sOaidInfo != null && !TextUtils.isEmpty(sOaidInfo.oaid)) {
            return sOaidInfo.oaid;
        }

        String oaid;
        if (WORK_IN_BG_PROCESS) {
            oaid = isOaidProcess(context)
                    ? getOaidDirectly(context, true)//在远程进程中调用Oaid SDK
                    : getOaidByService(context);//在主进程中远程调用
        } else {
            oaid = getOaidDirectly(context, false);//在主进程中直接调用
        }
        return oaid;
    }

    /**
     * The client is created once; init only runs if the first caller passes true, and later calls
     * return the existing client unchanged.
     */
    private static synchronized OaidClient getOaidClient(Context context, boolean init) {
        if (sOaidClient == null) {
            sOaidClient = new OaidClient(context);
            if (init) sOaidClient.init();
        }
        return sOaidClient;
    }

    private static String getOaidDirectly(Context context, boolean stop) {
        String oaid = "";
        OaidClient client = getOaidClient(context, true);
        if (client.isSdkLoaded()) {
            OaidInfo info = client.getLocalOaidInfo();
            if (sOaidInfo == null) {
                sOaidInfo = new OaidInfo();
            }
            sOaidInfo.update(info);
            oaid = sOaidInfo.oaid;
        } else if (stop) {//REMOTE进程才停止OaidService
            stopOaidService(context);
        }
        return oaid;
    }

    private static String getOaidByService(Context context) {
        String oaid = "";
        OaidClient client = getOaidClient(context, false);
        try {
            OaidInfo info = client.fetchRemoteOaidInfo(context);
            if (sOaidInfo == null) {
                sOaidInfo = new OaidInfo();
            }
            sOaidInfo.update(info);
            oaid = sOaidInfo.oaid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }

    private static void stopOaidService(Context context) {
        Intent intent = new Intent(context, OaidService.class);
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }

    private static boolean isOaidProcess(Context context) {
        String processName = FileUtil.getCurrentProcessName(context);
        return TextUtils.equals(processName, context.getPackageName() + OAID_PROCESS);
    }
}
