/*
 * Singleton IConfigProvider that answers player config lookups from up to three sources in
 * priority order. A key in the forced map set by updateForcedParams wins; otherwise, if the SDK
 * has a white list, its answer is final; only without one are a few known keys read from
 * PlayerConfigCache, which needs the Context set by initlize. getString has no cache stage, and
 * keys found nowhere yield false, 0 or "".
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;

import java.util.Map;

public class ConfigProvider implements IConfigProvider
{
	private final static String TAG = "player/ConfigProvider";

	/**
	 * Overrides kept as strings and parsed by each getter; null until updateForcedParams, and then
	 * the caller's own map object.
	 */
	private Map<String, String> mForcedMap;
	private Context mContext;

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile ConfigProvider mInstance;

	private ConfigProvider()
	{
	}

	public static ConfigProvider getInstance()
	{
		if (mInstance == null)
		{
			synchronized (ConfigProvider.class)
			{
				if (mInstance == null)
				{
					mInstance = new ConfigProvider();
				}
			}
		}

		return mInstance;
	}

	@Override
	public boolean getBoolean(String key)
	{
		UniPlayerSdk.getInstance().getMediaProfile();

		// get from force map
		if (mForcedMap != null && mForcedMap.containsKey(key))
		{
			// Boolean.valueOf gives true only for "true" in any case, so "1", "yes" or a null
			// value all read as false.
			boolean value = Boolean.valueOf(mForcedMap.get(key));
			LogUtils.d(TAG, "getBoolean from forceMap. key:" + key + ", value : " + value);
			return value;
		}

		//get from white list
		WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
		if (whiteList != null)
		{
			// Once a white list exists it decides alone: a missing key returns false and the cache
			// is never consulted.
			boolean value = whiteList.getBoolean(key, false);
			LogUtils.d(TAG, "getBoolean from whiteList. key:" + key + ", value : " + value);
			return value;
		}

		//check context
		if (mContext == null)
		{
			// Without a Context the cache cannot be read, so every key falls back to false.
			LogUtils.d(TAG, "getBoolean from default, Context is null. key:" + key + ", value : false");
			return false;
		}

		//get from cache
		boolean isInCache = true;
		boolean value = false;
		// Only these four keys are cached, each defaulting to false; any other key returns false
		// and logs isCached as false.
		if (key.equals("seek_before_start"))
			value = PlayerConfigCache.getBoolean(mContext, "seek_before_start", false);
		else if (key.equals("pause_before_seek"))
			value = PlayerConfigCache.getBoolean(mContext, "pause_before_seek", false);
		else if (key.equals("use_fd_local_playback"))
			value = PlayerConfigCache.getBoolean(mContext, "use_fd_local_playback", false);
		else if (key.equals("hcdn_clean_enabled"))
			value = PlayerConfigCache.getBoolean(mContext, "hcdn_clean_enabled", false);
		else
			isInCache = false;

		LogUtils.d(TAG, "getBoolean from cache. key:" + key + ", value : " + value + ", isCached : " + isInCache);
		return value;

	}

	@Override
	public int getInt(String key)
	{
		int value = 0;

		// get from force map
		if (mForcedMap != null && mForcedMap.containsKey(key))
		{
			// Integer.valueOf throws NumberFormatException for a non-numeric or null forced value,
			// and it reaches the caller.
			value = Integer.valueOf(mForcedMap.get(key));
			LogUtils.d(TAG, "getInt from forceMap. key:" + key + ", value : " + value);
			return value;
		}

		//get from white list
		WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
		if (whiteList != null)
		{
			// As in getBoolean, a present white list ends the lookup, with 0 for missing keys.
			value = whiteList.getInt32(key, 0);
			LogUtils.d(TAG, "getInt from WhiteList, key:" + key + ", value : " + value);
			return value;
		}

		//check context
		if (mContext == null)
		{
			LogUtils.d(TAG, "getInt from default, Context is null. key:" + key + ", value : 0");
			return 0;
		}

		// surfaceFormat is the only cached int; every other key returns 0.
		if (key.equals("surfaceFormat"))
		{
			value = PlayerConfigCache.getInt(mContext, "surfaceFormat", 0);
		}

		LogUtils.d(TAG, "getInt from cache, key:" + key + ", value : " + value);
		return value;
	}

	@Override
	public String getString(String key)
	{
		String value = "";

		// get from force map
		if (mForcedMap != null && mForcedMap.containsKey(key))
		{
			// Returned as stored, so a key mapped to null yields null instead of "".
			value = mForcedMap.get(key);
			LogUtils.d(TAG, "getInt from forceMap. key:" + key + ", value : " + value);
			return value;
		}

		//get from white list
		WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
		if (whiteList != null)
		{
			// With no white list the value stays "", because strings are never read from the
			// cache.
			value = whiteList.getString(key, "");
		}

		LogUtils.d(TAG, "getString from WhiteList, key:" + key + ", value : " + value);
		return value;
	}

    /**
     * Only the cache lookups in getBoolean and getInt use this Context.
     */
    public void initlize(Context context)
    {
    	mContext = context;
    }

    /**
     * Replaces the whole override set by reference; passing null turns overrides off.
     */
    public void updateForcedParams(Map<String, String> map)
    {
    	mForcedMap = map;
    }
}
