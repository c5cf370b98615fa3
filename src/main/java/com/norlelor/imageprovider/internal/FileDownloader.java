package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.download.model.FileCallbackQueue;
import com.norlelor.download.model.PendingTaskList;
import com.norlelor.download.model.TaskQueue;
import com.norlelor.imageprovider.util.Logger2;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The file downloader over the file cache: a file already on disk is handed back at once; else
 * one task per URL fetches it on a small pool, and every caller asking for that URL meanwhile
 * joins the task. Callbacks run on the main thread.
 */
public class FileDownloader extends FileCache implements IDownloader {

    private static final String TAG = "ImageProvider/FileDownloader";
    private static final int THREAD_COUNT = 2;
    private static final int QUEUE_CAPACITY = 64;
    private static final FileDownloader INSTANCE = new FileDownloader();

    private final TaskQueue taskQueue = new TaskQueue(QUEUE_CAPACITY);
    private final PendingTaskList pendingTasks = new PendingTaskList();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 30, TimeUnit.SECONDS,
            taskQueue.getQueue());
    private final Map<String, FileCallbackQueue> waiting = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int gifLimitSize;

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    @Override
    public void initialize(Context context, String cachePath) {
        init(context);
    }

    @Override
    public void setGifLimitSize(int limitSize) {
        gifLimitSize = limitSize;
    }

    @Override
    public void setEnableDebugLog(boolean enable) {
        Logger2.debugEnabled = enable;
    }

    @Override
    public void loadFile(FileRequest request, IFileCallback callback) {
        FileCallbackQueue callbacks = new FileCallbackQueue();
        callbacks.addFileCallback(request, callback);
        load(request, callbacks);
    }

    @Override
    public void loadGif(FileRequest request, IGifCallback callback) {
        if (request.getLimitSize() <= 0) {
            request.setLimitSize(gifLimitSize);
        }
        FileCallbackQueue callbacks = new FileCallbackQueue();
        callbacks.addGifCallback(request, callback);
        load(request, callbacks);
    }

    /**
     * A request whose URL a task fetches already joins that task's callbacks.
     */
    private void load(FileRequest request, FileCallbackQueue callbacks) {
        if (TextUtils.isEmpty(request.getUrl())) {
            deliver(callbacks, null, new IllegalArgumentException("request is invalid"));
            return;
        }
        String cached = getFilePath(request);
        if (cached != null && new File(cached).isFile()) {
            deliver(callbacks, cached, null);
            return;
        }
        synchronized (waiting) {
            FileCallbackQueue running = waiting.get(request.getUrl());
            if (running != null) {
                running.addAll(callbacks);
                return;
            }
            waiting.put(request.getUrl(), callbacks);
        }
        FileRequestTask task = new FileRequestTask(request, this);
        pendingTasks.addTask(task);
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            onTaskDone(task, null, e);
        }
    }

    /**
     * Called by the task once its file is written (path) or has failed (error).
     */
    void onTaskDone(FileRequestTask task, String path, Exception error) {
        pendingTasks.removeTask(task);
        FileCallbackQueue callbacks;
        synchronized (waiting) {
            callbacks = waiting.remove(task.request.getUrl());
        }
        if (callbacks != null) {
            deliver(callbacks, path, error);
        }
    }

    String save(FileRequest request, BufferedInputStream in) {
        return writeStream(request, in);
    }

    private void deliver(final FileCallbackQueue callbacks, final String path, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    callbacks.deliverResult(path);
                } else {
                    callbacks.deliverError(error != null ? error : new IllegalStateException("download failed"));
                }
            }
        });
    }
}
