/*
 * Supplies the host-side pingback params to AbstractPingbackEngine. One map holds many device,
 * host and session values, which the base class caches after first use. The other holds a small
 * set of user, network and request-unique values that is rebuilt for every request. Most values
 * come from the PluginShareDataProvider and CommonDataProvider singletons or from
 * android.os.Build.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.text.TextUtils;

import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataProvider;

import java.util.HashMap;
import java.util.Map;

public class HostPingbackEngine extends AbstractPingbackEngine
{
    @Override
    protected Map<String, String> getFixedParams()
    {
        // Read once per engine instance: because the base class caches this map, later changes to
        // the session id, uuid or host values are not picked up after the first load.
        Map<String, String> map = new HashMap<>();

        map.put("pf", PingbackConstants.PF_CODE);
        map.put("p", PingbackConstants.P_CODE);
        map.put("p1", PingbackConstants.P1_CODE);
        map.put("p2", PluginShareDataProvider.getInstance().getHostP2());
        map.put("kid_p2", "3133");
        map.put("v", PluginShareDataProvider.getInstance().getHostApkVer());
        map.put("kid_v", CommonDataProvider.getInstance().getSessionId());
        map.put("hostv", PluginShareDataProvider.getInstance().getHostVer());
        map.put("firmver", android.os.Build.DISPLAY);
        map.put("dt", PluginShareDataProvider.getInstance().getHostDt());
        map.put("kid_dt", CommonDataProvider.getInstance().getUuid());
        map.put("nu", PluginShareDataProvider.getInstance().getHostNu());

        final String mac = CommonDataProvider.getInstance().getMacAddress();
        // Normalizes the MAC to upper case with dashes, so "aa:bb:cc:dd:ee:ff" becomes
        // "AA-BB-CC-DD-EE-FF"; a null or empty MAC is sent as an empty string.
        map.put("mac", !TextUtils.isEmpty(mac) ? mac.toUpperCase().replace(":", "-") : "");

        map.put("u", PluginShareDataProvider.getInstance().getHostU());
        map.put("deviceid", PluginShareDataProvider.getInstance().getHostDeviceid());
        // Spaces in the model name become dashes, so "TV Box S" is sent as "TV-Box-S".
        map.put("hwver", android.os.Build.MODEL.replace(" ", "-"));
        map.put("chip", android.os.Build.HARDWARE);
        map.put("mod", "cn_s");
        map.put("memory", CommonDataProvider.getInstance().getMemorySize());
        map.put("processid", PluginShareDataProvider.getInstance().getHostProcessId());
        map.put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));
        map.put("core", String.valueOf(CommonDataProvider.getInstance().getCpuCores()));
        map.put("rammode", PluginShareDataProvider.getInstance().getHostRammode());
        map.put("highperformance", PluginShareDataProvider.getInstance().getHostHighPerformance());
        map.put("entermode", PluginShareDataProvider.getInstance().getHostEnterMode());
        map.put("de", PluginShareDataProvider.getInstance().getHostDe());
        map.put("channel", PluginShareDataProvider.getInstance().getHostChannel());
        map.put("launchmode", PluginShareDataProvider.getInstance().getHostLaunchMode());
        map.put("abtest", PluginShareDataProvider.getInstance().getHostABTest());
        map.put("iskidmode", "1");

        return map;
    }

    @Override
    protected Map<String, String> getExtraParams()
    {
        // Built fresh on each request, so rn gets a new createUniqueId value every time and
        // changes in login or network state show up at once.
        Map<String, String> map = new HashMap<>();

        map.put("hu", PluginShareDataProvider.getInstance().getHostHu());
        map.put("pu", CommonDataProvider.getInstance().getUserToken());
        map.put("rn", CommonDataProvider.getInstance().createUniqueId());
        // The flag is inverted: "0" when small windows are supported, "1" when they are not.
        map.put("window_disable", DeviceConfigLoader.getInstance().isSmallWindowSupported() ? "0" : "1");
        map.put("re", CommonDataProvider.getInstance().getAppVersion());

        // Any connection that is not Wi-Fi is reported as wired with an empty access point MAC;
        // the AP MAC is read only on Wi-Fi.
        String network = "wired";
        String apMac = "";
        if (NetworkUtils.isWifi())
        {
            network = "wifi";
            apMac = NetworkUtils.getWifiApMac();
        }

        map.put("network", network);
        map.put("ap_mac", apMac);

        return map;
    }
}
