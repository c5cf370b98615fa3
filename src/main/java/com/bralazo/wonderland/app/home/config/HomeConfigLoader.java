/*
 * Fills DeviceUtils2 with string constants, first from a JSON array in the asset file app_home.cfg
 * and then from HostBuildHelper. From the array it applies one entry: the one whose "UUIDs" list
 * holds the host UUID, or else the last entry whose list holds "default". load() runs the asset
 * step before the build step, so a non-empty build value replaces an asset value under the same
 * key.
 */
package com.bralazo.wonderland.app.home.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.platform.host.HostBuildHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class HomeConfigLoader {
    private static final String FILENAME = "app_home.cfg";
    private static final String UUID = "UUID";
    private static final String APK_VERSION = "APK_VERSION";
    private static final String APK_PACKAGE_NAME = "APK_PACKAGE_NAME";
    private static final String APK_PINGBACK_P2 = "APK_PINGBACK_P2";
    private static final String SVN_REVISION = "SVN_REVISION";
    private static final String HOST_VERSION = "HOST_VERSION";

    /**
     * An empty or null value writes back the value already stored, so an empty field never clears
     * an earlier one.
     */
    private void putConstant(String name, String value) {
        DeviceUtils2.setValue(name,
                StringUtils2.isEmpty(value) ? DeviceUtils2.getValue(name) : value);
    }

    public static String readStreamToString(InputStream is) {
        try {
            // The \\A delimiter matches only at the start of input, so one next() returns the
            // whole stream; an empty stream yields "" instead of throwing.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void putAppInfo() {
        HostBuildHelper buildHelper = new HostBuildHelper();
        putConstant(UUID, buildHelper.getUuid());
        putConstant(APK_VERSION, buildHelper.getApkVersion());
        putConstant(APK_PACKAGE_NAME, buildHelper.getPackageName());
        putConstant(APK_PINGBACK_P2, buildHelper.getPingbackP2());
        putConstant(SVN_REVISION, buildHelper.getVersionCode());
        putConstant(HOST_VERSION, buildHelper.getHostVersion());
    }

    private void putConfigEntries(JSONObject entry) {
        for (String key : entry.keySet()) {
            // The selector list is not stored; every other key is stored with its value read as a
            // string.
            if (!"UUIDs".equals(key)) {
                String value = entry.getString(key);
                putConstant(key, value);
            }
        }
    }

    private void loadConfigFromAssets() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            String configString = readStreamToString(context.getAssets().open(FILENAME));
            JSONArray configArray = JSON.parseArray(configString);

            boolean done = false;
            JSONObject defaultEntry = null;
            if (configArray != null && !configArray.isEmpty()) {
                for (int i = 0; i < configArray.size(); ++i) {
                    JSONObject entry = configArray.getJSONObject(i);
                    // An entry with no "UUIDs" array makes the contains call below throw, and the
                    // catch then ends the whole asset step.
                    JSONArray uuids = entry.getJSONArray("UUIDs");
                    HostBuildHelper buildHelper = new HostBuildHelper();
                    // A UUID match is applied at once and ends the scan; a "default" entry is only
                    // remembered, and a later one replaces an earlier one.
                    if (uuids.contains(buildHelper.getUuid())) {
                        putConfigEntries(entry);
                        done = true;
                        break;
                    }

                    if (uuids.contains("default")) {
                        defaultEntry = entry;
                    }
                }
            }

            // The default entry is used only when nothing matched; with neither, no asset values
            // are stored.
            if (!done && defaultEntry != null) {
                putConfigEntries(defaultEntry);
            }
        } catch (Exception e) {
            // A missing asset or invalid JSON is only logged, and load() still goes on to store
            // the build values.
            e.printStackTrace();
        }
    }

    public void load() {
        loadConfigFromAssets();
        putAppInfo();
    }
}
