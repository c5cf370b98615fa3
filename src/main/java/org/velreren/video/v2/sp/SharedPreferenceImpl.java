package org.velreren.video.v2.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each group is the SharedPreferences file of that name.
 */
public class SharedPreferenceImpl implements ISharedPreference {

    private static SharedPreferences sp(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    @Override
    public void putString(Context context, String group, String key, String defValue) {
        sp(context, group).edit().putString(key, defValue).apply();
    }

    @Override
    public void putInt(Context context, String group, String key, int defValue) {
        sp(context, group).edit().putInt(key, defValue).apply();
    }

    @Override
    public void putLong(Context context, String group, String key, long defValue) {
        sp(context, group).edit().putLong(key, defValue).apply();
    }

    @Override
    public void putBoolean(Context context, String group, String key, boolean defValue) {
        sp(context, group).edit().putBoolean(key, defValue).apply();
    }

    @Override
    public void putFloat(Context context, String group, String key, float defValue) {
        sp(context, group).edit().putFloat(key, defValue).apply();
    }

    @Override
    public String getString(Context context, String group, String key, String defValue) {
        return sp(context, group).getString(key, defValue);
    }

    @Override
    public int getInt(Context context, String group, String key, int defValue) {
        return sp(context, group).getInt(key, defValue);
    }

    @Override
    public long getLong(Context context, String group, String key, long defValue) {
        return sp(context, group).getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(Context context, String group, String key, boolean defValue) {
        return sp(context, group).getBoolean(key, defValue);
    }

    @Override
    public Float getFloat(Context context, String group, String key, float defValue) {
        return sp(context, group).getFloat(key, defValue);
    }
}
