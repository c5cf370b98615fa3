/*
 * Wraps one SharedPreferences file, LOGRECORD-PRIVATE, opened with MODE_MULTI_PROCESS, behind
 * typed get and set overloads. Each setter and remove commits at once through a single Editor
 * created in the constructor. The int-key overloads resolve the key as a string resource through
 * the static mContext, then call the String-key version.
 */
package com.norlelor.report.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

class LogRecordPreference {
    private static final String NAME = "LOGRECORD-PRIVATE";

    private static Context mContext;

    private static LogRecordPreference mInstance;

    public static LogRecordPreference getInstance(Context context) {
        // All instances share the static mContext, so every int-key lookup uses the Context from
        // the latest getInstance call or constructor.
        mContext = context;
        // A new instance is built on every call; mInstance is overwritten and never reused.
        mInstance = new LogRecordPreference(mContext, NAME);
        return mInstance;
    }

    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;

    public LogRecordPreference(Context context, String name) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
        // changed it.
        this(context, context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS));
    }

    public LogRecordPreference(Context context, SharedPreferences sp) {
        mContext = context;
        mSP = sp;
        // One Editor is reused for every write. commit() writes pending changes synchronously,
        // blocking the calling thread until the write ends.
        mEditor = sp.edit();
    }

    public void clear() {
        // Removes every key in this preferences file, not only the keys this class wrote.
        mEditor.clear();
        mEditor.commit();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return mSP.getBoolean(key, defaultValue);
    }

    public float getValue(String key, float defaultValue) {
        return mSP.getFloat(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return mSP.getInt(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return mSP.getLong(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return mSP.getString(key, defaultValue);
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void setValue(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public void setValue(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    public void setValue(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void setValue(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public void setValue(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public boolean getValue(int key, boolean defaultValue) {
        // key must be a string resource id; otherwise getString throws
        // Resources.NotFoundException.
        return getValue(mContext.getString(key), defaultValue);
    }

    public float getValue(int key, float defaultValue) {
        return getValue(mContext.getString(key), defaultValue);
    }

    public int getValue(int key, int defaultValue) {
        return getValue(mContext.getString(key), defaultValue);
    }

    public long getValue(int key, long defaultValue) {
        return getValue(mContext.getString(key), defaultValue);
    }

    public String getValue(int key, String defaultValue) {
        return getValue(mContext.getString(key), defaultValue);
    }

    public void setValue(int key, boolean value) {
        setValue(mContext.getString(key), value);
    }

    public void setValue(int key, float value) {
        setValue(mContext.getString(key), value);
    }

    public void setValue(int key, int value) {
        setValue(mContext.getString(key), value);
    }

    public void setValue(int key, long value) {
        setValue(mContext.getString(key), value);
    }

    public void setValue(int key, String value) {
        setValue(mContext.getString(key), value);
    }
}
