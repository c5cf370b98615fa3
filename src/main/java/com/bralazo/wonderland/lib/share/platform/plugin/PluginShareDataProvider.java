/*
 * Holds share data that reload reads from a JSON file in the app's private "plugin_share"
 * directory, and exposes it through getters. Top-level values come straight from PluginShareData
 * fields, while most host values are looked up by key in its pingback map. Each getter returns an
 * empty string while nothing is loaded, but a loaded file that lacks a field or key yields null.
 * setChildUUid and resetHostHu change only the copy in memory, which the next reload replaces with
 * the file's contents.
 */
package com.bralazo.wonderland.lib.share.platform.plugin;

import android.content.Context;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.JsonUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.fileutils.FileUtil2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import java.io.File;
import java.util.Map;

public class PluginShareDataProvider {
    private static final String TAG = "PluginShareDataProvider";

    private volatile boolean isInited = false;
    /**
     * Stays null until a reload parses the file, and is set back to null when reading or parsing
     * throws.
     */
    private PluginShareData mShareData;

    /**
     * The instance is created on the first getInstance call, and its constructor loads nothing, so
     * the data stays empty until reload runs.
     */
    private static class SingletonHolder {
        private static final PluginShareDataProvider INSTANCE = new PluginShareDataProvider();
    }

    public static PluginShareDataProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Data object that reload fills from the JSON through JsonUtils2.parseObject; pingback carries
     * extra host values that the getters read by key, such as "v", "dt" and "p2".
     */
    public static class PluginShareData {
        public String u;
        public String way;
        public boolean autostart;
        public String autostartsetting;
        public String device_id;
        public String apk_version;
        public String authorization;
        public String uuid;
        public String child_uuid;
        public String package_name;
        public String dfp;
        public Map<String, String> pingback;

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("u");
            builder.append(" = ");
            builder.append(u);
            builder.append("\n");

            builder.append("way");
            builder.append(" = ");
            builder.append(way);
            builder.append("\n");

            builder.append("autostart");
            builder.append(" = ");
            builder.append(autostart);
            builder.append("\n");

            builder.append("autostartsetting");
            builder.append(" = ");
            builder.append(autostartsetting);
            builder.append("\n");

            builder.append("device_id");
            builder.append(" = ");
            builder.append(device_id);
            builder.append("\n");

            builder.append("apk_version");
            builder.append(" = ");
            builder.append(apk_version);
            builder.append("\n");

            builder.append("uuid");
            builder.append(" = ");
            builder.append(uuid);
            builder.append("\n");

            builder.append("child_uuid");
            builder.append(" = ");
            builder.append(child_uuid);
            builder.append("\n");

            builder.append("package_name");
            builder.append(" = ");
            builder.append(package_name);
            builder.append("\n");

            builder.append("pinkback");
            builder.append(" = ");
            builder.append(pingback);

            return super.toString();
        }
    }

    public boolean isAutoStart() {
       if (mShareData != null) {
           return mShareData.autostart;
       } else {
           return false;
       }
    }

    public String getHostUUID() {
        if (mShareData != null) {
            return mShareData.uuid;
        } else {

            return "";
        }
    }

    public String getChildUUID() {
        if (mShareData != null) {
            return mShareData.child_uuid;
        } else {

            return "";
        }
    }

    public String getHostPackage() {
        if (mShareData != null) {
            return mShareData.package_name;
        } else {

            return "";
        }
    }


    public String getHostVer() {
        if (mShareData != null && mShareData.pingback != null) {
            // The host version is the pingback "v" entry, not the top-level apk_version, which
            // getHostApkVer returns instead.
            return mShareData.pingback.get("v");
        } else {

            return "";
        }
    }

    public String getHostWay() {
        if (mShareData != null) {
            return mShareData.way;
        } else {

            return "";
        }
    }

    public String getHostU() {
        if (mShareData != null) {
            return mShareData.u;
        } else {

            return "";
        }
    }

    public String getHostDt() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("dt");
        } else {

            return "";
        }
    }

    public String getHostDe() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("de");
        } else {

            return "";
        }
    }

    public String getHostProcessId() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("processid");
        } else {

            return "";
        }
    }

    public String getHostLaunchMode() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("launchmode");
        } else {

            return "";
        }
    }

    public String getHostAutoStartSetting() {
        if (mShareData!= null ) {
            return mShareData.autostartsetting;
        } else {

            return "";
        }
    }

    public String getHostHighPerformance() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("highperformance");
        } else {

            return "";
        }
    }

    public String getHostEnterMode() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("entermode");
        } else {

            return "";
        }
    }

    public String getHostRammode() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("rammode");
        } else {

            return "";
        }
    }

    public String getHostP2() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("p2");
        } else {

            return "";
        }
    }

    public String getHostChannel() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("channel");
        } else {

            return "";
        }
    }

    public String getHostABTest() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("abtest");
        } else {

            return "";
        }
    }

    public String getHostDeviceid() {

        // device_id, authorization and dfp are top-level fields, unlike the pingback-keyed values
        // above.
        if (mShareData != null) {
            return mShareData.device_id;
        } else {

            return "";
        }
    }

    public String getHostAuthorization() {

        if (mShareData != null) {
            return mShareData.authorization;
        } else {

            return "";
        }
    }

    public String getHostDfp() {
        if (mShareData != null) {
            return mShareData.dfp;
        } else {

            return "";
        }
    }

    public String getHostHu() {
        // The user's joined VIP ids take precedence, and the pingback "hu" entry is used only when
        // they are empty. With no data loaded, the result is whatever UserManager returned, which
        // may be empty, rather than a fixed "".
        String hu = UserManager.getInstance().getVipIdsJoined();
        if(StringUtils2.isEmpty(hu)){
            if (mShareData != null && mShareData.pingback != null) {
                hu = mShareData.pingback.get("hu");
            }
        }
        return hu;
    }

    public String getHostNu() {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get("nu");
        } else {

            return "";
        }
    }

    public void resetHostHu() {
        if (mShareData != null && mShareData.pingback != null) {
            // Writes "" instead of removing the key, so a later getHostHu returns the UserManager
            // value or an empty string; the file on disk is not rewritten.
            mShareData.pingback.put("hu", "");
        }
    }

    public String getHostApkVer() {
        if (mShareData != null) {
            return mShareData.apk_version;
        } else {

            return "";
        }
    }

    /**
     * Generic lookup for any pingback key: a missing key gives null, while absent data gives "".
     */
    public String getHostParam(String key) {
        if (mShareData != null && mShareData.pingback != null) {
            return mShareData.pingback.get(key);
        } else {

            return "";
        }
    }

    public void setChildUUid(String uuid) {
        // Ignored when no data is loaded, so a child uuid set before reload is lost.
        if (mShareData != null) {
            mShareData.child_uuid = uuid;
        }
    }

    public void init() {
        // Only logs an error and loads nothing, so the getters stay empty until reload runs.
        LogUtils.e(TAG, "application is not plugin!");
    }

    public void reload() {
        LogUtils.i(TAG, "reload: ");
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // Without an application context, the previously loaded data is kept unchanged.
            if (context != null) {
                File dir = context.getDir("plugin_share", Context.MODE_PRIVATE);
                File file = new File(dir, "share_child_data.pom");
                // Reading and parsing share one try block, so a failure in either one ends in the
                // catch below.
                String json = FileUtil2.readFileToString(file);
                mShareData = JsonUtils2.parseObject(json, PluginShareData.class);
                // A parse that returns null also leaves mShareData null, just without the error
                // log.
                if (mShareData != null) {
                    LogUtils.i(TAG, "reload: parse share data success");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "reload: parse share data failed!");
            // Clearing here also drops data from an earlier successful reload, so the getters fall
            // back to "" rather than serving the old values.
            mShareData = null;
        }
    }

}
