package com.bralazo.wonderland.androidN;

import android.content.Context;

/**
 * Process facts the host application asks for while it starts.
 */
public interface IHostAppHelper {
    void initialize(Context context);

    boolean isMainProcess(Context context);

    boolean isFirstStart(Context context);
}
