/*
 * Loads a native library and starts a shared downloader creator at most once until stopped, then
 * lets callers toggle cleaning or stop it. initialize reads the library path from a JSON map,
 * loads it, passes context, root path, clean switch and package name to the creator, and stores
 * StartCube's result in the static flag; setCleanAvailable and stop do nothing unless that flag is
 * set.
 */
package com.norlelor.video.player.cube;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.hcdndownloader.HCDNDownloaderCreator;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class HCDNManager {

    private static final String sTag = "HCDNManager";
    private static boolean mInitialized = false;
    private static final HCDNDownloaderCreator sHCDNCreator = new HCDNDownloaderCreator();
    private static final String LIB_CUBE = "libCube.so";

    private HCDNManager() {
    }

    public static synchronized void initialize(Context context,
                                               String pathJson,
                                               String rootPath,
                                               boolean isCleanEnable) {
        LogUtils.d(sTag, "initialize(), mInitialized:" + mInitialized + ",isCleanEnable:" + isCleanEnable);
        if (!mInitialized) {
            String libCubePath = parsePathJson(LIB_CUBE, pathJson);
            if (StringUtils2.isEmpty(libCubePath)) {
                LogUtils.d(sTag, "initialize(), libCubePath:" + libCubePath + ", return");
                return;
            }
            LogUtils.d(sTag, "libCubePath:" + libCubePath);
            System.load(libCubePath);
            String packageName = context.getPackageName();
            sHCDNCreator.SetContext(context);
            sHCDNCreator.SetAssistantParam("root_config_path",rootPath);
            sHCDNCreator.SetAssistantParam("clean_switch",isCleanEnable ? "1" : "0");
            sHCDNCreator.SetAssistantParam("package_name", packageName);
            // If StartCube returns false the flag stays false, and the next initialize repeats the
            // whole sequence, System.load included.
            mInitialized = sHCDNCreator.StartCube();
            LogUtils.d(sTag, "StartCube(), mSuccessed:" + mInitialized);
        }
    }

    /**
     * Uses soName as a key in the JSON object, so {"libCube.so":"/x/libCube.so"} gives
     * "/x/libCube.so"; empty input or a missing key gives null, and malformed JSON is not caught
     * here.
     */
    private static String parsePathJson(String soName, String pathJson) {
        if (!StringUtils2.isEmpty(pathJson)) {
            JSONObject jsonObject = JSON.parseObject(pathJson);
            if (jsonObject.containsKey(soName)) {
                return jsonObject.getString(soName);
            }
        }
        return null;
    }

    public static void setCleanAvailable(boolean isEnable) {
        if (!mInitialized) {
            return;
        }
        LogUtils.d(sTag, "setCleanAvailable() " + isEnable);
        sHCDNCreator.SetAssistantParam("clean_available", isEnable ? "1" : "0");
    }

    public static synchronized void stop() {
        if (!mInitialized) {
            LogUtils.d(sTag, "stop(), should initializeHCDNManager"
                    + "first");
            return;
        } else {
            LogUtils.d(sTag, "stop()");
            sHCDNCreator.StopCube();
            // Clearing the flag lets a later initialize start the cube again.
            mInitialized = false;
        }
    }
}
