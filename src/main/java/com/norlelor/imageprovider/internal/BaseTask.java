/*
 * Runs one image request: after each step it checks for a pending cancellation, tries bytes from
 * disk when disk caching is requested, downloads them otherwise, decodes, notifies every
 * registered callback, then caches in memory and, for downloaded bytes only, on disk. Cancelling
 * takes two steps: markCancelled only sets a volatile flag and flags the fetcher, and run turns
 * that flag into cancel() at its next checkpoint. Each ending (cancel, failWith, notifyComplete)
 * sets the state, removes the task from the task manager and informs the callbacks, all under the
 * task's lock, which addCallbacks also takes. The decode, cache and disk hooks do nothing here.
 */
package com.norlelor.imageprovider.internal;

import android.util.Log;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default implementation of {@link ImageTask}.
 */
public class BaseTask implements ImageTask {

    public static final String TAG = "ImageProvider/BaseTask";

    private final TaskManager taskManager;
    private final ImageRequest request;
    private final CacheManager memoryCache;
    /**
     * A copy-on-write list lets addCallbacks append from another thread while the notify loops
     * iterate over a snapshot without a ConcurrentModificationException.
     */
    private final List<DecodeCallback> callbacks = new CopyOnWriteArrayList<>();
    private final HttpDataFetcher fetcher = new HttpDataFetcher();

    /**
     * Written under the lock by the terminal methods and read without it by getState and
     * addCallback; volatile keeps the latest value visible across threads.
     */
    private volatile Status state;
    /**
     * Set by markCancelled on a caller's thread and polled by run on the worker thread, so it is
     * volatile rather than locked.
     */
    private volatile boolean cancelled;
    private volatile String cancelReason;

    public BaseTask(ImageRequest request, DecodeCallback callback,
                    TaskManager taskManager, CacheManager memoryCache) {
        this.request = request;
        this.callbacks.add(callback);
        this.taskManager = taskManager;
        this.memoryCache = memoryCache;
        // Starting as PENDING lets addCallback accept extra callbacks before run begins.
        this.state = Status.PENDING;
    }

    /**
     * Cancel the task if need.
     *
     * @return Cancelled or not
     */
    private boolean cancelIfRequested() {
        // A pending mark is turned into the full cancel path here, and true tells run to stop at
        // this checkpoint.
        if (cancelled) {
            cancel();
            return true;
        }
        return false;
    }

    public ImageRequest getRequest() {
        return request;
    }

    public RequestKey getTaskKey() {
        return request.getTaskKey();
    }

    public CacheManager getMemoryCache() {
        return memoryCache;
    }

    protected GrowableByteBuffer fetchData() throws Exception {
        GrowableByteBuffer result = fetcher.download(request.getUrl());

        // A null or invalid download is turned into an exception so that run's generic catch
        // reports it through failWith.
        if (result == null || !result.isValid()) {
            throw new NullPointerException("fetch data is invalid, url = " + request.getUrl());
        }

        return result;
    }

    @Override
    public boolean isCancelable() {
        return request.isCancelable();
    }

    public List<DecodeCallback> getCallbacks() {
        return callbacks;
    }

    @Override
    public synchronized void cancel() {
        final ImageRequest request = getRequest();
        // cancelReason is null when cancel is reached without a prior markCancelled.
        final Exception e = LoadCancelledException.create(request.getUrl(), cancelReason);
        if (Logger2.isEnabled()) {
            Logger2.log(TAG, e.getMessage());
        }
        //修改Status状态
        state = Status.FAIL;
        taskManager.removeTask(BaseTask.this);
        for (DecodeCallback callback : callbacks) {
            callback.onCancel(request, e);
        }
    }
   //获取当前状态
    @Override
    public Status getState() {
        return state;
    }

    //执行任务
    @Override
    public void run() {
        //已被请求取消的话直接取消任务
        if (cancelIfRequested()) {
            return;
        }
        // RUNNING is set only after the first check, so a task cancelled while still queued goes
        // straight from PENDING to FAIL.
        state = Status.RUNNING;

        //当前在执行的请求requetst
        final ImageRequest request = getRequest();

        Logger2.info(TAG, "run: task begin run, url = "
                + request.getUrl() + ", useInBitmap = " + request.isUseInBitmap());
        //判断是否为新加载的，若是会放到cache里
        boolean loadedFromNet = false;
        //从磁盘或网络获取的数据
        GrowableByteBuffer buffer = null;
        // The finally block recycles the buffer on every exit, including the early returns for
        // cancellation and failure.
        try {
            //如果被取消
            if (cancelIfRequested()) {
                return;
            }
            //从sd卡中读取
            if (request.isCacheInDisk()) {
                buffer = loadFromDisk();
                // Only a non-null, valid disk buffer counts as a hit; anything else falls through
                // to the network download below.
                if (buffer != null && buffer.isValid()) {
                    Logger2.info(TAG, "run: loadDiskCache, find disk cache, url = " + request.getUrl());
                }
            }
            //如果被取消
            if (cancelIfRequested()) {
                return;
            }

            //没有从sd卡中读取到，采取网路请求
            try {
                if (buffer == null || !buffer.isValid()) {
                    //从网络下载，之后按需缓存到sd卡中
                    buffer = fetchData();
                    // This flag gates the disk write after success, so bytes that were read from
                    // disk are not written back.
                    loadedFromNet = true;
                }
            } catch (LoadCancelledException e) {
                // A LoadCancelledException from the download is reported as a cancellation, not as
                // a failure.
                cancel();
                return;
            } catch (Exception e) {
                Logger2.error(TAG, "downloadData: error, url =" + request.getUrl(), e);
                failWith(e);
                //下载失败
                return;
            }
            //如果被取消任务
            if (cancelIfRequested()) {
                return;
            }
            final BitmapResource resource;
            try {
                resource = decode(buffer);
            } catch (Exception e) {
                Logger2.error(TAG, "decodeData: error, url = " + request.getUrl(), e);
                failWith(e);
                //解码失败
                return;
            }

            //如果被取消任务
            if (cancelIfRequested()) {
                return;
            }

            // Callbacks receive the result before it is cached, and after this point a later
            // markCancelled no longer changes the outcome.
            notifyComplete(resource);

            //Cached in memory cache if need
            if (request.isCacheInMemory()) {
                cacheResult(resource);
            }

            //Cached into disk cache from net
            if (loadedFromNet && request.isCacheInDisk()) {
                cacheToDisk(buffer);
            }
        } finally {
            if (buffer != null) {
                buffer.recycle();
            }
        }
    }

    /**
     * Holding the same lock as addCallbacks means a concurrent add either finishes first and its
     * callback is notified here, or runs afterwards, sees COMPLETE and returns false.
     */
    private synchronized void notifyComplete(BitmapResource resource) {
        final ImageRequest request = getRequest();
        state = Status.COMPLETE;
        taskManager.removeTask(BaseTask.this);
        for (DecodeCallback callback : callbacks) {
            // One acquire for each callback.
            resource.acquire();
            callback.onSuccess(request, resource);
        }
    }

    /**
     * Markup this task will be cancelled and record the cancel reason.
     *
     * @param reason receive the reason why will be cancelled
     */
    @Override
    public void markCancelled(String reason) {
        // Only marks the task; nothing stops until run reaches its next checkpoint, and an already
        // finished task is unaffected.
        cancelled = true;
        cancelReason = reason;
        //取消网络请求
        fetcher.setCancelled(true);
        if (Logger2.isEnabled()) {
            Logger2.log(TAG, "cancel: cancle task by " + reason + ", url = " + request.getUrl());
        }
    }

    /**
     * Add new callback to this task
     *
     * @param callback the callback be added
     * @return add result
     */
    private boolean addCallback(DecodeCallback callback) {
        // While PENDING or RUNNING, a callback equal to one already registered is accepted without
        // being added twice; in any other state the first loop pass returns false without adding.
        for (DecodeCallback cb : callbacks) {
            if (getState() == Status.PENDING || getState() == Status.RUNNING) {
                if (cb.equals(callback)) {
                    Log.i(TAG, "addCallback: ignore same callback, url = " + request.getUrl());
                    return true;
                }
            } else {
                return false;
            }
        }

        callbacks.add(callback);
        return true;
    }

    /**
     * Add some callbacks to a task
     *
     * @param callbacks the callbacks to be added
     * @return add success or not
     */
    public synchronized boolean addCallbacks(List<DecodeCallback> callbacks) {
        // ok starts true and is ANDed, so one rejected callback makes the result false while the
        // remaining callbacks are still tried and earlier accepted ones stay added.
        boolean ok = true;
        for (DecodeCallback callback : callbacks) {
            ok &= addCallback(callback);
        }
        return ok;
    }

    private synchronized void failWith(Exception exception) {
        // Same order as cancel: FAIL state, removal from the manager, then onFailure with the same
        // exception to each callback.
        state = Status.FAIL;
        taskManager.removeTask(BaseTask.this);
        for (DecodeCallback callback : callbacks) {
            callback.onFailure(getRequest(), exception);
        }
    }

    protected BitmapResource decode(GrowableByteBuffer buffer) {

        // Hook for turning the fetched bytes into a resource; in this class it returns null.
        return null;
    }

    protected void cacheResult(BitmapResource resource) {

    }

    protected void cacheToDisk(GrowableByteBuffer buffer) {}

    /**
     * Returning null, as here, sends run to the network download every time.
     */
    protected GrowableByteBuffer loadFromDisk() {
        return null;
    }

}
