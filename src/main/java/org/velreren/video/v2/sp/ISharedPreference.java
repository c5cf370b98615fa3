package org.velreren.video.v2.sp;

import android.content.Context;

/**
 * Where the device-id SDK keeps its values: one group of keys per name.
 */
public interface ISharedPreference {
    void putString(Context context, String group, String key, String defValue);

    void putInt(Context context, String group, String key, int defValue);

    void putLong(Context context, String group, String key, long defValue);

    void putBoolean(Context context, String group, String key, boolean defValue);

    void putFloat(Context context, String group, String key, float defValue);

    String getString(Context context, String group, String key, String defValue);

    int getInt(Context context, String group, String key, int defValue);

    long getLong(Context context, String group, String key, long defValue);

    boolean getBoolean(Context context, String group, String key, boolean defValue);

    Float getFloat(Context context, String group, String key, float defValue);
}
