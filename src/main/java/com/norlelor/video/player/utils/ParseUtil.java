/*
 * Turns strings into int, float or long. When the text is not a valid number, it logs a warning
 * with the input and returns the caller's default. The type of the default picks the overload, so
 * parse(s, 0L) reads a long.
 */
package com.norlelor.video.player.utils;

import com.norlelor.sdk.player.utils.LogUtils;

public class ParseUtil
{
  private static final String TAG = "ParseUtil";

  /**
   * Integer.parseInt throws NumberFormatException for null as well, so null gives defaultValue.
   * "12" gives 12, while "1.5" gives the default.
   */
  public static int parse(String value, int defaultValue)
  {
    int result = defaultValue;
    try {
      result = Integer.parseInt(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return result;
  }

  public static float parse(String value, float defaultValue)
  {
    float result = defaultValue;
    try {
      result = Float.parseFloat(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return result;
  }

  public static long parse(String value, long defaultValue)
  {
    long result = defaultValue;
    try {
      result = Long.parseLong(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return result;
  }
}
