/*
 * Reads start-app settings to decide whether the full-screen login prompt should appear and how
 * long its countdown runs. shouldShowFullScreen returns true only for a logged-out, non-legacy
 * user whose install is at least the configured number of days old, and the first call that finds
 * no install time records the current time. getCountDownSeconds returns the configured seconds
 * when positive and 60 otherwise.
 */
package com.bralazo.wonderland.app.home.fullscreenlogin;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.appstart.AppStartStore;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;

public class FullScreenUtils {
    public static boolean shouldShowFullScreen() {
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        }
        if (UserManager.getInstance().isLegacyMode()) {
            LogUtils2.i("FullScreenUtils", "checkFullScreen isGalaLoginAvailable:false");
            return false;
        }
        // Any exception in here, such as a non-numeric day count, falls through to false.
        try {
            long installTime = AppStartStore.getInstallTime();
            LogUtils2.i("FullScreenUtils", "checkFullScreen installTime:" + installTime);
            // A negative value means no install time is stored yet, so now is recorded and this
            // run counts as day 0.
            if (installTime < 0) {
                installTime = DeviceUtils.getCurrentTime();
                AppStartStore.setInstallTime(installTime);
            }
            String limitDays = DynamicDataManager.getInstance().getStartAppExtend("days");
            // Without a configured day limit the prompt is never shown.
            if (StringUtils2.isEmpty(limitDays)) {
                return false;
            }
            LogUtils2.i("FullScreenUtils", "checkFullScreen limitDays:" + limitDays);
            // daysFromServerTime counts from now to the given time, so the days since install are
            // its negation.
            long recordNum = -CalendarHelper.daysFromServerTime(installTime);
            // Installed 5 days ago with limit "3" gives 5 >= 3, so true; with limit "7" it returns
            // false.
            if (recordNum >= Long.parseLong(limitDays)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static int getCountDownSeconds() {
        try {
            String second = DynamicDataManager.getInstance().getStartAppExtend("seconds");
            // A missing or non-numeric value throws here and ends at the default; "0" also falls
            // to 60, while "15" returns 15.
            int seconds = Integer.parseInt(second);
            if (!(StringUtils2.isEmpty(second) || seconds <= 0)) {
                return seconds;
            }
        } catch (Exception e) {
            LogUtils2.i("FullScreenUtils", "getCountDownTime error:" + e.getMessage());
        }
        return 60;
    }
}
