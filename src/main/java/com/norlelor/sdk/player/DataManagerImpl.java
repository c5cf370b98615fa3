package com.norlelor.sdk.player;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.GlobalParameterManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's requests to the player server ("s_domain_name"): GET, or POST with a body, with the
 * given headers. The answer's "code" is its api code (0 when the body has none or it is "0" or
 * "A00000").
 */
public class DataManagerImpl implements DataManager {
    private static final String TAG = "DataManagerImpl";
    private static final DataManagerImpl sInstance = new DataManagerImpl();

    public static DataManagerImpl getInstance() {
        return sInstance;
    }

    private static String baseUrl() {
        return "http://" + GlobalParameterManager.getInstance().getParameter().getString("s_domain_name", "tv-player.example");
    }

    public Request fetchNetworkData(final String apiId, final String path, final String body, final Map<String, String> headers,
                                    final INetworkDataCallback callback) {
        final Runnable fetch = new Runnable() {
            public void run() {
                NetworkData data = send(apiId, baseUrl() + path, body, headers);
                if (callback != null) {
                    callback.onDone(data);
                }
            }
        };
        return new Request() {
            public void call() {
                new Thread(fetch, TAG + "/" + apiId).start();
            }

            public void callsync() {
                fetch.run();
            }
        };
    }

    /** The seek preview of a video (the "data" of /api/prepic/{tvId}). */
    public void fetchPrePicData(final String tvId, final IPrePicDataCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                NetworkData data = send("itv_prepic", baseUrl() + "/api/prepic/" + tvId, null, null);
                if (data.getHttpCode() == 200 && data.getApiCode() == 0) {
                    JSONObject answer = JSON.parseObject(data.getResponse());
                    if (answer != null) {
                        callback.onDataReady(answer.getString("data"));
                    }
                }
            }
        }, TAG + "/prepic").start();
    }

    private static NetworkData send(String apiId, String url, String body, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int httpCode = connection.getResponseCode();
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            String response = out.toString("UTF-8");
            return new NetworkData(httpCode, apiCode(response), response);
        } catch (Exception e) {
            LogUtils.e(TAG, apiId + " " + url + ": " + e);
            return new NetworkData(-1, -1, null);
        }
    }

    private static int apiCode(String response) {
        try {
            JSONObject answer = JSON.parseObject(response);
            String code = answer == null ? null : answer.getString("code");
            if (code == null || "0".equals(code) || "A00000".equals(code)) {
                return 0;
            }
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
