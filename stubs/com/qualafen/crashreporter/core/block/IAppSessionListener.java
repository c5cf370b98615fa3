/*
 * Stand-in for the crash SDK's session listener (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;

public interface IAppSessionListener {
    void onForegroundToBackground(Activity activity);

    void onBackgroundToForeground(Activity activity, Boolean isNewSession);
}
