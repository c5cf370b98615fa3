package com.bralazo.wonderland.app.epg.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.platform.host.HostBuildHelper;

import java.net.NetworkInterface;

/**
 * About this TV: the app's version and channel, the system version, the hardware and the wired
 * and wireless network (MAC) addresses.
 */
@Route(path = "/mine/about_tv")
public class AboutTvActivity extends QBaseActivity {

    /**
     * The MAC address of the named interface, or "" when the device has none.
     */
    private static String getMacAddress(String name) {
        StringBuilder sb = new StringBuilder();
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            for (int i = 0; mac != null && i < mac.length; i++) {
                sb.append(i > 0 ? ":" : "").append(String.format("%02X", mac[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void setItem(int viewId, int textId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(textId, value));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_about_tv);
        setItem(R.id.epg_about_software_ver, R.string.epg_about_item_soft_ver, DeviceUtils.getVersionName(this));
        setItem(R.id.epg_about_sys_ver, R.string.epg_about_item_sys_ver, DeviceUtils.getAndroidVersion());
        setItem(R.id.epg_about_hardware_info, R.string.epg_about_item_hardware_info, DeviceUtils.getModel());
        setItem(R.id.epg_about_channel, R.string.epg_about_item_channel, new HostBuildHelper().getPingbackP2());
        setItem(R.id.epg_about_cable_net_address, R.string.epg_about_item_cable_net_address, getMacAddress("eth0"));
        setItem(R.id.epg_about_wireless_net_address, R.string.epg_about_item_wireless_net_address, getMacAddress("wlan0"));
    }
}
