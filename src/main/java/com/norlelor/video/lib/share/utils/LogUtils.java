/*
 * Static logging facade that forwards every level to LogUtils2, with fixed-message,
 * message-plus-throwable and multi-part overloads. setDebug switches LogUtils2 output on or off.
 * The overloads are picked at compile time by argument types, so which LogUtils2 method receives a
 * call depends on how the caller types its arguments.
 */
package com.norlelor.video.lib.share.utils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

public class LogUtils
{
  public static void setDebug(boolean isDebug)
  {
    LogUtils2.setEnabled(isDebug);
  }
  
  public static void d(String tag, Object msg, Throwable tr)
  {
    LogUtils2.debug(tag, msg, tr);
  }
  
  public static void e(String tag, Object msg, Throwable tr)
  {
    LogUtils2.error(tag, msg, tr);
  }
  
  public static void i(String tag, Object msg, Throwable tr)
  {
    LogUtils2.info(tag, msg, tr);
  }
  
  public static void w(String tag, Object msg, Throwable tr)
  {
    LogUtils2.warn(tag, msg, tr);
  }
  
  /**
   * A tag plus one non-array message resolves here. A tag with an Object[] goes to the varargs
   * overload below, because Object[] is more specific than Object.
   */
  public static void d(String tag, Object msg)
  {
    LogUtils2.debug(tag, msg);
  }
  
  public static void e(String tag, Object msg)
  {
    LogUtils2.error(tag, msg);
  }
  
  public static void i(String tag, Object msg)
  {
    LogUtils2.info(tag, msg);
  }
  
  public static void w(String tag, Object msg)
  {
    LogUtils2.warn(tag, msg);
  }
  
  /**
   * Receives the tag-plus-array calls, such as LogUtils.d(TAG, new Object[]{ ... }), along with
   * tag-plus-several-argument calls, and hands the parts to LogUtils2.d unjoined.
   */
  public static void d(String tag, Object... args)
  {
    LogUtils2.d(tag, args);
  }
  
  public static void e(String tag, Object... args)
  {
    LogUtils2.errorParts(tag, args);
  }
  
  public static void i(String tag, Object... args)
  {
    LogUtils2.infoParts(tag, args);
  }
  
  public static void w(String tag, Object... args)
  {
    LogUtils2.warnParts(tag, args);
  }
  
  /**
   * Chosen only when the first argument's static type is not String. A String first argument
   * selects one of the tagged overloads instead.
   */
  public static void d(Object... args)
  {
    LogUtils2.debugTaggedParts(args);
  }
  
  public static void e(Object... args)
  {
    LogUtils2.errorTaggedParts(args);
  }
  
  public static void i(Object... args)
  {
    LogUtils2.infoTaggedParts(args);
  }
  
  public static void w(Object... args)
  {
    LogUtils2.warnTaggedParts(args);
  }
}
