/*
 * Works out two device capabilities, small-window support and a memory level from 0 to 2, by
 * matching the device's hardware, product and model strings against the rules in a
 * DeviceListModel. Results live in the singleton's fields and are mirrored to the "DynamicConfig"
 * preferences. Each public query first calls ensureDeviceListModel. On a cold start, that method
 * takes stored values if any were written, or else computes them from built-in default rules.
 * updateDeviceList replaces the rules, recomputes both values and persists them.
 */
package com.bralazo.wonderland.lib.share.basic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.cache.SharedPrefsUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceConfigLoader {
    private static volatile DeviceConfigLoader sInstance;
    /**
     * Stays null until parseDeviceList runs; ensureDeviceListModel uses null to tell whether
     * values still need loading.
     */
    private volatile DeviceListModel deviceListModel;
    private int memoryLevel;
    private boolean smallWindowSupported;

    /**
     * These defaults, true and level 2, are the fallbacks readFromSharedPreference uses when its
     * keys are missing.
     */
    private DeviceConfigLoader() {
        this.smallWindowSupported = true;
        this.memoryLevel = 2;
    }

    /**
     * Built-in rules, used only when no stored values exist. The memory-zero map uses the keys
     * "models" and "cpus" that parseMemoryLevel reads. All map values are fixed-size Arrays.asList
     * lists, so adding to them later throws UnsupportedOperationException.
     */
    private static DeviceListModel createDefaultDeviceList() {
        LogUtils2.debug("ConfigLoader", "createDefaultDeviceList");
        DeviceListModel deviceListModel = new DeviceListModel();
        deviceListModel.exceptCpuList.addAll(Arrays.asList("mt8685"));
        deviceListModel.notSupportCpuList.addAll(Arrays.asList("rtd"));
        deviceListModel.supportSmallWindowModelMap.put("mt8693", Arrays.asList("mibox3_pro"));
        deviceListModel.supportSmallWindowModelMap.put("mt5890", Arrays.asList("bravia-4k-2015"));
        deviceListModel.disableSmallWindowModelMap.put("phoenix", Arrays.asList("rtk_phoenix"));
        deviceListModel.disableSmallWindowModelMap.put("messi", Arrays.asList("BAOFENG_TV", "aosp_sky338_8s47"));
        deviceListModel.disableSmallWindowModelMap.put("bigfish", Arrays.asList("hi3798mv100"));
        deviceListModel.disableSmallWindowModelMap.put("amlogic", Arrays.asList("p32a6"));
        deviceListModel.disableSmallWindowModelMap.put("nike", Arrays.asList("full_mst818"));
        deviceListModel.disableSmallWindowModelMap.put("mooney", Arrays.asList("Konka Android TV 648"));
        deviceListModel.disableSmallWindowModelMap.put("rtd299o", Arrays.asList("Konka Android TV 2991"));
        deviceListModel.disableSmallWindowModelMap.put("monet", Arrays.asList("Konka Android TV 638"));
        deviceListModel.disableSmallWindowModelMap.put("rtd299x", Arrays.asList("Konka Android TV 2992"));
        deviceListModel.disableSmallWindowModelMap.put("rtd289x", Arrays.asList("Konka Android TV 2861"));
        deviceListModel.memoryLevelZeroDevices.put("models", Arrays.asList("changhong-android-tv", "长虹智能电视"));
        deviceListModel.memoryLevelZeroDevices.put("cpus", Arrays.asList("mt5891", "maserati", "maxim"));
        deviceListModel.hardwareLowMemoryModelList.addAll(Arrays.asList("vidaa_tv", "vision-tv", "skyworth-8h83-6000", "长虹智能电视", "rtd299x_tv030"));
        return deviceListModel;
    }

    /**
     * When stored values are found, the rule model stays null, so the next call reads preferences
     * again. Default rules are parsed but not written back.
     */
    private void ensureDeviceListModel() {
        LogUtils2.debug("ConfigLoader", "ensureNotEmptyDeviceListModel: ");
        if (this.deviceListModel == null) {
            if (readFromSharedPreference()) {
                LogUtils2.debug("ConfigLoader", "ensureNotEmptyDeviceListModel: has read from SP");
            } else {
                LogUtils2.debug("ConfigLoader", "ensureNotEmptyDeviceListModel: NOT in SP, load hardcoded default values");
                parseDeviceList(createDefaultDeviceList());
            }
        }
        LogUtils2.debug("ConfigLoader", "ensureNotEmptyDeviceListModel: done");
    }

    public static DeviceConfigLoader getInstance() {
        if (sInstance == null) {
            synchronized (DeviceConfigLoader.class) {
                if (sInstance == null) {
                    sInstance = new DeviceConfigLoader();
                }
            }
        }
        return sInstance;
    }

    private static boolean isForbiddenLocally(String cpuInfo, String productInfo, String brandInfo) {
        return false;
    }

    /**
     * Synchronized, so only one thread recomputes at a time; the model is assigned last, after
     * both values are set.
     */
    private synchronized void parseDeviceList(DeviceListModel requestModel) {
        LogUtils2.debug("ConfigLoader", "parse: ");
        this.smallWindowSupported = parseSmallWindowSupported(requestModel);
        this.memoryLevel = parseMemoryLevel(requestModel);
        this.deviceListModel = requestModel;
    }

    /**
     * Returns 2 when hardware or model is empty. Level 0 needs both the lowercased model (spaces
     * turned to hyphens) in the "models" list and the hardware in the "cpus" list; for example,
     * model "Changhong Android TV" becomes "changhong-android-tv". Otherwise total memory decides:
     * up to 368 gives 0 and 369 to 512 gives 1. From 513 to 1024, models in
     * hardwareLowMemoryModelList get 1 and others 2; above 1024 gives 2.
     */
    private static int parseMemoryLevel(DeviceListModel requestModel) {
        LogUtils2.debug("ConfigLoader", "parseMemoryLevel: ");
        String deviceInfo = DeviceUtils.getHardware();
        String modeInfo = DeviceUtils.getModel().replace(" ", "-");
        if (TextUtils.isEmpty(deviceInfo) || TextUtils.isEmpty(modeInfo)) {
            return 2;
        }
        String hardware = deviceInfo.toLowerCase();
        String model = modeInfo.toLowerCase();
        LogUtils2.debug("ConfigLoader", "parseMemoryLevel: hardware=" + hardware + ", model=" + model);
        List<String> memoryLevelZeroModels = requestModel.memoryLevelZeroDevices.get("models");
        List<String> memoryLevelZeroHardwares = requestModel.memoryLevelZeroDevices.get("cpus");
        if (memoryLevelZeroModels != null && memoryLevelZeroHardwares != null && memoryLevelZeroModels.contains(model) && memoryLevelZeroHardwares.contains(hardware)) {
            return 0;
        }
        int memory = AppContextHolder.getInstance().getTotalMemory();
        int memoryLevel = 2;
        if (memory <= 368) {
            memoryLevel = 0;
        } else if (memory > 512) {
            if (memory > 1024) {
                return memoryLevel;
            }
            for (String hardwareLowMemoryModel : requestModel.hardwareLowMemoryModelList) {
                if (model.equalsIgnoreCase(hardwareLowMemoryModel)) {
                    memoryLevel = 1;
                    break;
                }
            }
        } else {
            memoryLevel = 1;
        }
        return memoryLevel;
    }

    /**
     * Applies rule groups in a fixed order, and the first group that matches decides. A disabled
     * product for a hardware key gives false, then a supported model for a key gives true. Next,
     * an exceptCpuList substring gives true, a notSupportCpuList substring gives false, and then
     * the MediaTek pattern gives false. With no match the result is true. Keys are tested as
     * substrings of the lowercased hardware string, so they must be lowercase to match.
     */
    private static boolean parseSmallWindowSupported(DeviceListModel requestModel) {
        LogUtils2.debug("ConfigLoader", "parseSmallWindowSupported");
        String cpuInfo = DeviceUtils.getHardware().toLowerCase();
        String productInfo = DeviceUtils.getProduct().toLowerCase();
        String brandInfo = DeviceUtils.getBrand().toLowerCase();
        LogUtils2.debugConcat("ConfigLoader", "parseSmallWindowSupported: cpuInfo=|", cpuInfo, "|, productInfo=|", productInfo, "|, brandInfo=|", brandInfo, "|");
        if (isForbiddenLocally(cpuInfo, productInfo, brandInfo)) {
            LogUtils2.debug("ConfigLoader", "parseSmallWindowSupported: local forbidden");
            return false;
        }
        boolean fetched = false;
        boolean support = true;
        for (String cpuKey : requestModel.disableSmallWindowModelMap.keySet()) {
            if (cpuInfo.contains(cpuKey)) {
                for (String productName : requestModel.disableSmallWindowModelMap.get(cpuKey)) {
                    if (productInfo.equalsIgnoreCase(productName)) {
                        LogUtils2.debug("ConfigLoader", "current device not support small window");
                        fetched = true;
                        support = false;
                        break;
                    }
                }
            }
        }
        if (!fetched) {
            // Support rules compare the model with spaces turned to hyphens, unlike disable rules,
            // which use the product. For example, hardware "mt5890" with model "BRAVIA 4K 2015"
            // matches "bravia-4k-2015" and gives true.
            String modeInfo = DeviceUtils.getModel().replace(" ", "-");
            for (String cpuKey : requestModel.supportSmallWindowModelMap.keySet()) {
                if (cpuInfo.contains(cpuKey)) {
                    for (String modelName : requestModel.supportSmallWindowModelMap.get(cpuKey)) {
                        if (modeInfo.equalsIgnoreCase(modelName)) {
                            LogUtils2.debug("ConfigLoader", "current device support small window");
                            fetched = true;
                            support = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!fetched) {
            // Runs before the MediaTek fallback, so default hardware "mt8685" keeps small-window
            // support even though it matches the mt pattern.
            for (String exceptCpu : requestModel.exceptCpuList) {
                if (cpuInfo.contains(exceptCpu)) {
                    fetched = true;
                    support = true;
                    break;
                }
            }
        }
        // Only reached when no earlier group matched. The pattern below is compiled with flag 2,
        // Pattern.CASE_INSENSITIVE, although cpuInfo is already lowercase.
        if (!fetched) {
            for (String notSupportCpu : requestModel.notSupportCpuList) {
                if (cpuInfo.contains(notSupportCpu)) {
                    fetched = true;
                    support = false;
                    break;
                }
            }
        }
        // Unlisted MediaTek chips default to no small window
        if (!fetched && Pattern.compile("mt(\\d+)[^\\d]*", 2).matcher(cpuInfo).find()) {
            fetched = true;
            support = false;
        }
        LogUtils2.debug("ConfigLoader", "parseSmallWindowSupported: fetched=" + fetched + ", support=" + support);
        return support;
    }

    /**
     * Loads both values, keeping the current fields as defaults, and reports success only if the
     * small-window key exists; writeToSharedPreference always stores both keys together.
     */
    private boolean readFromSharedPreference() {
        SharedPreferences preferences = AppContextHolder.getInstance().getContext().getSharedPreferences("DynamicConfig", Context.MODE_PRIVATE);
        this.smallWindowSupported = preferences.getBoolean("isSupportSmallWindow", this.smallWindowSupported);
        this.memoryLevel = preferences.getInt("memoryLevel", this.memoryLevel);
        boolean result = preferences.contains("isSupportSmallWindow");
        LogUtils2.debug("ConfigLoader", "readFromSharedPreference: result=" + result);
        return result;
    }

    private void writeToSharedPreference() {
        LogUtils2.debug("ConfigLoader", "writeToSharedPreference: ");
        AppContextHolder.getInstance().getContext().getSharedPreferences("DynamicConfig", Context.MODE_PRIVATE).edit().putBoolean("isSupportSmallWindow", this.smallWindowSupported).putInt("memoryLevel", this.memoryLevel).apply();
    }

    /**
     * Checks run in order: first the "sp_key_low_mem" override in "cacheLogin", then a single CPU
     * core, and only then the rule-based memory level, where levels 0 and 1 count as low.
     */
    public boolean isLowConfigDevice() {
        LogUtils2.debug("ConfigLoader", "isLowConfigDevice: ");
        if (SharedPrefsUtils.getBoolean("cacheLogin", "sp_key_low_mem", false)) {
            return true;
        }
        int realCores = AppContextHolder.getInstance().getCpuCoreCount();
        LogUtils2.debug("ConfigLoader", "isLowConfigDevice: cpu: " + realCores);
        if (realCores == 1) {
            return true;
        }
        ensureDeviceListModel();
        LogUtils2.debug("ConfigLoader", "isLowConfigDevice: memory level: " + this.memoryLevel);
        return this.memoryLevel < 2;
    }

    public boolean isSmallWindowSupported() {
        LogUtils2.debug("ConfigLoader", "isSmallWindowSupported");
        ensureDeviceListModel();
        LogUtils2.debug("ConfigLoader", "isSmallWindowSupported, result=" + this.smallWindowSupported);
        return this.smallWindowSupported;
    }

    /**
     * Persisting after parsing lets later cold starts take the stored values instead of the
     * built-in defaults.
     */
    public void updateDeviceList(DeviceListModel requestModel) {
        parseDeviceList(requestModel);
        writeToSharedPreference();
    }
}
