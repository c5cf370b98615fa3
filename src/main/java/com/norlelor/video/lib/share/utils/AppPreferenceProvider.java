/*
 * Declares an abstract key-value preference store with typed getters that take a default, typed
 * save overloads, and two clear operations. The static get factory is the entry point for callers
 * that only need the abstract type.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

public abstract class AppPreferenceProvider
{
  /**
   * Builds a new AppPreference for the named store on each call, so callers get no shared or
   * cached instance from here.
   */
  public static AppPreferenceProvider get(Context context, String key, boolean isOpenMode)
  {
    return new AppPreference(context, key);
  }
  
  public static void save(Context context, String key, String value1, String value2) {}
  
  public static String get(Context context, String key, String value1, String value2)
  {
    return key;
  }
  
  public static String get(Context context, String key, String value1)
  {
    return key;
  }
  
  public abstract String get(String key);
  
  public abstract String get(String key, String defaultValue);
  
  public abstract int getInt(String key, int defaultValue);
  
  public abstract long getLong(String key, long defaultValue);
  
  public abstract boolean getBoolean(String key, boolean defaultValue);
  
  public abstract void save(String key, String value);
  
  public abstract void save(String key, boolean value);
  
  public abstract void save(String key, int value);
  
  public abstract void save(String key, long value);
  
  public abstract void clear();
  
  public abstract void clearSync();
}
