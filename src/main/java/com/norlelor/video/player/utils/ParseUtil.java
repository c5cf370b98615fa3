package com.norlelor.video.player.utils;

import com.norlelor.sdk.player.utils.LogUtils;

public class ParseUtil
{
  private static final String TAG = "ParseUtil";

  /**
   * Null, blank or malformed text returns defaultValue. Integer.parseInt does not trim, so " 5"
   * gives the default.
   */
  public static int parse(String value, int defaultValue)
  {
    int i = defaultValue;
    try {
      i = Integer.parseInt(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return i;
  }

  /**
   * Float.parseFloat trims whitespace and accepts forms like "NaN" or "1e3", which are returned as
   * parsed.
   */
  public static float parse(String value, float defaultValue)
  {
    float f = defaultValue;
    try {
      f = Float.parseFloat(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return f;
  }

  public static long parse(String value, long defaultValue)
  {
    long l = defaultValue;
    try {
      l = Long.parseLong(value);
    } catch (NumberFormatException numberFormatException) {
      LogUtils.w("ParseUtil", new Object[] { "parse(", value, ") error!" });
    }

    return l;
  }
}
