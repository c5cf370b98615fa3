/*
 * Reads and writes player settings in the app-private SharedPreferences file "player_config". Each
 * accessor fetches the preferences again and logs them. The saveConfig overloads write through
 * apply. saveConfigFromWhiteList copies a fixed set of white-list flags, plus one capability
 * result, in a single editor that is committed at the end. The getters only find values under the
 * same key strings used here.
 */
package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norlelor.sdk.player.IPlayerCapability;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.PlayerCapabilityManager;

public class PlayerConfigCache
{
  private static final String PREFERENCE_NAME = "player_config";
  private static final String TAG = "PlayerConfigCache";

  public static boolean getBoolean(Context context, String key, boolean defaultValue)
  {
    return getSharedPreferences(context).getBoolean(key, defaultValue);
  }

  public static int getInt(Context context, String key, int defaultValue)
  {
    return getSharedPreferences(context).getInt(key, defaultValue);
  }

  public static long getLong(Context context, String key, long defaultValue)
  {
    return getSharedPreferences(context).getLong(key, defaultValue);
  }

  private static SharedPreferences getSharedPreferences(Context context)
  {
    // The literal matches PREFERENCE_NAME. Android returns the same SharedPreferences instance for
    // a given name within the process, so repeated lookups share one cache.
    SharedPreferences sharedPreferences = context.getSharedPreferences("player_config", Context.MODE_PRIVATE);
    LogUtils.d("PlayerConfigCache", new Object[] { "getSharedPreferences ", sharedPreferences });

    return sharedPreferences;
  }

  /**
   * A missing key gives an empty string, not null.
   */
  public static String getString(Context context, String key)
  {
    return getSharedPreferences(context).getString(key, "");
  }

  /**
   * apply updates the in-memory values at once and writes to disk later, with no success result.
   */
  public static void saveConfig(Context context, String key, int value)
  {
    getSharedPreferences(context).edit().putInt(key, value).apply();
  }

  public static void saveConfig(Context context, String key, String value)
  {
    getSharedPreferences(context).edit().putString(key, value).apply();
  }

  public static void saveConfig(Context context, String key, boolean value)
  {
    getSharedPreferences(context).edit().putBoolean(key, value).apply();
  }

  public static void saveConfigFromWhiteList(final Context context)
  {
    final WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
    // With no white list nothing is written, and earlier saved values stay as they were.
    if (whiteList == null) {
      return;
    }
    // Everything below runs in the Runnable given to Thread8K, which is started immediately. The
    // context and white list are captured as finals.
    new Thread8K(new Runnable()
    {
      public void run()
      {
        Log.d("PlayerConfigCache", ">>saveConfigFromWhiteList() ");

        SharedPreferences.Editor editor = PlayerConfigCache.getSharedPreferences(context).edit();

        editor.putBoolean("use_fd_local_playback", whiteList.getBoolean("use_fd_local_playback"));

        editor.putBoolean("pause_before_seek", whiteList.getBoolean("pause_before_seek"));

        editor.putBoolean("smallWindow", whiteList.getBoolean("smallWindow"));

        editor.putBoolean("hcdn_clean_enabled", whiteList.getBoolean("hcdn_clean_enabled"));

        editor.putBoolean("seek_before_start", whiteList.getBoolean("seek_before_start"));

        editor.putInt("surfaceFormat", whiteList.getInt32("surfaceFormat"));

        editor.putBoolean("supportAnimation", whiteList.getBoolean("supportAnimation"));

        // Not taken from the white list. It is true only when the HEVC 4K capability query returns
        // exactly 1; any other value stores false.
        editor.putBoolean("vod4KH211", PlayerCapabilityManager.getInstance().getHybridCapability(IPlayerCapability.CapabilityFeature.sHevc4K25Sdr) == 1);

        editor.putBoolean("support_mediaplayer_set_volume", whiteList.getBoolean("support_mediaplayer_set_volume"));

        editor.putBoolean("surpport_spotlight", whiteList.getBoolean("surpport_spotlight"));

        editor.putInt("setFixedSize", whiteList.getInt32("setFixedSize"));

        editor.putInt("force_video_size_mode", whiteList.getInt32("force_video_size_mode"));

        editor.putBoolean("disable_java_async_player", whiteList.getBoolean("disable_java_async_player"));

        // commit writes all thirteen values in one synchronous write and reports whether it
        // succeeded, which is logged.
        boolean saveSuccess = editor.commit();
        LogUtils.i("PlayerConfigCache", "<<saveConfigFromWhiteList() saveSuccess=" + saveSuccess);
      }
    }).start();
  }
}
