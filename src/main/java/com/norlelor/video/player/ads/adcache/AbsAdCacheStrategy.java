/*
 * Base ad cache strategy that holds the chosen storage position, the resolved cache directory and
 * the size limits, while subclasses supply the path suffix and how the path is persisted.
 * `mCacheFoundReuslt` must be set before `init` or `foundCacheDir` can produce a path. `init` only
 * builds the path string, whereas `foundCacheDir` goes through `AdCacheUtils`, which also creates
 * the directory and removes the copy on the other storage. `canUse` and `createNoMediaFile` rely
 * on the path resolved by those calls.
 */
package com.norlelor.video.player.ads.adcache;

import android.content.Context;
import android.os.Environment;

import com.norlelor.sdk.ext.FileUtil;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ads.adcache.AdCacheConstants.CachePosition;

import java.io.File;

public abstract class AbsAdCacheStrategy implements IAdCacheManager.IAdCacheStrategy {
	private final String TAG = "AbsAdCacheStrategy";
	protected String mCachePath;
	/**
	 * Stays `CACHE_UNKOWN` until a subclass picks a position; with that value or
	 * `CACHE_NO_POSITION`, `init` leaves `mCachePath` unchanged.
	 */
	protected int mCacheFoundReuslt = CachePosition.CACHE_UNKOWN;
	protected long mMaxCacheMBytes;
	protected long mMinFreeMBytes;

	protected abstract String getStoragePathSuffix();

	protected abstract void saveAdCachePathInSharedPreference(Context context);

	/*
	 * Resolves the cache directory for the already chosen storage position.
	 */
	protected void foundCacheDir(Context context) {
		// Yields null when the position is neither data nor SD, or when the directory is missing,
		// so `canUse` then returns false.
		mCachePath = AdCacheUtils.foundCacheDir(context, mCacheFoundReuslt, getStoragePathSuffix());
	}

	@Override
	public String getCachePath() {
		return mCachePath;
	}

	/**
	 * Builds the path only from the position and suffix; unlike `foundCacheDir`, it creates no
	 * directory and deletes nothing.
	 */
	protected void init(Context context) {
		if (mCacheFoundReuslt == CachePosition.CACHE_ON_DATA) {
			mCachePath = context.getFilesDir().getAbsolutePath() + getStoragePathSuffix();
		} else if (mCacheFoundReuslt == CachePosition.CACHE_ON_SD) {
			mCachePath = Environment.getExternalStorageDirectory() + getStoragePathSuffix();
		}
		LogUtils.i(TAG, "<<init ", getClass().getSimpleName(), " mCacheFoundReuslt = ", mCacheFoundReuslt, " mCachePath = ", mCachePath);
	}

	/**
	 * True once a non-empty cache path has been resolved by `init` or `foundCacheDir`.
	 */
	public boolean canUse() {
		return !StringUtils2.isEmpty(mCachePath);
	}

	public abstract void apply(Context context);

	/**
	 * Call only after the path is resolved; the marker file is placed inside `mCachePath`.
	 */
	protected void createNoMediaFile() {
		String noMediaFile = mCachePath + File.separator + ".nomedia";
		LogUtils.i(TAG, "createNoMediaFile type = ", getAdCacheType(), " path = ",
				noMediaFile);
		// Returns early so an existing marker is not recreated on every call.
		if (AdCacheUtils.checkExist(noMediaFile)) {
			return;
		}
		FileUtil.createFile(mCachePath + File.separator + ".nomedia");
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + Integer.toHexString(hashCode()) + "{"
				+ "mCacheAdType = 0x" + Integer.toHexString(getAdCacheType())
				+ "mSharedType = 0x" + Long.toHexString(getSharedType())
				+ ", mMaxCacheMBytes = " + getMaxCacheMBytes()
				+ ", mMinFreeMBytes = " + getMinFreeMBytes()
				+ ", mCachePath = " + mCachePath
				+ ", mCacheMaxNum = " + getMaxCacheNum()
				+ "}";
	}
}
