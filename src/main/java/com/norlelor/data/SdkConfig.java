package com.norlelor.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.player.GlobalParameterManager;

/**
 * The SDK's own settings: uuid and version from the init parameters, extra values (Authorization,
 * DomainPrefix, EnableShowAdBadge ...) from the package config, and the device finger.
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();
    private JSONObject mPackageConfig = new JSONObject();
    private String mDeviceFinger = "";

    public static SdkConfig getInstance() {
        return sInstance;
    }

    /** Reads the package config again. */
    public synchronized void initConfig() {
        JSONObject config = null;
        try {
            config = JSON.parseObject(SdkPackageConfig.getPackageConfig());
        } catch (Exception e) {
            config = null;
        }
        mPackageConfig = config != null ? config : new JSONObject();
    }

    public synchronized String getExtraInfo(String key) {
        String value = mPackageConfig.getString(key);
        return value == null ? "" : value;
    }

    /** True when the package config lists the error code under "AutoUploadLogCodes". */
    public synchronized boolean EnableAutoUploadLog(String errorCode) {
        JSONArray codes = mPackageConfig.getJSONArray("AutoUploadLogCodes");
        return codes != null && codes.contains(errorCode);
    }

    public synchronized boolean isOriginalAdSeekEnabled() {
        return mPackageConfig.getBooleanValue("OriginalAdSeek");
    }

    public String getUuid() {
        return GlobalParameterManager.getInstance().getParameter().getString("s_uuid", "");
    }

    public String getVersion() {
        Parameter parameter = GlobalParameterManager.getInstance().getParameter();
        return parameter.getString("s_app_version", Build.getVersion());
    }

    public synchronized void setDeviceFinger(String deviceFinger) {
        mDeviceFinger = deviceFinger;
    }
}
