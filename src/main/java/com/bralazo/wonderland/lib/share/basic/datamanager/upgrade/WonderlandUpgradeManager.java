/*
 * Supplies what UpgradeDataManager's singleton needs: the build's full version as the current
 * version, "##" between tip lines and "wonderland.apk" as the download file name.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import com.bralazo.wonderland.lib.share.build.BuilderProvider;

public class WonderlandUpgradeManager extends UpgradeDataManager {
    @Override
    public String getCurrentVersion() {
        return BuilderProvider.getFullVersion();
    }

    @Override
    public String getLineSeparator() {
        return "##";
    }


    @Override
    public String getApkFileName() {
        return "wonderland.apk";
    }
}
