package com.bralazo.wonderland.lib.framework.app.context;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Holds the application context for every module; the application binder sets it before the
 * modules initialize.
 */
public class AppContextHolder {
    private static final String TAG = "AppContextHolder";
    private static final AppContextHolder sInstance = new AppContextHolder();
    private Context mContext;
    private String mExtraInfo;
    private String mDeviceModel;
    private String mAndroidVersion;
    private boolean mDebugMode;

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public static AppContextHolder getApp() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getAppContext() {
        return mContext;
    }

    public Context getCurrentContext() {
        return mContext;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    /** The modules run inside this app, not as plug-ins of another host. */
    public boolean isPluginMode() {
        return false;
    }

    public int getVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getVersionCode failed", e);
            return 0;
        }
    }

    public int getTotalMemory() {
        return DeviceUtils.getTotalMemory();
    }

    public int getCpuCoreCount() {
        return DeviceUtils.getCpuCores();
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public void setAndroidVersion(String androidVersion) {
        mAndroidVersion = androidVersion;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }
}
