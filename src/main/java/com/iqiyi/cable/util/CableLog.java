/*
 * Formats messages with String.format, prefixes each tag with "Cable_" and hands both to a logger
 * taken once from CableConfig. Debug output appears only while Cable.isDebug() is true; warnings
 * and errors always go out.
 */
package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableConfig;

public class CableLog {
  /**
   * Volatile so the double-checked locking in getLogger publishes the fetched logger safely to
   * other threads.
   */
  private static volatile CableConfig.Logger sLogger;

  private CableLog() {}

  private static String prefixTag(String tag) {
    return "Cable_" + tag;
  }

  /**
   * With debug off it returns before String.format runs, so no message is built.
   */
  public static void d(String tag, String format, Object... args) {
    if (Cable.isDebug()) {
      tag = prefixTag(tag);
      String msg = String.format(format, args);
      getLogger().d(tag, msg);
    }
  }

  public static void w(String tag, String format, Object... args) {
    tag = prefixTag(tag);
    String msg = String.format(format, args);
    getLogger().w(tag, msg);
  }

  public static void e(String tag, String format, Object... args) {
    tag = prefixTag(tag);
    String msg = String.format(format, args);
    getLogger().e(tag, msg);
  }

  /**
   * Locks only while the cached logger is null; once set, it is reused and later config changes
   * are not seen.
   */
  private static CableConfig.Logger getLogger() {
    if (sLogger == null) {
      synchronized (CableLog.class) {
        if (sLogger == null) {
          sLogger = CableConfig.getInstance().getLogger();
        }
      }
    }
    return sLogger;
  }

  public static class LogcatLogger implements CableConfig.Logger {
    @Override
    public void d(String tag, String msg) {
      Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
      Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
      Log.e(tag, msg);
    }
  }
}
