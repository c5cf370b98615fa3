/*
 * Shared keys, path suffixes, default limits and codes for the ad cache. The suffixes are appended
 * either to the external storage root or to the app files directory. The storage position codes
 * are what `AdCacheUtils.foundCacheDir` returns and what strategies switch on.
 */
package com.norlelor.video.player.ads.adcache;

public class AdCacheConstants {
	public static final String SHARED_PREF_AD_CACHE = "sp_ad_cache";
	public static final String SHARED_PREF_KEY_STARTUP_AD_CACHE_PATH = "startup_ad_cache_path";
	public static final String SHARED_PREF_KEY_STARTUP_AD_CACHE_MAXNUM = "startup_ad_cache_maxnum";
	public static final String SHARED_PREF_KEY_INTERACT_VIDEO_CACHE_PATH = "interact_video_cache_path";
	public static final String SHARED_PREF_KEY_IMAX_AD_CACHE_PATH = "imax_ad_cache_path";
	public static final String SHARED_PREF_KEY_IMAX_AD_CACHE_MAXNUM = "imax_ad_cache_path_maxnum";

	/**
	 * A value of -1 marks a sub-setting as not configured.
	 */
	public static final long CACHE_STRATEGY_SUBCONFIG_INVALID = -1;

	/**
	 * Each suffix starts with a slash, because callers concatenate it directly onto a root path
	 * with no separator.
	 */
	public static final String AD_CACHE_PATH_SUFFIX = "/qcache/data/ad_cache";
	public static final String STARTUP_AD_CACHE_PATH_SUFFIX = "/qcache/data/ad_cache/startup";
	public static final String IMAX_AD_CACHE_PATH_SUFFIX = "/qcache/data/ad_cache/imax";
	public static final String INTERACTION_CACHE_PATH_SUFFIX = "/qcache/data/hd_cache";
	// default max size
	public static final long DEFAULT_MAX_ADCACHE_SIZE_MB_ON_DATA = 15;
	/**
	 * Both limits are in megabytes: 15 MB in internal data and 50 MB on external storage.
	 */
	public static final long DEFAULT_MAX_ADCACHE_SIZE_MB_ON_SDCACR = 50;

	/**
	 * Free-space floors in megabytes; `foundCacheDir` multiplies by 1024 twice, so 300 becomes
	 * 314,572,800 bytes.
	 */
	public static final long DEFAULT_ADCACHE_MIN_FREE_SIZE_MB_ON_DATA = 300;
	public static final long DEFAULT_ADCACHE_MIN_FREE_SIZE_MB_ON_SDCACR = 300;
	public static final long DEFAULT_STARTUP_ADCACHE_MAX_NUM_ONDATA = 10;
	public static final long DEFAULT_IMAX_ADCACHE_MAX_NUM_ONDATA = 3;

	public static final String ADCACHE_INFO_JSON_KEY_URL = "url";
	public static final String ADCACHE_INFO_JSON_KEY_STARTTIME = "start_time";
	public static final String ADCACHE_INFO_JSON_KEY_DISK_SPACE_POOR = "disk_space_poor";
	public static final String ADCACHE_INFO_JSON_KEY_DOWNLOAD_STATE = "download_state";

	/**
	 * Progress codes for one cached item, stored under the `download_state` JSON key.
	 */
	public static final int ADCACHE_DOWNLOAD_STATE_INIT = 0;
	public static final int ADCACHE_DOWNLOAD_STATE_START = 1;
	public static final int ADCACHE_DOWNLOAD_STATE_SUCCESS = 2;
	public static final int ADCACHE_DOWNLOAD_STATE_ERROR = 3;

	/**
	 * The values 1, 4 and 8 each occupy a single distinct bit, and `toString` prints the type in
	 * hex.
	 */
	public static final class CacheType {
		public static final int APP_STARTUP_AD = 1;
		public static final int IMAX_AD = 4;
		public static final int GASKET_INTERACT = 8;
	}

	/**
	 * `CACHE_ON_SD` and `CACHE_ON_DATA` select a root directory; `CACHE_NO_POSITION` means neither
	 * location qualified.
	 */
	public static final class CachePosition {
		public static final int CACHE_UNKOWN = 0; // just for default value
		public static final int CACHE_ON_SD = 1;
		public static final int CACHE_ON_DATA = 2;
		public static final int CACHE_NO_POSITION = 3; // insufficient
														// free space
	}
}
