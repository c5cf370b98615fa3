/*
 * Supplies the base URL and the common request parameters. getBaseUrl picks a host from a boolean
 * stored under "sp_key_env_test" in the "cacheLogin" preferences. getCommonParams builds a fresh
 * map of session, UUID, MAC and device identifiers on each call.
 */
package com.bralazo.wonderland.lib.share.basic.config;

import com.bralazo.wonderland.lib.framework.core.cache.SharedPrefsUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiConfig {
    public static String getBaseUrl() {
        // A true flag maps to "test" and the pre-release host; false falls through to the
        // production host.
        String env = SharedPrefsUtils.getBoolean("cacheLogin", "sp_key_env_test", false) ? "test" : "";
        if ("staging".equals(env)) {
            return "https://gateway-staging.example/";
        }
        if ("test".equals(env)) {
            return "http://api-pre.example/";
        }
        return "https://api.example/";
    }

    public static Map<String, String> getCommonParams() {
        // LinkedHashMap keeps the four entries in put order, so the parameters come out in this
        // sequence.
        Map<String, String> commonParams = new LinkedHashMap<>();
        commonParams.put("apkVer", CommonDataProvider.getInstance().getSessionId());
        commonParams.put("uuid", CommonDataProvider.getInstance().getUuid());
        commonParams.put("macAddr", DeviceUtils.getMacAddress());
        commonParams.put("deviceId", CommonDataProvider.getInstance().getDeviceId());
        return commonParams;
    }
}
