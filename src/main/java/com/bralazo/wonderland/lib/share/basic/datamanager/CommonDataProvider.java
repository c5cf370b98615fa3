/*
 * Provides one shared access point for device, user, app and build values, mostly by delegating to
 * device utilities, user and registration managers, and build constants. The UUID and device id
 * come from different sources depending on whether the app context runs in plugin mode, and both
 * fall back when their source is empty. The device id is also gated on privacy consent. Several
 * getters return fixed values rather than reading anything.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.PrivacyUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.AppConstants;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.build.BuilderProvider;
import com.bralazo.wonderland.lib.share.debug.DebugController;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataProvider;

import java.util.List;
import java.util.Random;

public class CommonDataProvider {


    private static volatile CommonDataProvider instance;

    private CommonDataProvider() {

    }

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, the second test inside the lock stops two racing threads from each creating
     * one, and the volatile field makes the constructed object visible to other threads.
     */
    public static CommonDataProvider getInstance() {
        if (instance == null) {
            synchronized (CommonDataProvider.class) {
                if (instance == null) {
                    instance = new CommonDataProvider();
                }
            }
        }
        return instance;
    }


    /**
     * In plugin mode the UUID comes from the plugin's shared data, otherwise from the device
     * utility; an empty result from either is replaced by a fixed string, so callers never receive
     * an empty or null UUID.
     */
    public String getUuid() {
        String uuid;
        if (!AppContextHolder.getInstance().isPluginMode()) {
            uuid = DeviceUtils2.getUuid();
        } else {
            uuid = PluginShareDataProvider.getInstance().getChildUUID();
        }
        LogUtils2.info("CommonDataProvider", "uuid = " + uuid);
        //Robustness
        if (StringUtils2.isEmpty(uuid)) {
            uuid = "APP_UUID_PLACEHOLDER";
        }
        return uuid;
    }


    public String getUserId() {
        return UserManager.getInstance().getAuthCookie();
    }

    public String getSessionId() {
        return BuilderProvider.getFullVersion();
    }

    public String getChannelCode() {
        return AppConstants.appCode;
    }

    public int getScreenDensity() {
        return DeviceUtils.getScreenDensity();
    }

    public String getRegionCode() {
        return "cn";
    }

    public String getUserToken() {
        return UserManager.getInstance().getUid();
    }

    public String getRegionToken() {
        return RegisterDataManager.getInstance().getAuthorization();
    }

    /**
     * A non-empty debug device id overrides the MAC address. The chosen value is lowercased and
     * stripped of '-', ':' and '.', so "AA:BB-CC.DD" becomes "aabbccdd". It is then passed through
     * StringUtils2.encode and prefixed with "tv_".
     */
    public String getDeviceTag() {
        String mac = DeviceUtils.getMacAddress();
        if (TextUtils.isEmpty(mac)) {
            mac = "00:00:00:00:00:00";
        }
        String deviceKey = DebugController.getInstance().getDeviceId();
        if (!deviceKey.isEmpty()) {
            mac = deviceKey;
        }

        mac = "tv_" + StringUtils2.encode(mac.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", ""));

        return mac;
    }

    public String getBuildFlavor() {
        return DeviceUtils2.getBuildFlavor();
    }

    /**
     * Returns the last eight characters of the UUID, so "0123456789ab" yields "456789ab"; a
     * shorter value is returned whole.
     */
    public String getShortUuid() {
        String uuid = getUuid();
        return (!StringUtils2.isEmpty(uuid) && uuid.length() >= 8) ? uuid.substring(uuid.length() - 8) : uuid;
    }

    public String getHardwareName() {
        return DeviceUtils.getHardwareName();
    }

    public int getCpuCores() {
        return DeviceUtils.getCpuCores();
    }

    /**
     * Returns an empty string until privacy is agreed. Outside plugin mode a non-empty debug
     * device id takes precedence over the utility's id. In plugin mode the host's id is used. If
     * the chosen id is empty, it falls back to the utility's device id.
     */
    public String getDeviceId() {
        if (PrivacyUtils.getInstance().isPrivacyAgreed()) {
            String deviceId;
            if (!AppContextHolder.getInstance().isPluginMode()) {
                deviceId = DebugController.getInstance().getDeviceId();
                if (deviceId.isEmpty()) {
                    deviceId = DeviceUtils.getDeviceId();
                }
            } else {
                deviceId = PluginShareDataProvider.getInstance().getHostDeviceid();
            }
            LogUtils2.info("CommonDataProvider", "deviceid = " + deviceId);
            //Robustness
            if (StringUtils2.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getDeviceId();
            }
            return deviceId;
        } else {
            LogUtils2.warn("CommonDataProvider", "getDeviceId privacy not agreed");
            return "";
        }
    }

    public boolean isLowEndDevice() {
        return false;
    }

    public String getAppVersion() {
        return DeviceUtils.getVersionName(AppContextHolder.getInstance().getContext());
    }

    public String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public String getModel() {
        return Build.MODEL;
    }

    // 获取用户所有的home
    public String getHomePackages(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            // Joins the package name of every activity that handles the home intent with "|"
            // between them, then drops the trailing separator. Any exception is logged and turns
            // into an empty string.
            StringBuilder sb = new StringBuilder();
            String name;
            for (int i = 0; i < list.size(); ++i) {
                name = list.get(i).activityInfo.name;
                sb.append(list.get(i).activityInfo.packageName);
                sb.append("|");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils2.error("CommonDataProvider", "get pkg failed, e = ", e);
        }
        return "";
    }

    public String getMacAddress() {
        return DeviceUtils.getMacAddress();
    }

    public int getAppVersionCode() {
        return AppContextHolder.getInstance().getVersionCode();
    }

    /**
     * The total-memory value is labelled "M" unless it is strictly above 1024, in which case it is
     * integer-divided and labelled "G". So 3900 gives "3G" (truncated) and 1024 itself gives
     * "1024M".
     */
    public String getMemorySize() {
        int s = DeviceUtils.getTotalMemory();
        int kb = 1024;
        if (s > kb) {
            return s / kb + "G";
        }
        return s + "M";
    }

    /**
     * Maps the new-gift manager's "unknown" value to an empty string and passes any other value
     * through.
     */
    public String getGiftChannel() {
        if ("unknown".equals(NewGiftManager.getInstance().getNewDevice())) {
            return "";
        } else {
            return NewGiftManager.getInstance().getNewDevice();
        }
    }

    public String getProductName() {
        return AppConstants.keyCode;
    }

    public long getTotalStorage() {
        return DeviceUtils.getTotalStorage();
    }

    public String getPlatformType() {
        return "1";
    }

    public boolean isTestMode() {
        return false;
    }

    /**
     * Concatenates the lowercased MAC with '-', ':' and '.' removed, the current epoch seconds,
     * and a random number from 0 to 9998 drawn from a generator seeded with the current
     * milliseconds. The random part is not zero-padded, so the length of the result varies.
     */
    public String createUniqueId() {
        String result;
        String mac = DeviceUtils.getMacAddress().toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "") + (System.currentTimeMillis() / 1000);
        result = mac + new Random(System.currentTimeMillis()).nextInt(9999);
        return result;
    }

    public int getDisplayWidth() {
        int width = ResourceHelper.getScreenWidth();
        return width;
    }

    public int getDisplayHeight() {
        int height = ResourceHelper.getScreenHeight();
        return height;
    }
}
