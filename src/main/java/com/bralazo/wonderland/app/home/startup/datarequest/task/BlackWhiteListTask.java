/*
 * Refreshes the boot white list held by BootUpConfigManager. run fetches a JSON document over
 * HTTP, parses it into AutoBootDeviceInfo, passes the boot white-list string to updateModelList
 * and stores the same string in the disk cache. When the fetch yields null, because of an
 * exception, a non-200 status or a read error, the last cached string is applied instead. The HTTP
 * call blocks the thread that calls run.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.share.basic.config.BootUpConfigManager;
import com.bralazo.wonderland.lib.share.basic.model.http.AutoBootDeviceInfo;
import com.bralazo.wonderland.lib.share.cache.CacheHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BlackWhiteListTask extends RequestTask {
    private static final String CACHE_KEY = "config/bootup_whiteList.txt";

    /**
     * Only a null from the fetch reaches the cache fallback. A payload that fails to parse applies
     * nothing, and the cache is not read.
     */
    private void loadWhiteList() {
        String json = null;
        try {
            json = fetchWhiteListJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            parseWhiteList(json);
        } else {
            loadCachedWhiteList();
        }
    }

    private static String fetchWhiteListJson() throws IOException {
        URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url("https://cdn.example/ext/tv/app/blackwhitelist.json"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // HttpURLConnection timeouts are in milliseconds, so this allows three seconds to connect
        // and eight to read. A timeout throws and is caught in loadWhiteList, which then falls
        // back to the cache.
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

    /**
     * When StringUtils2.isEmpty reports the cached entry empty, nothing is applied.
     */
    private void loadCachedWhiteList() {
        String cachedList = CacheHelper.getDiskCache().get(CACHE_KEY, String.class);
        if (!StringUtils2.isEmpty(cachedList)) {
            BootUpConfigManager.getInstance().updateModelList(cachedList);
        }
    }

    private void applyBootInfo(AutoBootDeviceInfo info) {
        // When the payload has no boot section, neither the model list nor the cache is touched.
        if (info.getBoot() != null) {
            String whitelist = info.getBoot().getBootWhiteList();
            BootUpConfigManager.getInstance().updateModelList(whitelist);
            cacheWhiteList(whitelist);
        }
    }

    private void parseWhiteList(String json) {
        try {
            AutoBootDeviceInfo info = JSON.parseObject(json,
                    AutoBootDeviceInfo.class);
            if (info != null) {
                applyBootInfo(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end in 8192-byte chunks and decodes the bytes as GB2312. On an
     * IOException it returns null, which loadWhiteList treats like a failed fetch. The input
     * stream is closed in finally on both paths.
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
            result = bos.toString("GB2312");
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

    private void cacheWhiteList(String data) {
        CacheHelper.getDiskCache().put(CACHE_KEY, data);
    }

    @Override
    public void run() {
        loadWhiteList();
    }

    @Override
    public void onTaskFinished() {
    }
}
