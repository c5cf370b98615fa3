package com.bralazo.wonderland.androidN;

import android.content.Context;

/**
 * Installs the app's dex files; the host reports each finished install with its time in ms.
 */
public interface IDexInstallManager {
    void init(Context context);

    void install(Context context);

    void onDexInstalledSuccess(Context context, long costTime);
}
