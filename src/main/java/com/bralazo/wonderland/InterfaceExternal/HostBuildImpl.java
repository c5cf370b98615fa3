/*
 * A lazily created singleton that answers host build queries from two sources read by load: the
 * installed package's version info and a JSON asset named app.cfg. Until load runs, every plain
 * getter returns an empty string and getHostVersion returns "..". load is reached through the base
 * class when a bean with action 1 arrives.
 */
package com.bralazo.wonderland.InterfaceExternal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostBuild;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@Module(api = IHostBuild.class, process = "ALL", v2 = true, value = "ChildHostBuild")
@Keep
public class HostBuildImpl extends BaseChildHostBuildModule {
    private static final String TAG = "HostBuild";
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * pass the first null check without taking the lock.
     */
    private static volatile HostBuildImpl sInstance;
    private String mApkVersion = "";
    private String mPackage = "";
    private String mPingback = "";
    private String mUUID = "";
    private String mVersionCode = "";
    private String mVersionName = "";

    @SingletonMethod(false)
    public static HostBuildImpl getInstance() {
        if (sInstance == null) {
            synchronized (HostBuildImpl.class) {
                if (sInstance == null) {
                    sInstance = new HostBuildImpl();
                }
            }
        }
        return sInstance;
    }

    private HostBuildImpl() {
    }

    private void loadConfig(Context context) {
        try {
            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset. An IOException is only logged, which leaves the config
            // fields at their previous values.
            InputStream input = context.getAssets().open("app.cfg");
            int available = input.available();
            byte[] buffer = new byte[available];
            input.read(buffer);
            input.close();
            parser(new String(buffer, 0, available));
        } catch (IOException e) {
            Log.d(TAG, "load config exception = ", e);
        }
    }

    private void loadVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            this.mVersionName = packageInfo.versionName;
            this.mVersionCode = "" + packageInfo.versionCode;
            // Keeps only the first two dot-separated parts: "3.2.15" becomes "3.2", while "3.2" or
            // "3" stays as it is.
            String[] split = this.mVersionName.split("\\.");
            if (split.length > 2) {
                this.mVersionName = split[0] + "." + split[1];
            }
            Log.d(TAG, "versionName = " + this.mVersionName + ", versionCode = " + this.mVersionCode);
        } catch (Exception e) {
            Log.d(TAG, "package manager load version exception = " + e);
        }
    }

    private void parser(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for a missing key. Malformed JSON is logged, and
            // all four fields are left unchanged.
            this.mUUID = jsonObject.optString("UUID");
            this.mApkVersion = jsonObject.optString("APK_VERSION");
            this.mPackage = jsonObject.optString("APK_PACKAGE_NAME");
            this.mPingback = jsonObject.optString("APK_PINGBACK_P2");
        } catch (JSONException e) {
            Log.d(TAG, "parse app cfg exception = ", e);
        }
    }

    @Override
    public String getUUID() {
        return this.mUUID;
    }

    @Override
    public String getVersionName() {
        return this.mVersionName;
    }

    @Override
    public String getVersionCode() {
        return this.mVersionCode;
    }

    @Override
    public String getApkVersion() {
        return this.mApkVersion;
    }

    @Override
    public String getHostVersion() {
        return this.mVersionName + "." + this.mApkVersion + "." + this.mVersionCode;
    }

    @Override
    public String getPingbackP2() {
        return this.mPingback;
    }

    /**
     * Comes from APK_PACKAGE_NAME in app.cfg, not from the Context's package name.
     */
    @Override
    public String getPackageName() {
        return this.mPackage;
    }

    /**
     * The two loaders write disjoint fields, so their order does not change the results. A later
     * successful call overwrites the earlier values.
     */
    @Override
    public void load(Context context) {
        loadVersion(context);
        loadConfig(context);
    }
}
