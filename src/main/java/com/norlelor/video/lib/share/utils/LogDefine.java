/*
 * Exposes a static accessor returning a fixed log prefix string.
 */
package com.norlelor.video.lib.share.utils;

public class LogDefine
{
  public static String getPreFix()
  {
    return "";
  }
}
