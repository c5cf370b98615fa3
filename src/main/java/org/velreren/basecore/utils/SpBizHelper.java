/*
 * Lazily creates one shared helper whose isReport flags non-empty strings at least as long as a
 * static length threshold, which setSpMaxLength can change.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

public final class SpBizHelper {
    static String TAG_LARGE_SP_VALUE = "LargeSpValue::";
    private volatile static SpBizHelper sInstance;
    private static int sSp_Max_Length = 500;

    private SpBizHelper() {
    }

    public static SpBizHelper getInstance() {
        // The unlocked check skips locking once the instance exists, and the volatile field lets
        // other threads see it fully built.
        if (sInstance == null) {
            synchronized (SpBizHelper.class) {
                if (sInstance == null) {
                    sInstance = new SpBizHelper();
                }
            }
        }
        return sInstance;
    }

    boolean isReport(String value) {
        // With the default 500, a 500-character value reports and a 499-character one does not.
        if (!TextUtils.isEmpty(value) && value.length() >= sSp_Max_Length) {
            return true;
        }
        return false;
    }

    public void setSpMaxLength(int length) {
        // Negative lengths are ignored, while zero makes every non-empty value report.
        if (length >= 0) {
            sSp_Max_Length = length;
        }
    }
}
