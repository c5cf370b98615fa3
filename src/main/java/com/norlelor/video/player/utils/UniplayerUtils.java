/*
 * Locates native player libraries on disk and reports device state to the player. getValidPath
 * splits a ';'-separated list of directories and uses isPathValid to pick the first one where
 * every file in the module map exists; createModulePathJsonString then maps each module key to its
 * full path in that directory. getModuleMap is the single source of which files are checked,
 * shared by these lookups and by isNativePlayerModulesExist. The remaining helpers read the Wi-Fi
 * BSSID and the TextureView flag from the SDK config provider.
 */
package com.norlelor.video.player.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.utils.LogUtils;

import java.io.File;

public class UniplayerUtils
{
  private static final String TAG = "UniplayerUtils";
  /**
   * Each row pairs the key used in the JSON output with the file name looked for on disk, e.g.
   * libcurl.so is found as libmctocurl.so.
   */
  private static final String[][] FULL_NATIVE_PLAYER_MODULES_MAP = { { "libAdCaster.so", "libAdCaster.so" }, { "libcupid.so", "libcupid.so" }, { "libffmpeg-armv7-neon.so", "libmcto_ffmpeg-armv7-neon.so" }, { "liblivenet6.so", "liblivenet6.so" }, { "libmcto_media_player.so", "libmcto_media_player.so" }, { "libcurl.so", "libmctocurl.so" }, { "librtmp.so", "librtmp.so" }, { "libffmpeg-armv6-vfp.so", "libmcto_ffmpeg-armv6-vfp.so" }, { "libHCDNClientNet.so", "libHCDNClientNet.so" }, { "libhcdnlivenet.so", "libhcdnlivenet.so" }, { "libhttpdns.so", "libhttpdns.so" }, { "libmctoclient_common.so", "libmctoclient_common.so" }, { "libxl_dcdn_sdk.so", "libxl_dcdn_sdk.so" }, { "libWasabiJni.so", "libWasabiJni-release-1.711.0.0.so" } };
  private static final String[][] SIMPLE_NATIVE_PLAYER_MODULES_MAP = { { "libcupid.so", "libcupid.so" }, { "libcurl.so", "libmctocurl.so" } };
  
  private static boolean checkExist(String path)
  {
    boolean exists = false;
    if (StringUtils2.isEmpty(path))
    {
      exists = false;
      return exists;
    }
    exists = new File(path).exists();
    LogUtils.d(TAG, "checkExist return " + exists + ", path=" + path);
    return exists;
  }
  
  /**
   * Example: with paths "/a;/b" and both mapped files present only in /b, getValidPath yields
   * "/b/" and the result is {"libcupid.so":"/b/libcupid.so","libcurl.so":"/b/libmctocurl.so"};
   * files that do not exist are left out of the JSON.
   */
  public static String createModulePathJsonString(String paths)
  {
    JSONObject moduleJson = new JSONObject();
    paths = getValidPath(paths);
    String[][] moduleMap = getModuleMap();
    int i = 0;
    String fileName;
    for (;;)
    {
      // The loop ends once every row is checked; the JSON text is returned, "{}" if no file was
      // found.
      if (i >= moduleMap.length)
      {
        paths = moduleJson.toString();
        LogUtils.d(TAG, "createModulePathJsonString: return " + paths);
        return paths;
      }
      fileName = moduleMap[i][1];
      String modulePath = paths + fileName;
      if (checkExist(modulePath)) {
        moduleJson.put(moduleMap[i][0], modulePath);
      }
      i += 1;
    }
  }
  
  /**
   * Returns the two-entry simple map, so lookups only need libcupid.so and libmctocurl.so.
   */
  private static String[][] getModuleMap()
  {
    return SIMPLE_NATIVE_PLAYER_MODULES_MAP;
  }
  
  // Returns the first ';'-separated directory containing all modules, with a trailing '/', or "".
  public static String getValidPath(String paths)
  {
    String validPath = "";
    if (!StringUtils2.isEmpty(paths))
    {
      String[] candidates = paths.split(";");
      for (int i = 0; i < candidates.length; i++)
      {
        String candidate = candidates[i];
        if (isPathValid(candidate))
        {
          validPath = candidate;
          // The trailing '/' lets callers concatenate file names directly.
          if (!StringUtils2.isEmpty(validPath) && !validPath.endsWith("/")) {
            validPath = validPath + "/";
          }
          break;
        }
      }
    }
    LogUtils.d(TAG, "getValidPath()= " + validPath);
    return validPath;
  }
  
  /**
   * Returns an empty string when the active network is not a connected Wi-Fi network.
   */
  public static String getWifiBSSID()
  {
    String bssid = "";
    if (isWifiConnected())
    {
      bssid = ((WifiManager)AppContextHolder.getInstance().getAppContext().getSystemService("wifi")).getConnectionInfo().getBSSID();
      LogUtils.d(TAG, "BISSD=" + bssid);
    }
    return bssid;
  }
  
  /**
   * Unlike isPathValid, an empty path is rejected outright instead of checking bare file names;
   * the first missing file is logged before returning false.
   */
  public static boolean isNativePlayerModulesExist(String path)
  {
    if (StringUtils2.isEmpty(path)) {
      return false;
    }
    if (!path.endsWith("/")) {
      path = path + "/";
    }
    String[][] moduleMap = getModuleMap();
    for (int i = 0; i < moduleMap.length; i++)
    {
      String modulePath = path + moduleMap[i][1];
      if (!new File(modulePath).exists())
      {
        LogUtils.d(TAG, modulePath + " is not exist, use default modules.");
        return false;
      }
    }
    return true;
  }
  
  private static boolean isPathValid(String path)
  {
    if (!StringUtils2.isEmpty(path) && !path.endsWith("/")) {
      path = path + "/";
    }
    String[][] moduleMap = getModuleMap();
    for (int i = 0; i < moduleMap.length; i++)
    {
      if (!checkExist(path + moduleMap[i][1])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Defaults to false when the SDK has no config provider.
   */
  public static boolean isSupportTextureView()
  {
    IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
    boolean supported = false;
    if (configProvider != null) {
      supported = configProvider.getBoolean("enable_textureview");
    }
    LogUtils.d(TAG, "isSupportTextureView=" + supported);
    return supported;
  }
  
  private static boolean isWifiConnected()
  {
    boolean defaultResult = false;
    // getActiveNetworkInfo returns null when no network is active, which is treated as not
    // connected.
    NetworkInfo networkInfo = ((ConnectivityManager)AppContextHolder.getInstance().getAppContext().getSystemService("connectivity")).getActiveNetworkInfo();
    boolean result = defaultResult;
    if (networkInfo != null)
    {
      result = defaultResult;
      if (networkInfo.isConnected())
      {
        result = defaultResult;
        // Only a connected Wi-Fi network counts.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          result = true;
        }
      }
    }
    return result;
  }
}
