package com.norlelor.video.module.utils;

import android.content.Intent;

import java.io.Serializable;

/**
 * Reads intent extras without throwing on a bad or foreign parcel.
 */
public class IntentUtils {

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            LogUtils.e("MM_IntentUtils", "getStringExtra ", name, " error=", e);
            return null;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            LogUtils.e("MM_IntentUtils", "getSerializableExtra ", name, " error=", e);
            return null;
        }
    }
}
