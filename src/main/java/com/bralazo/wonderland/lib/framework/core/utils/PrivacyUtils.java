package com.bralazo.wonderland.lib.framework.core.utils;

import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;

/**
 * Whether the user has agreed to the privacy policy; the answer is kept by {@link PrivacyStorage}.
 */
public class PrivacyUtils {
    private static final PrivacyUtils INSTANCE = new PrivacyUtils();

    public static PrivacyUtils getInstance() {
        return INSTANCE;
    }

    /** Reads the stored answer once, so the preference file is loaded at start. */
    public void init() {
        LogUtils2.info("PrivacyUtils", "privacy agreed = " + isPrivacyAgreed());
    }

    public boolean isPrivacyAgreed() {
        return PrivacyStorage.isPrivacyAgreed();
    }
}
