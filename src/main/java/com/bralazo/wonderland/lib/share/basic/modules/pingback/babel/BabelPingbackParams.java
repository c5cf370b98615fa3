/*
 * Builds the common params for babel pingbacks through a lazily created singleton. getParams fills
 * a cache once with buildCommonParams, guarded by a double check on this. On every call it returns
 * a new map holding the cached values plus pu and hu from buildExtraParams; these two are read
 * again each time and win on key clashes. Everything in the common set, including rn, procid and
 * the session id, is fixed at the first call.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.os.Build;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

/**
 * @description 构建babel统计通用common参数
 */
public class BabelPingbackParams {

    /**
     * Empty means the common params have not been built yet; after the first fill, getParams only
     * reads it.
     */
    private Map<String, String> cache = new HashMap<>(40);

    private Map<String, String> buildCommonParams()
    {
        Map<String, String> map = new HashMap<>();

        map.put("p1", BabelPingbackConstant.getSdkVersionTag());
        map.put("os", String.valueOf(Build.VERSION.SDK_INT));
        map.put("hwver", Build.MODEL.replace(" ", "-"));
        map.put("mod", "cn_s");
        final String mac = CommonDataProvider.getInstance().getMacAddress();
        // Uses the same MAC normalization as the host engine: upper case with colons turned to
        // dashes, and an empty string when there is no MAC.
        map.put("mac_address", !TextUtils.isEmpty(mac) ? mac.toUpperCase().replace(":", "-") : "");
        map.put("re", CommonDataProvider.getInstance().getAppVersion());
        map.put("chip", Build.HARDWARE);
        map.put("firmver", Build.DISPLAY);
        map.put("memory", String.valueOf(CommonDataProvider.getInstance().getMemorySize()));
        map.put("core", String.valueOf(CommonDataProvider.getInstance().getCpuCores()));
        map.put("rn", CommonDataProvider.getInstance().createUniqueId());
        map.put("wi_disable", DeviceConfigLoader.getInstance().isSmallWindowSupported() ? "0" : "1");
        map.put("language", BabelPingbackConstant.getModeFlag());
        map.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        map.put("sid", BabelPingbackConstant.getSid());
        map.put("browser", "");
        // Only "wifi" and "wired" are reported; every connection that is not Wi-Fi counts as
        // wired.
        String network = "wired";
        if (NetworkUtils.isWifi())
        {
            NetworkUtils.getWifiApMac();
            network = "wifi";
        }
        map.put("ntwk", network);

        map.put("android_id", BabelPingbackConstant.getAndroidId());

        map.put("u", BabelPingbackConstant.getDeviceTag());
        map.put("deviceid", CommonDataProvider.getInstance().getDeviceId());
        // procid is the pid of the process that first builds the cache.
        map.put("procid", String.valueOf(android.os.Process.myPid()));
        map.put("v", CommonDataProvider.getInstance().getSessionId());

        map.put("p2", "3133");


        map.put("mkey", CommonDataProvider.getInstance().getUuid());
        map.put("spcmode", "normal");
        map.put("de", QyContext.getSid(AppContextHolder.getInstance().getContext()));

        return map;
    }

    private Map<String, String> buildExtraParams()
    {
        Map<String, String> map = new HashMap<>();

        map.put("pu", CommonDataProvider.getInstance().getUserToken());
        map.put("hu", getUserToken());

        return map;
    }


    /**
     * hu is filled from the joined VIP ids, not from a token lookup.
     */
    private String getUserToken()
    {
        return UserManager.getInstance().getVipIdsJoined();
    }

    public static BabelPingbackParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then,
     * once, with the JVM's class initialization guarding it.
     */
    private static class InstanceHolder {
        private static final BabelPingbackParams INSTANCE = new BabelPingbackParams();
    }

    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        if (cache.isEmpty())
        {
            synchronized (this)
            {
                // The params are built inside the lock before the second emptiness check, so a
                // thread that loses the race builds them and then discards them.
                Map<String, String> params = buildCommonParams();

                if (cache.isEmpty())
                {
                    cache.putAll(params);
                }
            }
        }

        map.putAll(cache);
        map.putAll(buildExtraParams());

        return map;
    }
}
