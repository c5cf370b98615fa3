/*
 * Stores files downloaded for FileRequests on disk and keeps a name-to-absolute-path map of the
 * files it knows about. init picks the storage location, deletes the regular files in the internal
 * cache folder, and starts a background thread. That thread trims the folder toward a file limit
 * and records what remains. writeStream copies a stream to the request's save path or the cache
 * path and registers the new file. getFilePath and removeFileRecord read and prune that map. The
 * map is shared between the worker thread and callers, and it is used only while holding
 * recordLock.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.GuardedBy;
import android.text.TextUtils;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.util.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class FileCache {

	private final static String LOG_TAG = "ImageProvider/CacheFile";

	private final static String DATA_DIR_PREFIX = "/data/data/";

	private final static String CACHE_DIR_NAME = "galaimages";

	private final static String EMPTY_STRING = "";
	private final static String FILES_DIR_SUFFIX = "/files";
	private final static String FILES_CACHE_PATH_SUFFIX = FILES_DIR_SUFFIX + "/" + CACHE_DIR_NAME;

	private final static int DEFAULT_CACHE_LIMIT = 100;
	/**
	 * Used as the copy buffer size and as the unit of a request's limit size. writeFile compares
	 * total bytes divided by this value against that limit.
	 */
	private final static int BUFFER_SIZE = 1024;
	private final static int MAX_RETRY_COUNT = 2;

	private String cachePath;

	// The limit of files in folder; if the count of files reaches it, part of the files is cleaned up asynchronously
	private int cacheLimit;

	@GuardedBy("mFilesObject")
	private Map<String, String> fileRecords;

	/**
	 * Lock held for each read or write of fileRecords after construction, by both the trimming
	 * thread and callers.
	 */
	private Object recordLock;

	/**
	 * Static, so cleanup threads from all instances get distinct names.
	 */
	private static AtomicInteger threadCounter = new AtomicInteger(0);

	/**
	 * Null until init runs. Volatile so a value set by init is seen by getSubDirName on other
	 * threads.
	 */
	private volatile String subDirName = null;

	protected FileCache() {
		cachePath = null;
		fileRecords = new HashMap<String, String>();
		recordLock = new Object();
	}

	public String getCachePath() {
		return this.cachePath;
	}

	/**
	 * With a null context nothing is set up and cachePath stays null. In that case writeStream for
	 * a request without a save path returns null, because writeFile rejects a null path.
	 */
	public void init(Context context) {
		if (context != null) {
			final String packageName = context.getPackageName();
			// This path has no trailing slash, so in internal mode writeFile's path + name
			// concatenation yields "<dataDir>/files/galaimages<name>".
			cachePath = context.getApplicationInfo().dataDir + FILES_CACHE_PATH_SUFFIX;

			Logger2.debug(LOG_TAG, ">>>>>mPathNormal.path:" + cachePath);

			// Deletes only the regular files directly inside the internal folder. This runs on
			// every init, before the storage mode is chosen.
			clearDirectory(cachePath);

			boolean debugModel = FileUtils.useExternalStorage();
			final String path;

			if (debugModel) {
				// In external mode cachePath is replaced by a folder ending in '/', so written
				// files land inside it and the whole folder is trimmed.
				cachePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName
						+ "/cache/fileCache/";

				subDirName = EMPTY_STRING;
				path = cachePath;
			} else {
				subDirName = CACHE_DIR_NAME;

				// files are written as "galaimages<name>" directly into the files dir
				path = context.getApplicationInfo().dataDir + FILES_DIR_SUFFIX;
			}

			Logger2.debug(LOG_TAG, ">>>>>fileCache Path:" + cachePath);

			// A positive limit passed to setCacheLimit before init is used. Otherwise the limit is
			// 100.
			final int cacheLimit = this.cacheLimit > 0 ? this.cacheLimit : DEFAULT_CACHE_LIMIT;
			// True in external mode, which makes trimDirectory count every file instead of only
			// prefixed ones.
			final boolean releaseModel = debugModel;

			cleanupAsync(path, cacheLimit, releaseModel);
		}
	}

	private void clearDirectory(String path) {
		File dir = new File(path);

		if (dir.exists() && dir.isDirectory()) {
			File[] filesInDir = dir.listFiles();
			if (filesInDir == null) {
				return;
			}

			for (int i = 0; i < filesInDir.length; i++) {
				File file = filesInDir[i];

				if (file.exists() && file.isFile()) {
					FileDeleter.delete(file, null);
				}
			}
		}
	}

	/**
	 * The listing and deleting run off the caller's thread, at minimum priority, so init returns
	 * immediately.
	 */
	private void cleanupAsync(final String path, final int cacheLimit, final boolean releaseModel) {
		Thread thread = new WorkerThread(new Runnable() {
			@Override
			public void run() {
				trimDirectory(path, cacheLimit, releaseModel, 1);
			}
		});

		thread.setPriority(Thread.MIN_PRIORITY);
		thread.setName("ImageProvider-CacheFile" + threadCounter.getAndIncrement());
		thread.start();
	}

	/**
	 * retryCount starts at 1, and calls with 3 or more stop. That allows at most two delete
	 * rounds, and a third call returns without recording anything.
	 */
	private void trimDirectory(String path, int limit, boolean releaseModel, final int retryCount) {
		File dir = new File(path);

		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}

		if (retryCount >= 3) {
			return;// max retry count, break
		}

		final long start = System.currentTimeMillis();

		File[] files;
		
		if (releaseModel) {
			files = dir.listFiles();
		} else {
			// The files dir holds other app files, so only names carrying the cache prefix count
			// toward the limit.
			files = dir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File d, String filename) {
					if (Logger2.debugEnabled) {
						Logger2.debug(LOG_TAG, String.format("listFiles: filename=%s", filename));
					}

					if (filename != null && filename.startsWith(CACHE_DIR_NAME)) {
						return true;
					}

					return false;
				}
			});
		}

		// listFiles returns null on an I/O error, and the pass then ends with nothing recorded.
		if (files == null) {
			return;
		}

		final long end = System.currentTimeMillis();
		if (end - start > 5 || Logger2.debugEnabled) {
			Logger2.debug(LOG_TAG, String.format("listFiles in path [%s] sub files size[%d] cost time [%d ms]",
					path, files.length, end - start));
		}

		// For example, with a limit of 100: 99 files are recorded, while 100 or more trigger
		// deletion and a rescan.
		if (files.length < limit) {
			recordFiles(files);
		} else {
			boolean isSuccess = deleteOldest(files, limit);

			if (Logger2.debugEnabled) {
				Logger2.debug(LOG_TAG, "deleteFiles: isSuccess=" + isSuccess);
			}

			if (isSuccess) {
				trimDirectory(path, limit, releaseModel, retryCount + 1);
			}
		}
	}

	/**
	 * Directories are skipped, and existing entries are kept, so a path already registered by
	 * writeFile is not replaced.
	 */
	private void recordFiles(File[] files) {
		synchronized (recordLock) {
			for (int i = 0; i < files.length; i++) {
				final File f = files[i];
				if (f.isFile()) {
					if (!fileRecords.containsKey(f.getName())) {
						fileRecords.put(f.getName(), f.getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * An entry is removed only when its stored path equals the given path. An absent entry is
	 * silently ignored, and a differing path is logged as a warning and kept.
	 */
	public void removeFileRecord(String fileName, String path) {
		if (!TextUtils.isEmpty(fileName)) {
			String filePathInMap = null;
			boolean result = true;

			synchronized (recordLock) {
				filePathInMap = fileRecords.get(fileName);

				if (!TextUtils.isEmpty(filePathInMap)) {
					result = filePathInMap.equals(path);

					if (result) {
						fileRecords.remove(fileName);
					}
				}
			}

			if (!result) {
				Logger2.warn(LOG_TAG, String.format(
						"removeFileRecord error,not match:fileName=%s,filePath=%s,filePathInMap=%s", fileName,
						path, filePathInMap));
			}
		}
	}

	/**
	 * A request save path takes precedence and is joined to the name without checking that the
	 * file exists. Otherwise the map is consulted. The result is null for an empty name or an
	 * unrecorded file.
	 */
	protected String getFilePath(FileRequest request) {
		String fileName = FileUtils.getFileName(request, true);

		String path = null;

		if (TextUtils.isEmpty(fileName)) {
			return path;
		}

		if (request != null && !TextUtils.isEmpty(request.getSavePath())) {
			path = request.getSavePath() + fileName;
		} else {
			synchronized (recordLock) {
				if (fileRecords.containsKey(fileName)) {
					path = fileRecords.get(fileName);
				}
			}
		}

		return path;
	}

	/**
	 * 写文件，返回文件路径
	 * 
	 * @param request
	 * @param inputStream
	 * @return
	 */
	protected String writeStream(FileRequest request, BufferedInputStream inputStream) {
		String filePath = request.getSavePath();
		String fileName = FileUtils.getFileName(request, true);

		// A null or empty save path falls back to cachePath, which keeps the internal-mode prefix
		// naming.
		if (filePath == null || filePath.equals(EMPTY_STRING)) {
			filePath = cachePath;
		}

		return writeFile(filePath, fileName, inputStream, request);
	}

	private String writeFile(String path, String name, BufferedInputStream in, FileRequest request) {
		if (path == null || in == null) {
			return null;
		}

		final String urlStr = request.getUrl();
		// The limit counts BUFFER_SIZE units, and zero or a negative value means no limit.
		final int limit = request.getLimitSize();

		// 创建文件夹
		FileUtils.makeDirs(path);

		final String fileName = name;
		String filePath = path + fileName;
		String oldFileInMap = null;

		File f = new File(filePath);

		BufferedOutputStream out = null;
		try {
			// if file exists,delete
			if (f.exists()) {
				// An existing file with the same name must be handed to FileDeleter successfully
				// first. Otherwise nothing is written and null is returned.
				boolean isSuccess = FileDeleter.delete(f, System.currentTimeMillis() + EMPTY_STRING);

				if (!isSuccess) {
					return null;
				}
			}

			if (!f.createNewFile()) {
				filePath = path + fileName;
				return filePath;
			}

			byte[] b = new byte[BUFFER_SIZE];// 建立byte[] 准备读取
			// 创建输出流准备写入文件
			out = new BufferedOutputStream(new FileOutputStream(f));
			int readedBytes; // 开始读取网络数据
			boolean noLimit = false;
			int totalReadedBytes = 0;

			while ((readedBytes = in.read(b, 0, BUFFER_SIZE)) != -1) {
				out.write(b, 0, readedBytes);
				totalReadedBytes += readedBytes;

				// Integer division: with a limit of 100 the copy stops once 103424 bytes (101 ×
				// 1024) have been written.
				if (limit > 0 && totalReadedBytes / BUFFER_SIZE > limit) {
					noLimit = false;
					break;
				}

				// Set after every chunk that stays within the limit. It stays false only if the
				// loop broke on the limit or never ran.
				noLimit = true;
			}

			out.flush();

			// An empty stream is caught here first, since noLimit is also false in that case.
			if (totalReadedBytes <= 0) {
				Logger2.error(LOG_TAG, ">>>>> http request return null bytes " + urlStr);
				out.close();
				renameForDeletion(f);
				return null;
			}

			if (!noLimit) {
				Logger2.error(LOG_TAG, ">>>>> file size is out of limit size " + urlStr);
				// An oversized file also tells the request not to retry.
				request.setShouldRetry(false);
				out.close();
				renameForDeletion(f);
				return null;
			} else {
				filePath = path + fileName;

				synchronized (recordLock) {
					// put returns any earlier path for this name, which is then logged as a
					// warning before being replaced.
					oldFileInMap = fileRecords.put(fileName, filePath);
				}

				if (oldFileInMap != null) {
					Logger2.warn(LOG_TAG,
							String.format("writeFile:oldFileInMap=%s,fileInMap=%s", oldFileInMap, filePath));
				}

				return filePath;
			}

		} catch (Exception e) {
			// Any failure while creating or copying passes the partial file to renameForDeletion
			// and returns null. The finally block still closes the output stream.
			Logger2.error(LOG_TAG, ">>>>> writeFile: exception happened,filename=" + fileName, e);

			try {
				// deleting
				renameForDeletion(f);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			FileUtils.closeQuietly(out);
		}

		return null;
	}

	private void renameForDeletion(File file) {
		if (file != null && file.exists()) {
			// Passes the file, along with the current time in milliseconds as a string, to
			// FileDeleter.delete.
			FileDeleter.delete(file, System.currentTimeMillis() + EMPTY_STRING);
		}
	}

	private static boolean deleteOldest(final File[] files, final int limit) {
		try {
			// Example with a limit of 100: 150 files give delLen 75. For 400 files, delLen is 200,
			// which exceeds the limit, so it becomes 400 − 100 − 50 = 250.
			int delLen = files.length / 2;
			final int expectDelCount = files.length - limit - limit / 2;

			if (delLen > limit) {
				delLen = expectDelCount;
			}

			final String timeStamp = System.currentTimeMillis() + EMPTY_STRING;

			// Files are taken in the order listFiles returned them; no sorting is done here.
			for (int i = 0; i < delLen; i++) {
				final File f = files[i];

				if (f.exists() && f.isFile()) {
					FileDeleter.delete(f, timeStamp);
				}
			}

			// True whenever no exception was thrown, which makes trimDirectory rescan the folder.
			return true;
		} catch (Exception e) {
			Logger2.error(LOG_TAG, String.format("deleteFiles error:ex=%s", e.getMessage()), e);
			return false;
		}
	}

	public String getSubDirName() {
		// Before init, the value is derived from the current storage mode instead.
		if (subDirName == null) {
			return FileUtils.useExternalStorage() ? EMPTY_STRING : CACHE_DIR_NAME;
		}

		return subDirName;
	}

	public void setCacheLimit(int cacheLimit) {
		// Takes effect only for an init that runs afterwards.
		this.cacheLimit = cacheLimit;
	}
}
