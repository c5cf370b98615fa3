package com.norlelor.sdk.player;

import android.util.SparseArray;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.sdk.player.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches ad files: each task's URL is downloaded on a worker thread into the folder of the
 * strategy of its cache type, under a name made from the URL.
 */
public class AdCacheManagerImpl implements IAdCacheManager {
    private static final String TAG = "AdCacheManagerImpl";
    private static final AdCacheManagerImpl sInstance = new AdCacheManagerImpl();
    private final SparseArray<IAdCacheStrategy> mStrategies = new SparseArray<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AdCacheManagerImpl getInstance() {
        return sInstance;
    }

    public synchronized void addCacheStrategy(IAdCacheStrategy strategy) {
        mStrategies.put(strategy.getAdCacheType(), strategy);
    }

    public synchronized String getCacheFilePath(AdCacheTaskInfo taskInfo) {
        IAdCacheStrategy strategy = mStrategies.get(taskInfo.getAdCacheType());
        if (strategy == null || strategy.getCachePath() == null || taskInfo.getUrl() == null) {
            return null;
        }
        return new File(strategy.getCachePath(), Integer.toHexString(taskInfo.getUrl().hashCode())).getAbsolutePath();
    }

    public boolean isCached(AdCacheTaskInfo taskInfo) {
        String path = getCacheFilePath(taskInfo);
        return path != null && new File(path).exists();
    }

    public void addTask(final AdCacheTaskInfo taskInfo) {
        final String path = getCacheFilePath(taskInfo);
        if (path == null) {
            LogUtils.w(TAG, "addTask no cache folder for type " + taskInfo.getAdCacheType());
            return;
        }
        mExecutor.execute(new Runnable() {
            public void run() {
                File file = new File(path);
                File part = new File(path + ".part");
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(ServerSetting.url(taskInfo.getUrl())).openStream();
                     OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "addTask " + taskInfo.getUrl() + ": " + e);
                    part.delete();
                    return;
                }
                part.renameTo(file);
            }
        });
    }
}
