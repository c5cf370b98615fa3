/*
 * Decides whether the current device supports automatic boot-up by matching its product name
 * against a comma-separated model list, and persists the answer in the "BootUpConfig" preferences.
 * A lazily created singleton holds the list and a three-state status. updateModelList feeds in new
 * models and stores the result. isAutoBootUpSupported reads the stored answer the first time it is
 * called while the status is still unknown.
 */
package com.bralazo.wonderland.lib.share.basic.config;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BootUpConfigManager {
    private static volatile BootUpConfigManager instance;
    /**
     * 0 means not yet known, 1 not supported, 2 supported; only 2 is written to preferences as
     * true.
     */
    private int autoBootUpStatus;
    private List<String> bootUpModelList = new ArrayList();

    public static BootUpConfigManager getInstance() {
        if (instance == null) {
            synchronized (BootUpConfigManager.class) {
                if (instance == null) {
                    instance = new BootUpConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for an empty list. Otherwise the product is compared ignoring case, and the
     * result is saved whether or not a model matched. For example, list ["abc", "XYZ"] with
     * product "xyz" gives status 2.
     */
    private void checkDeviceInList() {
        if (this.bootUpModelList.size() > 0) {
            String modelKey = DeviceUtils.getProduct();
            this.autoBootUpStatus = 1;
            Iterator it = this.bootUpModelList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (modelKey.equalsIgnoreCase((String) it.next())) {
                        this.autoBootUpStatus = 2;
                        break;
                    }
                } else {
                    break;
                }
            }
            saveAutoBootUpStatus();
        }
    }

    private void parseModelList(String modelList) {
        // Appends rather than replaces, so models from earlier calls are still matched; a null
        // string throws at split.
        Collections.addAll(this.bootUpModelList, modelList.split(","));
    }

    private void loadAutoBootUpStatus() {
        this.autoBootUpStatus = AppContextHolder.getInstance().getContext().getSharedPreferences("BootUpConfig", Context.MODE_PRIVATE).getBoolean("isSupportAutoBootUp", false) ? 2 : 1;
    }

    private void saveAutoBootUpStatus() {
        int status = this.autoBootUpStatus;
        boolean isSupport = false;
        if (status == 2) {
            isSupport = true;
        }
        AppContextHolder.getInstance().getContext().getSharedPreferences("BootUpConfig", Context.MODE_PRIVATE).edit().putBoolean("isSupportAutoBootUp", isSupport).apply();
    }

    public void updateModelList(String modelList) {
        parseModelList(modelList);
        checkDeviceInList();
    }

    public boolean isAutoBootUpSupported() {
        if (this.autoBootUpStatus == 0) {
            loadAutoBootUpStatus();
        }
        return this.autoBootUpStatus == 2;
    }
}
