/*
 * Entry point for image loads. start() stores the config and marks the engine running. Each load()
 * then rebuilds the task manager and memory cache if the config asks for it, and sets up the disk
 * store once. A load is answered from a local resource or from the memory cache when possible.
 * Otherwise it becomes a DecodeRequest that joins a matching running task or is queued on the
 * TaskManager. Failures and cache hits reach the caller through DecodeCallback.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger;

public class ImageEngine {
    public static final String TAG = "ImageProvider/" + "Engine";
    private Context context;
    private volatile boolean running;//调用start()后置为true

    private volatile TaskManager taskManager;//在使用之前初始化
    /**
     * Volatile so that a cache swapped in by initMemoryCache on one thread is seen by loads on
     * other threads.
     */
    private volatile CacheManager memoryCache;

    private ImageProviderConfig config;

    /**
     * Double-checked locking. The volatile field plus the recheck under the lock let only one
     * thread replace taskManager, and the old one is shut down first.
     */
    private void initTaskManager() {
        if (config.isTaskPoolChanged()) {
            synchronized (TaskManager.class) {
                if (config.isTaskPoolChanged()) {
                    if (taskManager != null) {
                        taskManager.shutdown();
                    }
                    taskManager = new TaskManager(config.getTaskPoolSize());
                }
            }
        }
    }

    /**
     * Same pattern as initTaskManager. The dirty flag is cleared inside the lock after
     * replacement, so later calls skip the rebuild.
     */
    private void initMemoryCache() {
        if (config.isConfigDirty()) {
            synchronized (CacheManager.class) {
                if (config.isConfigDirty()) {
                    if (memoryCache != null) {
                        memoryCache.evictAll();
                    }
                    memoryCache = MemoryCacheFactory.create(config);
                    config.setConfigDirty(false);
                }
            }
        }
    }


    /**
     * The disk store is a shared singleton, so it is only set up once, using the config active at
     * that time.
     */
    private void initStore() {
        if (!DiskCacheStore.getInstance().isInitialized()) {
            DiskCacheStore.getInstance().init(config.getContext(), config.isDiskCacheEnable(), config.getDiskCacheCount(), config.getDiskCacheSize());
        }
    }

    /**
     * Called at the start of every load, so config changes take effect on the next request without
     * a restart.
     */
    public void init() {
        initTaskManager();
        initMemoryCache();
        initStore();
    }

    public void clearMemoryCache() {
        if (memoryCache != null)
            memoryCache.evictAll();
    }

    /**
     * Must run before load(); until then every load fails with UnsupportedOperationException and
     * init() is never reached.
     */
    public void start(ImageProviderConfig config) {
        this.config = config;
        context = config.getContext();
        running = true;
    }

    public void load(final ImageRequest request, final DecodeCallback decodeCallback) {
        if (!running) {
            decodeCallback.onFailure(request, new UnsupportedOperationException("imageProvider is not working"));
            return;
        }
        // init() reads config, which is why the running check above has to come first.
        init();

        // A null request is still passed to onFailure, and the message then shows an empty url.
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            decodeCallback.onFailure(request, new IllegalArgumentException("request is invalid, url = " + (request == null ? "" : request.getUrl())));
            return;
        }
        Logger.debug(TAG, "loadResource: start load, url = " + request.getUrl() + ", useInBitmap = " + request.isUseInBitmap());
        // Local drawables skip both the memory cache and the task queue.
        if (request.isLoadLocalDrawable()) {
            LocalDataFetcher.loadLocal(context, request, decodeCallback);//加载本地图片
            return;
        }
        // Only requests that opt into memory caching are looked up; on a hit the callback runs on
        // the calling thread.
        if (request.isCacheInMemory()) {
            BitmapResource resultCache = memoryCache.get(request.getMemoryCacheKey(), request.isUseInBitmap());//从缓存中获取，需提供cache key
            if (resultCache != null) {
                Logger.debug(TAG, "loadResource: load from memory cache, url = " + request.getUrl());
                decodeCallback.onSuccess(request, resultCache);
                return;
            }
        }

        // The decode request holds the task manager and memory cache, so it can work with them
        // when the decode finishes.
        DecodeRequest decodeRequest = new DecodeRequest(request, decodeCallback, taskManager, memoryCache);
        // When an equal task is already running, this request joins it and nothing new is queued.
        if (taskManager.isDuplicate(decodeRequest)) {//去重
            Logger.debug(TAG, "loadResource: join exist task, url = " + request.getUrl());
            return;
        }
        taskManager.addTask(decodeRequest);//加入异步任务列表
    }


    public void stopCancelableTasks(String reason) {
        if (taskManager != null) {
            taskManager.stopCancelableTasks(reason);//移除异步任务
        }
    }

    public void stopCancelableTasksByTag(String reason, String tag) {
        if (taskManager != null) {
            taskManager.stopCancelableTasksByTag(reason, tag);
        }
    }

    public void putToMemoryCache(BitmapResource rsc) {
        if (memoryCache != null) {
            memoryCache.put(rsc);
        }
    }

}
