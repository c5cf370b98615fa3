/*
 * Loads the device list configuration. run fetches a JSON document over HTTP and parses it into a
 * DeviceListModel. It then passes the model to DeviceConfigLoader, posts
 * dynamic_config_ready_event and caches the raw JSON on disk. When the fetch yields null or the
 * payload does not parse, the cached JSON is parsed instead. The int source passed through
 * parseDeviceList and retryLoad marks where the text came from, 1 for the network and 2 for the
 * cache, and decides whether a failure tries the cache or only logs.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.config.DeviceListModel;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.cache.CacheHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DynConfigRequestTask extends RequestTask {
    private static final String CACHE_KEY = "config/dynamic_config_epg.json";
    private static final String TAG = "DynConfigRequestTask";

    private void loadDynConfig() {
        String json = null;
        try {
            json = fetchDynConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing runs before the put, so when this payload fails to parse, the fallback still
        // reads the previous cached copy. Only a payload that parses is cached.
        if (json != null) {
            parseDeviceList(1, json);
        } else {
            loadDynConfigFromFile();
        }
    }

    /**
     * Same request shape as the white-list fetch: a three-second connect timeout and an
     * eight-second read timeout in milliseconds. Any status other than 200 returns null and sends
     * loadDynConfig to the cache.
     */
    private static String fetchDynConfig() throws IOException {
        URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url("https://cdn.example/ext/tv/app/dynamic_config_epg.json"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(8000);
        conn.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
        conn.setRequestProperty("Charset", "UTF-8");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(conn.getInputStream());
        }
        return null;
    }

    private void loadDynConfigFromFile() {
        String cachedConfig = CacheHelper.getDiskCache().get(CACHE_KEY, String.class);
        LogUtils2.info(TAG, "get device info from file: " + cachedConfig);
        if (!StringUtils2.isEmpty(cachedConfig)) {
            parseDeviceList(2, cachedConfig);
        } else {
            logFailure("device list is empty in both network and file");
        }
    }

    /**
     * The fallback chain ends after one step: source 1 goes to the file, and a file failure
     * arrives as source 2, which only logs. Example: a network payload that parses to null gives
     * retryLoad(1); if the cached copy then throws, that gives retryLoad(2) and a single error
     * log.
     */
    private synchronized void retryLoad(int source) {
        if (source == 2) {
            logFailure("parse device list error");
        } else if (source == 1) {
            loadDynConfigFromFile();
        }
    }

    private void logFailure(String message) {
        LogUtils2.error(TAG, "onFail: " + message);
    }

    private void applyDeviceList(DeviceListModel model) {
        LogUtils2.info(TAG, "onSuccess: ");
        DeviceConfigLoader.getInstance().updateDeviceList(model);
        EventBusImpl.getDefault().postName("dynamic_config_ready_event");
    }

    /**
     * Caching only for source 1 keeps a copy read from disk from being written back to the same
     * key.
     */
    private void parseDeviceList(int source, String json) {
        try {
            DeviceListModel model = JSON.parseObject(json,
                    DeviceListModel.class);
            if (model != null) {
                applyDeviceList(model);
                if (source == 1) {
                    CacheHelper.getDiskCache().put(CACHE_KEY, json);
                }
            } else {
                retryLoad(source);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "parseDeviceList exception: " + e.getMessage());
            retryLoad(source);
        }
    }

    /**
     * Unlike the white-list reader, this decodes the bytes with the platform default charset via
     * toString(). An IOException yields null, which loadDynConfig treats as a failed fetch.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bos = null;
        String result = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            result = bos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void run() {
        LogUtils2.info(TAG, "invoke: ");
        loadDynConfig();
    }

    @Override
    public void onTaskFinished() {
        LogUtils2.info(TAG, "onOneTaskFinished: ");
    }
}
