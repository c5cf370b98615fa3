/*
 * File helpers that choose and prepare the ad cache location. The int `foundCacheDir` decides a
 * `CachePosition` by checking external storage, then internal data, against a free-space floor.
 * The String `foundCacheDir` turns an already decided position into a concrete directory. Both
 * overloads create the directory they choose and delete the same suffix directory on the other
 * storage, so one copy remains. `parseKeyFromAdUrl` derives a cache key from the last path segment
 * of a URL.
 */
package com.norlelor.video.player.ads.adcache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.norlelor.sdk.ext.FileUtil;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ads.adcache.AdCacheConstants.CachePosition;

import java.io.File;

public class AdCacheUtils {
	private static final String TAG = "AdCacheUtils";

	/**
	 * check exist
	 *
	 * @param fileName
	 * @return true: exist false: deleted
	 */
	public static boolean checkExist(String fileName) {
		File file = new File(fileName);
		boolean exist = file.exists();

		LogUtils.i(TAG, "checkExist: return "+exist+", fileName="+fileName);
		return exist;
	}

	/**
	 * Returns a new `File` even if `mkdirs` failed, so callers must check `exists()` themselves.
	 */
	public static File createDir(String storagePath) {
		File dir = new File(storagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(storagePath);
	}

	/**
	 * Returns the directory path for the given position after creating it, or null when the
	 * position is neither data nor SD or the checks fail.
	 */
	public static String foundCacheDir(Context context, int cacheFoundResult,
			String storagePathSuffix) {
		String sdcardPath = Environment.getExternalStorageDirectory()
				+ storagePathSuffix;
		// The SD directory is created on every call, including the data case, where it is then
		// deleted.
		File sdcardDirFile = createDir(sdcardPath);
		if(cacheFoundResult == CachePosition.CACHE_ON_DATA){
			String dataPath = context.getFilesDir().getAbsolutePath()
					+ storagePathSuffix;
			File dataDirFile = createDir(dataPath);
			if (dataDirFile.exists()) {
				FileUtil.delFolder(sdcardPath);
				return dataPath;
			}
		}else if(cacheFoundResult == CachePosition.CACHE_ON_SD){
			// The SD path is accepted only on non-removable external storage.
			if (sdcardDirFile.exists() && !Environment.isExternalStorageRemovable()) {
				FileUtil.delFolder(context.getFilesDir().getAbsolutePath()
						+ storagePathSuffix);
				return sdcardPath;
			}
		}
		return null;
	}

	/**
	 * Sums only the direct children; for a subdirectory, `File.length()` does not count its
	 * contents.
	 */
	public static long getCachedFileSize(String storagePath) {
		long size = 0;
		File file = new File(storagePath);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					size += files[i].length();
				}
			}
		}
		return size;
	}

	public static long getFreeSize(String path) {
		long freeSize = 0L;
		// Any exception, such as a path `StatFs` cannot read, leaves the result at 0.
		try {
			StatFs stat = new StatFs(path);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
				freeSize = stat.getAvailableBytes();
			}else {
				freeSize = ((long) stat.getAvailableBlocks()) * stat.getBlockSize();
			}
		} catch (Exception e) {
		}

		LogUtils.i(TAG,"getFreeSize = " + freeSize);
		return freeSize;
	}

	/**
	 * Cached bytes count as reclaimable space. For example, with 20 MB cached, 290 MB free and a
	 * 300 MB floor, the total is 310 MB, so this returns true.
	 */
	public static boolean isStorageEnough(String storagePath, long minFreeSize) {
		long cachedFileSize = getCachedFileSize(storagePath);
		long freeSize = getFreeSize(storagePath);
		LogUtils.i(TAG,"isStorageEnough: cachedFileSize "+cachedFileSize+", freeSize="+freeSize);
		if(cachedFileSize+freeSize < minFreeSize){
			return false;
		}

		return true;
	}

	/**
	 * Examples: "h/a/b.mp4?x=1" gives "b.mp4", and "h/a/b.mp4" gives "b.mp4". "b.mp4" with no
	 * slash gives "", and so does "h/p?x=/y", where the query mark precedes the last slash.
	 */
	public static String parseKeyFromAdUrl(String url){
		if(StringUtils2.isEmpty(url)){
			return "";
		}

		int lastSlash = url.lastIndexOf("/");
		int lastQuestionMark = url.lastIndexOf("?");
		if(lastQuestionMark == -1){
			// A slash at index 0 is rejected when there is no query part, so "/b.mp4" gives "".
			if(lastSlash > 0){
				return url.substring(lastSlash+1);
			}
		}else{
			if((lastQuestionMark > lastSlash) && (lastSlash >= 0) && (lastQuestionMark >= 0)){
				return url.substring(lastSlash+1, lastQuestionMark);
			}
		}

		return "";
	}

	/**
	 * Checks external storage first, then internal data, then falls back to fixed external storage
	 * even when space is short. Any exception yields `CACHE_NO_POSITION`.
	 */
	public static int foundCacheDir(Context context, String storagePathSuffix, long minFreeSizeMB) {
		boolean sdcardDirExists = false;
		boolean sdcardIsRemovable = false;
		boolean sdcardStorageEnough = false;
		boolean dataDirExists = false;
		boolean dataStorageEnough = false;
		String sdcardPath = null;
		String dataPath = null;

		try {
			sdcardPath = Environment.getExternalStorageDirectory()
					+ storagePathSuffix;
			File sdcardDirFile = createDir(sdcardPath);
			sdcardDirExists = sdcardDirFile.exists();
			sdcardIsRemovable = Environment.isExternalStorageRemovable();
			// Converts MB to bytes; for example, 300 becomes 314,572,800.
			final long minFreeSize = minFreeSizeMB * 1024 * 1024;
			sdcardStorageEnough = isStorageEnough(sdcardPath, minFreeSize);

			LogUtils.i(TAG, "foundCacheDir : sdcardFile = " + sdcardPath
					+ " ,sdcardDirExists = " + sdcardDirExists
					+ " ,sdcardRemovable = " + sdcardIsRemovable
					+ " ,sdcardStorageEnough = " + sdcardStorageEnough);

			// Choosing SD removes the internal data copy of this suffix.
			if (sdcardDirExists && !sdcardIsRemovable && sdcardStorageEnough) {
				FileUtil.delFolder(context.getFilesDir().getAbsolutePath()
						+ storagePathSuffix);
				return CachePosition.CACHE_ON_SD;
			}

			dataPath = context.getFilesDir().getAbsolutePath()
					+ storagePathSuffix;
			File dataDirFile = createDir(dataPath);
			dataDirExists = dataDirFile.exists();
			dataStorageEnough = isStorageEnough(dataPath, minFreeSize);
			LogUtils.i(TAG, "foundCacheDir : dataPath = " + dataPath
					+ " ,dataDirExists = " + dataDirExists
					+ " ,dataStorageEnough = " + dataStorageEnough);

			// Choosing data removes the SD directory created above.
			if (dataDirExists && dataStorageEnough) {
				FileUtil.delFolder(sdcardPath);
				return CachePosition.CACHE_ON_DATA;
			}

			if (sdcardDirExists && !sdcardIsRemovable) {
				/* No enough storage but the sdcard is fixed, use it */
				return CachePosition.CACHE_ON_SD;
			}
		} catch (Exception e) {

		}
		return CachePosition.CACHE_NO_POSITION;
	}

}
