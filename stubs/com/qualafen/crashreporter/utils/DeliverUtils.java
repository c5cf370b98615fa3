/*
 * Stand-in for the crash SDK's report delivery (the maker's crash reporter is not served): reports
 * are posted over HTTP to the crash collector, through the app's server setting.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.net.Uri;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.qualafen.crashreporter.bean.BlockStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class DeliverUtils {
    private static final String CRASH_HOST = "https://crash.video-service.example";

    public static String constructUrl(Context context, BlockStatistics statistics) {
        return Uri.parse(CRASH_HOST + statistics.getPath()).buildUpon()
                .appendQueryParameter("crpo", statistics.crpo)
                .appendQueryParameter("crplg", statistics.crplg)
                .appendQueryParameter("pchv", statistics.patchVersion)
                .appendQueryParameter("pkg", context.getPackageName())
                .build().toString();
    }

    public static void addMirrorPublicParamsToBody(Context context, JSONObject body, BlockStatistics statistics) {
        try {
            body.put("crpo", statistics.crpo);
            body.put("crplg", statistics.crplg);
            body.put("pchv", statistics.patchVersion);
            body.put("pkg", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean postWithGzip(String body, String url) {
        return post(body, url, true);
    }

    public static boolean postWithMirror(JSONObject body, String url) {
        return post(body.toString(), url, false);
    }

    private static boolean post(String body, String url, boolean gzip) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = gzip ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            DebugLog.e("DeliverUtils", "post " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
