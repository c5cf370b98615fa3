package com.norlelor.video.player.mergebitstream;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;

/**
 * Loads the stream level table from "s_bitstream_config_url" and hands it to the level manager.
 * Stream levels are on once a table with gears and groups is loaded.
 */
public class BitStreamConfigParse {
    private static final String TAG = "BitStreamConfigParse";
    private static volatile BitStreamConfigModel sConfigData;
    private static IBitStreamConfigListener sListener;

    public static boolean getEnableLevel() {
        return LevelBitStreamUtils.isFindValidCfgData(sConfigData, "getEnableLevel");
    }

    public static BitStreamConfigModel getBitStreamConfigData() {
        return sConfigData;
    }

    public static void initBitStreamConfig(Parameter parameter) {
        if (parameter != null) {
            updateBitStreamConfigData(parameter.getString("s_bitstream_config_url", ""));
        }
    }

    /** Fetches the table on a worker thread; an empty URL keeps the current table. */
    public static void updateBitStreamConfigData(final String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    setConfigData(JSON.parseObject(read(url), BitStreamConfigModel.class));
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateBitStreamConfigData " + url + ": " + e);
                }
            }
        }, TAG).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static synchronized void setConfigData(BitStreamConfigModel configData) {
        sConfigData = configData;
        LogUtils.i(TAG, "config data: " + configData);
        if (sListener != null && configData != null) {
            sListener.notifyConfigData(configData);
        }
    }

    public static synchronized void registerBitStreamConfigListener(IBitStreamConfigListener listener) {
        sListener = listener;
    }

    public static synchronized void unRegisterBitStreamConfigListener() {
        sListener = null;
    }

    /** Gears from the highest level down. */
    public static void sortLevel(BitStreamConfigModel configModel) {
        Collections.sort(configModel.gear, new Comparator<BitStreamConfigModel.Gear>() {
            public int compare(BitStreamConfigModel.Gear a, BitStreamConfigModel.Gear b) {
                return b.level - a.level;
            }
        });
    }

    public static void sendJsonMismatchPingBack(int level, int id) {
        LogUtils.w(TAG, "config mismatch: level=" + level + ", id=" + id);
    }

    public static void sendLevelBitStreamMismatchPingBack(BitStream bitStream) {
        LogUtils.w(TAG, "level bit stream mismatch: " + bitStream);
    }

    public static void sendBitStreamMismatchPingBack(BitStream bitStream) {
        LogUtils.w(TAG, "bit stream mismatch: " + bitStream);
    }
}
