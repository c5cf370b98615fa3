package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.content.Context;
import android.net.Uri;

import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;

import java.util.Map;

/**
 * Builds the address of the feedback page that the QR code opens.
 */
public class FeedbackUtil {
    /** The H5 page where a parent completes the feedback on a phone. */
    private static final String FEEDBACK_PAGE_URL = "https://cms.example/common/kids/feedback/index.html";

    /** Adds the app's common params (apkVer, uuid, macAddr, deviceId). */
    public static void addCommonParams(Map<String, String> map, Context context) {
        map.putAll(ApiConfig.getCommonParams());
    }

    public static String buildUrl(Map<String, String> map) {
        Uri.Builder builder = Uri.parse(FEEDBACK_PAGE_URL).buildUpon();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
