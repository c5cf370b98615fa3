/*
 * Receives a broadcast carrying a package name in its "package" extra and stores, through
 * PlaySetDataManager.setWhiteUnderstand, whether that name matches this app's own package, as the
 * string "1" or "0". The receiver keeps no state of its own, so each delivery writes a fresh
 * value.
 */
package com.bralazo.wonderland.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;

/**
 * 接收开机自启状态广播，按广播中的包名记录自启状态
 */
public class AutoBootStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent leaves the stored value unchanged, unlike a missing extra, which writes
        // "0".
        if (intent != null) {
            String aimPackageName = intent.getStringExtra("package");
            LogUtils.d("AutoBootStateReceiver", "onReceive broadcast: ", intent.getAction(), " packageName  ", aimPackageName);
            // Only this app's own package records "1". A missing or different package
            // records "0", so every broadcast overwrites the earlier state.
            if (aimPackageName != null && aimPackageName.equals(AppContextHolder.getInstance().getPackageName())) {
                PlaySetDataManager.getInstance().setWhiteUnderstand("1");
            } else {
                PlaySetDataManager.getInstance().setWhiteUnderstand("0");
            }
        }
    }
}
