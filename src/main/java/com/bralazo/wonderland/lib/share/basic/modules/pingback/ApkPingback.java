/*
 * Supplies the two parameter maps that AbstractPingbackEngine asks for. The fixed map identifies
 * the platform, device, firmware, hardware and process. The extra map carries the user token, VIP
 * ids, a fresh unique id, the channel, small-window support, the app version and the network type.
 * Each call builds a new HashMap from the current values of CommonDataProvider, UserManager and
 * Build.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.os.Build;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ApkPingback extends AbstractPingbackEngine {
    @Override
    protected Map<String, String> getFixedParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pf", PingbackConstants.PF_CODE);
        params.put("p", PingbackConstants.P_CODE);
        params.put("p1", PingbackConstants.P1_CODE);
        params.put("p2", "3133");
        params.put("v", CommonDataProvider.getInstance().getSessionId());
        params.put("firmver", Build.DISPLAY);
        params.put("dt", CommonDataProvider.getInstance().getUuid());
        String mac = CommonDataProvider.getInstance().getMacAddress();
        // The MAC is uppercased and its colons become dashes, so "aa:bb:cc:dd:ee:ff" is sent as
        // "AA-BB-CC-DD-EE-FF". A null or empty MAC is sent as an empty string.
        params.put("mac", !TextUtils.isEmpty(mac) ? mac.toUpperCase().replace(":", "-") : "");
        //U
        params.put("u", CommonDataProvider.getInstance().getDeviceTag());

        params.put("deviceid", CommonDataProvider.getInstance().getDeviceId());

        // Spaces in the model name become dashes, so "Box Pro 2" is sent as "Box-Pro-2".
        params.put("hwver", Build.MODEL.replace(" ", "-"));
        params.put("chip", Build.HARDWARE);
        //MOD
        params.put("mod", "cn_s");
        //MEMORY
        params.put("memory", String.valueOf(CommonDataProvider.getInstance().getMemorySize()));

        // The process id, which differs for each process start.
        params.put("processid", String.valueOf(android.os.Process.myPid()));

        params.put("os", String.valueOf(Build.VERSION.SDK_INT));

        // CPU
        params.put("core", String.valueOf(CommonDataProvider.getInstance().getCpuCores()));

        // Reflects the engine's enabled flag: "1" when enabled, "0" otherwise.
        params.put("entermode", isEnabled() ? "1" : "0");

        return params;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pu", CommonDataProvider.getInstance().getUserToken());

        LogUtils2.debug("ApkPingBackEngin", "vip Status = " + UserManager.getInstance().getLastPlayTag());
        params.put("hu", UserManager.getInstance().getVipIdsJoined());

        // A new unique id is created on every call to getExtraParams.
        params.put("rn", CommonDataProvider.getInstance().createUniqueId());

        params.put("nu", CommonDataProvider.getInstance().getGiftChannel());

        // The value is inverted: "0" means small windows are supported and "1" means they are not.
        params.put("window_disable", DeviceConfigLoader.getInstance().isSmallWindowSupported() ? "0" : "1");

        params.put("re", CommonDataProvider.getInstance().getAppVersion());

        String network;
        // Only two values are reported: "wifi" when NetworkUtils says Wi-Fi and "wired" for
        // anything else. The network state is also refreshed in the Wi-Fi case.
        if (NetworkUtils.isWifi()) {
            NetworkUtils.refreshNetworkState();
            network = "wifi";
        } else {
            network = "wired";
        }

        params.put("network", network);
        return params;
    }
}
