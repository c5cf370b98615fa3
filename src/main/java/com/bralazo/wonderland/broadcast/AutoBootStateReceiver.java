package com.bralazo.wonderland.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.share.utils.g;
import com.bralazo.wonderland.lib.framework.core.b.a;
import com.bralazo.wonderland.lib.share.basic.datamanager.h.b;

/**
 * 接收开机自启状态广播，按广播中的包名记录自启状态
 */
public class AutoBootStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String aimPackageName = intent.getStringExtra("package");
            g.b("AutoBootStateReceiver", "onReceive broadcast: ", intent.getAction(), " packageName  ", aimPackageName);
            // Only a package equal to a.a().h() records "1". A missing or different package
            // records "0", so every broadcast overwrites the earlier state.
            if (aimPackageName != null && aimPackageName.equals((a.a().h()))) {
                b.a().d("1");
            } else {
                b.a().d("0");
            }
        }
    }
}
