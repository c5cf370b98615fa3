/*
 * Static helpers for building a URL query string, parsing a long with a fallback, and turning JSON
 * text into fastjson objects, beans or lists. The JSON helpers return null for empty input and log
 * and return null when parsing fails, so callers only need a null check.
 */
package com.norlelor.video.lib.share.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class DataUtils
{
  private DataUtils() {}
  
  /**
   * Joins entries in the map's iteration order with no URL encoding. For example, {a=1, b=2} in
   * that order gives "?a=1&b=2". A null map returns null rather than an empty string.
   */
  public static String getUrlArgsString(Map<String, String> params)
  {
    if (params == null) {
      return null;
    }
    StringBuffer buffer = null;
    for (String key : params.keySet())
    {
      String value = params.get(key);
      if (buffer == null)
      {
        buffer = new StringBuffer();
        buffer.append("?");
      }
      else
      {
        buffer.append("&");
      }
      buffer.append(key).append("=").append(value);
    }
    // an empty map yields no query string
    return buffer != null ? buffer.toString() : "";
  }
  
  /**
   * Any failure returns the default instead of throwing. A null string makes Long.valueOf throw,
   * and "12x" fails to parse, so both give defaultValue.
   */
  public static long valueOf(String str, long defaultValue)
  {
    try
    {
      return Long.valueOf(str);
    }
    catch (Exception e) {}
    return defaultValue;
  }
  
  public static JSONObject parseToJsonObject(String json)
  {
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    JSONObject jsonObj = null;
    try
    {
      JSONObject tempObj = JSON.parseObject(json);
      jsonObj = tempObj;
    }
    catch (Exception e)
    {
      com.norlelor.video.lib.framework.core.utils.LogUtils.e("DataUtils", "parseToJsonObject failure:", e, ", json:", json);
    }
    return jsonObj;
  }
  
  /**
   * Parse errors, including a type mismatch against clazz, are caught and logged with the input
   * text, then null is returned.
   */
  public static <T> T parseToObject(String json, Class<T> clazz)
  {
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    T result = null;
    try
    {
      T tempT = JSON.parseObject(json, clazz);
      result = tempT;
    }
    catch (Exception e)
    {
      com.norlelor.video.lib.framework.core.utils.LogUtils.e("DataUtils", "parseToObject failure:", e, ", json:", json);
    }
    return result;
  }
  
  public static <T> ArrayList<T> parseToList(String json, Class<T> clazz)
  {
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    ArrayList<T> array = null;
    try
    {
      // The ArrayList cast sits inside the try. If fastjson returned another list type, the error
      // would be logged and null returned, like a parse failure.
      ArrayList<T> tempArray = (ArrayList)JSON.parseArray(json, clazz);
      array = tempArray;
    }
    catch (Exception e)
    {
      com.norlelor.video.lib.framework.core.utils.LogUtils.e("DataUtils", "parseToList failure:", e, ", json:", json);
    }
    return array;
  }
}
