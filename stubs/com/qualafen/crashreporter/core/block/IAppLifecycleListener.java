/*
 * Stand-in for the crash SDK's app lifecycle listener (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;

public interface IAppLifecycleListener {
    void onForegroundToBackground(Activity activity);

    void onBackgroundToForeground(Activity activity, boolean isNewSession);
}
