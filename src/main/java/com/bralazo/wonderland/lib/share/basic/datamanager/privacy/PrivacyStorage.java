/*
 * Persists whether the user agreed to the privacy terms in a preference store named "privacy". It
 * reads false until setPrivacyAgreed has stored a value.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.privacy;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class PrivacyStorage {
    private static AppPreference prefs = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "privacy");

    public static void setPrivacyAgreed(boolean isAgree) {
        prefs.putBoolean("agree_privacy", isAgree);
    }

    public static boolean isPrivacyAgreed() {
        return prefs.getBoolean("agree_privacy", false);
    }

}
