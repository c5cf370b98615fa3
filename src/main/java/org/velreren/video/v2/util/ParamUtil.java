/*
 * Supplies identifiers and request parameters for the library, preferring values from an injected
 * parameter provider and falling back to built-in sources when the provider is unset or returns an
 * empty value. Two static fields hold the providers set through the setters; until they are set,
 * every getter takes its fallback path and hasLicensed returns false. getCommonParams layers
 * provider extras, then fixed keys, then a qyid if none is present.
 */
package org.velreren.video.v2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.video.DeviceId;
import org.velreren.video.legacy.QyIdWrapper;
import org.velreren.video.util.ApkUtil;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.udid.OpenUDID_manager;
import org.velreren.video.v2.ILicenseProvider;
import org.velreren.video.v2.IParamProvider;

/**
 * 获取sdk中的各个信息
 * 包括app用户信息、qiyi id、设备id等等
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParamUtil {
    /**
     * Shared by all static methods; replaced on each setter call.
     */
    private static IParamProvider sParamHelper;
    private static ILicenseProvider sLicenseHelper;

    public static void setParamProvider(IParamProvider paramHelper) {
        sParamHelper = paramHelper;
    }

    public static void setLicenseProvider(ILicenseProvider licenseHelper) {
        sLicenseHelper = licenseHelper;
    }

    /**
     * appk
     */
    public static String getChannelKey() {
        if (sParamHelper != null) {
            String ak = sParamHelper.getChannelKey();
            if (!TextUtils.isEmpty(ak)) {
                return ak;
            }
        }

        return "YOUR_CHANNEL_KEY";
    }

    /**
     * openudid
     */
    public static String getOpenUdid(Context context) {
        String openUdid;
        if (sParamHelper != null) {
            openUdid = sParamHelper.getOpenUdid(context);
            if (!TextUtils.isEmpty(openUdid)) {
                return openUdid;
            }
        }

        // The manager is synced with the context first if it is not initialized, so getOpenUDID
        // has a value to read.
        if (OpenUDID_manager.isInitialized()) {
            openUdid = OpenUDID_manager.getOpenUDID();
        } else {
            OpenUDID_manager.sync(context);
            openUdid = OpenUDID_manager.getOpenUDID();
        }

        // Android ID is used only when neither the provider nor OpenUDID gave a non-empty value.
        if (TextUtils.isEmpty(openUdid)) {
            openUdid = DeviceUtil.getAndroidId(context);
        }

        return  openUdid;
    }

    /**
     * qyid
     */
    public static String getQiyiId(Context context) {
        String qyId;
        if (sParamHelper != null) {
            qyId = sParamHelper.getQiyiId(context);
            if (!TextUtils.isEmpty(qyId)) {
                return qyId;
            }
        }

        qyId = QyIdWrapper.getQiyiId(context);
        return qyId;
    }

    public static Map<String, String> getCommonParams(Context context) {
        // LinkedHashMap keeps insertion order, so provider extras come before the fixed keys.
        Map<String, String> map = new LinkedHashMap<>();

        if (sParamHelper != null) {
            Map<String, String> extras = sParamHelper.getCommonParams(context);
            if (extras != null && !extras.isEmpty()) {
                map.putAll(extras);
            }
        }

        // These puts run after putAll, so they overwrite provider extras with the same key, e.g.
        // an extra "app_k" is replaced by getChannelKey().
        map.put("app_k", getChannelKey());
        map.put("app_v", ApkUtil.getApkVersion(context));
        // sdk version
        map.put("sdk_v", DeviceId.getSdkVersion());
        // OS version
        map.put("dev_os", android.os.Build.VERSION.RELEASE);
        // Device ua
        map.put("dev_ua", Uri.encode(android.os.Build.MODEL));

        // A non-empty provider "qyid" is kept; only a missing or empty one triggers getQiyiId.
        if (TextUtils.isEmpty(map.get("qyid"))) {
            // add qyid
            String qyId = getQiyiId(context);
            map.put("qyid", qyId);
        }

        return map;
    }

    /**
     * 是否已经授权
     *
     * @return true 已经授权
     */
    public static boolean hasLicensed() {
        return sLicenseHelper != null && sLicenseHelper.hasLicensed();
    }
}
