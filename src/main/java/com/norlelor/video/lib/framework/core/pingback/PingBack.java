package com.norlelor.video.lib.framework.core.pingback;

import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackManager;

import java.util.Map;

/**
 * Posts a pingback's parameters to the collector through the app's PingbackManager.
 */
public class PingBack {
    private static final PingBack sInstance = new PingBack();

    public static PingBack getInstance() {
        return sInstance;
    }

    public void postPingBackToLongYuan(Map<String, String> params) {
        PingbackManager.getInstance().post(params);
    }
}
