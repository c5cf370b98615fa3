/*
 * Downloads URLs over HTTP for the native engine, with each downloader kept under an integer id in
 * a static registry. The static entry points post their work to the UI thread, where the matching
 * downloader is looked up or created and its task queue is driven. enqueueTask starts a
 * DownloadTask at once while fewer than maxProcessingTasks are running and queues it otherwise;
 * each handler's onFinish then calls runNextTask to start the next one. Response bodies are read
 * into reusable HttpByteBuffer objects drawn from a pool. The filled buffer and its length go to
 * nativeOnFinishWithSize on the GL thread, and the buffer is added back to the pool on the UI
 * thread afterwards.
 */
package org.cocos2dx.lib;

import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Cocos2dxHttpDownloader {
    /**
     * Registry of downloaders by id. The static setters and createDownloadTask fill it lazily, and
     * cancelAllDownloadTask removes entries; all reads and writes happen inside Runnables posted
     * to the UI thread.
     */
    private static final SparseArray<Cocos2dxHttpDownloader> downloaders = new SparseArray();

    /**
     * One queued request. run() issues the GET and registers its handler under taskId, so that
     * onComplete and cancelTask can find it later.
     */
    class DownloadTask implements Runnable {
        int taskId;
        private Cocos2dxHttpDownloader owner;
        private String url;

        public DownloadTask(Cocos2dxHttpDownloader owner, int taskId, String url) {
            this.taskId = taskId;
            this.url = url;
            this.owner = owner;
        }

        /**
         * Reports error code 0, a message and no buffer straight through onSendResponse, so native
         * code hears of the task even though it never passes onComplete. cancelTask also uses this
         * for tasks that are still pending.
         */
        public void reportCreateFailure() {
            String errorMessage = "Can't create DownloadTask for " + this.url;
            this.owner.onSendResponse(this.taskId, 0, errorMessage, null);
        }

        public void run() {
            Log.v("cocos", "DataTaskRunnable  _id    " + this.taskId);
            Cocos2dxHttpDownloader.DownloadResponseHandler handler = new Cocos2dxHttpDownloader.DownloadResponseHandler(this.owner, this.taskId);
            // The URL is first passed through ServerSetting.url. The handler keeps the
            // RequestHandle so that cancelTask and cancelAllRequests can abort the request.
            handler.requestHandle = this.owner.httpClient.get(Cocos2dxHelper.getActivity(), com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(this.url), handler);
            // With no handle there is no request, so the failure is reported and onFinish is
            // called by hand to free the running slot through runNextTask. Otherwise the handler
            // is registered so its result can pass onComplete's lookup.
            if (handler.requestHandle == null) {
                reportCreateFailure();
                Log.v("cocos", "DataTaskRunnable  _id   run err " + this.taskId);
                handler.onFinish();
            } else {
                this.owner.responseHandlers.put(this.taskId, handler);
            }
        }
    }

    /**
     * Receives one task's response. sendResponseMessage checks Content-Type and buffers the body,
     * then handleMessage/handleSuccess or onFailure route the result to onComplete, and onFinish
     * releases the slot exactly once.
     */
    class DownloadResponseHandler extends AsyncHttpResponseHandler {
        /**
         * The single pattern .* matches any value, so the Content-Type check fails only on a
         * missing or repeated header.
         */
        private String[] allowedContentTypes = new String[]{".*"};
        /**
         * Guards onFinish so runNextTask runs only once per handler, even if onFinish is called
         * both by cancelTask and by the library.
         */
        private boolean active = true;
        private Cocos2dxHttpDownloader downloader;
        RequestHandle requestHandle;
        /**
         * Buffer taken from the pool in onStart. It is volatile so that a write in onStart is seen
         * by bufferEntity when that runs on another thread.
         */
        private volatile Cocos2dxHttpDownloader.HttpByteBuffer responseBuffer;
        private int taskId;

        public DownloadResponseHandler(Cocos2dxHttpDownloader downloader, int taskId) {
            this.taskId = taskId;
            this.downloader = downloader;
        }

        // Reads the entity into the pooled response buffer; null when there is no content.
        Cocos2dxHttpDownloader.HttpByteBuffer bufferEntity(HttpEntity entity)
                throws IOException {
            if (entity != null) {
                InputStream instream = entity.getContent();
                if (instream != null) {
                    // A length above Integer.MAX_VALUE can't fit a byte array. An unknown length
                    // (-1) or 0 falls through to a starting capacity of 4096.
                    long lengthOfFile = entity.getContentLength();
                    if (lengthOfFile > Integer.MAX_VALUE) {
                        throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                    }
                    int count;

                    try {
                        // Example: a 10000-byte entity reserves 10000 bytes, while an unknown
                        // length reserves 4096 and the buffer grows later in append.
                        count = (int) (lengthOfFile <= 0L ? 4096L : lengthOfFile);
                        Cocos2dxHttpDownloader.HttpByteBuffer responseBuffer = this.responseBuffer;
                        // Falls back to a pooled or new buffer when onStart has not set one.
                        if (responseBuffer == null)
                            responseBuffer = this.downloader.poll();
                        // clear only resets size, so a reused buffer's old bytes are overwritten
                        // rather than zeroed. capacity(count) may reallocate without copying,
                        // which is harmless here only because size is now 0.
                        responseBuffer.clear();
                        responseBuffer.capacity(count);
                        try {
                            int l = 0;
                            long readBytes = 0;
                            byte[] buffer = new byte[1024 * 4];
                            // Stops at the end of the stream or when the current thread is
                            // interrupted, returning whatever was read so far.
                            while ((l = instream.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                                readBytes += l;
                                responseBuffer.append(buffer, 0, l);

                                // When the length is unknown, the total is passed as 1, so
                                // progress reports give byte counts over 1 rather than a fraction.
                                sendProgressMessage(readBytes, lengthOfFile <= 0 ? 1 : lengthOfFile);
                            }
                        } finally {
                            // Closing the stream and ending the entity run even when read throws.
                            AsyncHttpClient.silentCloseInputStream(instream);
                            AsyncHttpClient.endEntityViaReflection(entity);
                        }

                        return responseBuffer;
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        throw new IOException("File too large to fit into available memory");
                    }
                }
            }
            // No entity or no content stream gives null, which later reaches native code as length
            // 0 and no bytes.
            return null;
        }

        void logMessage(String message) {
            Log.d("Cocos2dxHttpDownloader", message);
        }

        /**
         * Success messages carry the pooled HttpByteBuffer instead of a byte[], so they
         * are handled here. Every other message goes to the base class.
         */
        protected void handleMessage(Message message) {

            try {
                if (message.what == SUCCESS_MESSAGE) {

                    Object[] params = (Object[]) message.obj;
                    // sendSuccessMessage builds the params as status code, headers and buffer.
                    // With fewer than three, the problem is only logged and no result is reported.
                    if ((params != null) && (params.length >= 3)) {

                        handleSuccess(((Integer) params[0]).intValue(), (Header[]) params[1], (Cocos2dxHttpDownloader.HttpByteBuffer) params[2]);

                    } else {
                        AsyncHttpClient.log.e("AsyncHttpRH", "SUCCESS_MESSAGE didn't got enough params");
                    }
                } else {

                    super.handleMessage(message);

                }
            } catch (Throwable t) {
                // Any exception thrown by the callbacks goes to onUserException instead of
                // escaping the handler.
                onUserException(t);
            }
        }

        public void handleSuccess(int statusCode, Header[] headers, Cocos2dxHttpDownloader.HttpByteBuffer buffer) {

            // Status and headers are dropped, and success is reported as error code 0 with the
            // buffer. onComplete forwards it only if the task is still registered.
            this.downloader.onComplete(this.taskId, 0, null, buffer);

        }


        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // A missing Throwable is reported as an empty message, together with error code 1 and
            // no buffer.
            String errorMessage = error != null ? error.toString() : "";
            this.downloader.onComplete(this.taskId, 1, errorMessage, null);


        }

        public void onFinish() {

            // Only the first call clears the buffer reference and starts the next pending task;
            // later calls are logged and ignored.
            if (this.active) {
                this.active = false;
                this.responseBuffer = null;
                logMessage("onFinish(_id" + this.taskId);
                this.downloader.runNextTask();

            } else {
                logMessage("onFinish(_id  >>  fake  " + this.taskId);
            }

        }

        public void onStart() {
            logMessage("onStart(i:" + this.taskId);
            // The downloader's onStart is empty in this class, so this step only logs and then
            // takes a buffer.
            this.downloader.onStart(this.taskId);
            // bufferEntity writes into this buffer when it is taken before the response body is
            // read.
            this.responseBuffer = this.downloader.poll();

        }

        /**
         * Empty because successful bodies arrive through handleSuccess, not as a byte array.
         */
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        public final void sendResponseMessage(HttpResponse response) throws IOException {

            StatusLine statusLine = response.getStatusLine();
            Header[] contentTypeHeaders = response.getHeaders("Content-Type");
            // Exactly one Content-Type header is required. Zero headers or several fail the task
            // before the body is read.
            if (contentTypeHeaders.length != 1)
                sendFailureMessage(statusLine.getStatusCode(), response.getAllHeaders(), null, new HttpResponseException(statusLine.getStatusCode(), "None, or more than one, Content-Type Header found!"));
            else {
                Header contentTypeHeader = contentTypeHeaders[0];
                boolean foundAllowedContentType = false;
                for (String pattern : allowedContentTypes) {
                    try {
                        if (Pattern.matches(pattern, contentTypeHeader.getValue()))
                            foundAllowedContentType = true;
                    } catch (PatternSyntaxException e) {
                        AsyncHttpClient.log.e("BinaryHttpRH", "Given pattern is not valid: " + pattern, e);
                    }
                }
                if (!foundAllowedContentType) {
                    sendFailureMessage(statusLine.getStatusCode(), response.getAllHeaders(), null, new HttpResponseException(statusLine.getStatusCode(), "Content-Type (" + contentTypeHeader.getValue() + ") not allowed!"));
                } else {
                    // If the thread is interrupted before or during reading, neither a success nor
                    // a failure message is sent from here.
                    if (!Thread.currentThread().isInterrupted()) {
                        Cocos2dxHttpDownloader.HttpByteBuffer httpByteBuffer = bufferEntity(response.getEntity());
                        // A status of 300 or above is a failure carrying a copy of the body. Below
                        // 300, the pooled buffer itself is sent as the success result.
                        if (!Thread.currentThread().isInterrupted())
                            if (statusLine.getStatusCode() >= 300)
                                sendFailureMessage(statusLine.getStatusCode(), response.getAllHeaders(), httpByteBuffer != null ? httpByteBuffer.toByteArray() : null, new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase()));
                            else
                                sendSuccessMessage(statusLine.getStatusCode(), response.getAllHeaders(), httpByteBuffer);
                    }

                }
            }
        }


        public final void sendSuccessMessage(int statusCode, Header[] headers, Cocos2dxHttpDownloader.HttpByteBuffer buffer) {
            // Wraps the buffer in an Object[] under SUCCESS_MESSAGE, so handleMessage above can
            // unpack it instead of the base class's byte[] form.
            sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, headers, buffer}));

        }
    }

    /**
     * Growable byte array reused across downloads. size counts the valid bytes and data may be
     * larger, so readers of buffer() must also use length().
     */
    public final class HttpByteBuffer {
        private byte[] data;
        private int size = 0;

        public HttpByteBuffer(int initialCapacity) {
            this.data = new byte[initialCapacity];
        }

        public void append(byte[] bytes, int pos, int length) {
            if (bytes != null) {

                // Rejects a negative offset or length, a sum that overflows int, or a range past
                // the end of the source array. A null source is ignored.
                if ((pos < 0) || (pos > bytes.length) || (length < 0) || (pos + length < 0) || (pos + length > bytes.length)) {
                    throw new IndexOutOfBoundsException("off: " + pos + " len: " + length + " b.length: " + bytes.length);
                }

                if (length != 0) {
                    int newSize = this.size + length;
                    // Example: with size 4096 and capacity 4096, appending 4096 bytes grows the
                    // array to max(8192, 8192) = 8192 and keeps the first 4096 bytes.
                    if (newSize > this.data.length)
                        grow(newSize);
                    System.arraycopy(bytes, pos, this.data, this.size, length);
                    this.size = newSize;

                }
            }
        }

        public byte[] toByteArray() {


            // Copies only the valid bytes, giving an empty array when size is 0.
            byte[] result = new byte[this.size];
            if (this.size > 0)
                System.arraycopy(this.data, 0, result, 0, this.size);
            return result;
        }


        public void clear() {
            this.size = 0;
        }

        public int capacity() {
            return data.length;
        }

        /**
         * Unlike grow, this drops the existing contents. Example: at capacity 4096, a request for
         * 10000 gets a new array of max(8192, 10000) = 10000 with no copy, while a smaller request
         * keeps the old array. Call it only when size is 0.
         */
        public void capacity(int capacity) {
            if (capacity > data.length) {
                byte newbuf[] = new byte[Math.max(data.length << 1, capacity)];

                data = newbuf;
            }
        }

        public byte[] buffer() {

            return data;
        }

        public boolean isEmpty() {
            return size == 0;
        }

        public int length() {
            return size;

        }

        private void grow(int minCapacity) {

            // Doubling keeps appends amortised. Starting from capacity 0, a first append of 4096
            // bytes gives max(0, 4096) = 4096.
            byte[] newData = new byte[Math.max(this.data.length << 1, minCapacity)];
            System.arraycopy(this.data, 0, newData, 0, this.size);
            this.data = newData;
        }
    }

    private int downloaderId;
    /**
     * One client is shared by every task of this downloader, so timeout changes apply to each
     * later request.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Buffers handed back after native code has used them wait here for reuse. It is a concurrent
     * queue, so poll and add need no lock.
     */
    private ConcurrentLinkedQueue<HttpByteBuffer> bufferPool = new ConcurrentLinkedQueue();
    /**
     * Handlers of tasks whose request was issued, keyed by task id. An entry's presence is what
     * lets onComplete report a result.
     */
    private SparseArray<DownloadResponseHandler> responseHandlers = new SparseArray();
    private Queue<DownloadTask> pendingTasks = new LinkedList();
    /**
     * Counts started tasks, up to maxProcessingTasks. enqueueTask raises it; runNextTask lowers it
     * only when no pending task takes the freed slot; clearPendingTasks resets it to 0.
     */
    private int runningTaskCount = 0;
    private int maxProcessingTasks = 1;


    public Cocos2dxHttpDownloader(int id) {
        this.downloaderId = id;
        // The default timeout is 5000 ms. URL encoding is off, so URLs must arrive already
        // encoded.
        this.httpClient.setTimeout(5000);
        this.httpClient.setURLEncodingEnabled(false);
        this.httpClient.setEnableRedirects(true);
    }

    public void onStart(int taskId) {
    }

    public void onComplete(int taskId, int errcode, String errstr, Cocos2dxHttpDownloader.HttpByteBuffer buffer) {
        Log.v("cocos", "onComplete" + taskId);
        // Only tasks that are still registered are reported, so a result arriving after cancelTask
        // or cancelAllRequests removed the handler is dropped.
        if (this.responseHandlers.get(taskId) != null) {
            this.responseHandlers.remove(taskId);
            Log.v("cocos", "onComplete Id " + taskId + " errcode " + errcode + " errstr " + errstr + "  buffer " + buffer);

            onSendResponse(taskId, errcode, errstr, buffer);
        }
    }

    public void onSendResponse(final int taskId, final int errcode, final String errstr, final Cocos2dxHttpDownloader.HttpByteBuffer buffer) {
        Log.v("cocos", "onSendResponse Id " + taskId + " errcode " + errcode + " errstr " + errstr);

        // Without a buffer, native code gets length 0 and null. With one, it gets the whole
        // backing array plus the valid length, and the buffer goes back to the pool only after the
        // native call.
        if (buffer == null) {
            onSendResponse(taskId, errcode, errstr, 0, null, null);
        } else {
            final Cocos2dxHttpDownloader self = this;
            onSendResponse(taskId, errcode, errstr, buffer.length(), buffer.buffer(), new Runnable() {
                public void run() {
                    self.add(buffer);
                }
            });
        }

    }

    public void onSendResponse(final int taskId, final int errcode, final String errstr, final int length, final byte[] bytes, final Runnable onDone) {


        Log.v("cocos", "onSendResponse Id " + taskId + " errcode " + errcode + " errstr " + errstr + "  len " + length + " bytes  " + bytes + " bytesLen " + (bytes == null ? 0 : bytes.length));


        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                // bytes can be longer than len, because it is the buffer's backing array rather
                // than a trimmed copy.
                nativeOnFinishWithSize(downloaderId, taskId, errcode, errstr, length, bytes);
                // return the buffer to the pool once the native side has consumed it
                if (onDone != null) {
                    Cocos2dxHelper.getActivity().runOnUiThread(onDone);
                }
            }
        });

    }


    public Cocos2dxHttpDownloader.HttpByteBuffer poll() {
        // Reuses a pooled buffer or creates one of capacity 0, which capacity() or grow enlarge on
        // first use.
        Cocos2dxHttpDownloader.HttpByteBuffer buffer = bufferPool.poll();
        if (buffer == null) {
            int initialCapacity = 0;
            buffer = new Cocos2dxHttpDownloader.HttpByteBuffer(initialCapacity);
            Log.v("test ", "mByteArrayLinkedQueue  new  size " + initialCapacity);
        } else {
            Log.v("test ", "mByteArrayLinkedQueue  get  queuesize " + bufferPool.size());
        }
        return buffer;
    }

    public void add(Cocos2dxHttpDownloader.HttpByteBuffer httpByteBuffer) {
        bufferPool.add(httpByteBuffer);
        Log.v("test ", "mByteArrayLinkedQueue  add  queuesize " + this.bufferPool.size());

    }

    public void cancelTask(int taskId) {
        Log.v("cocos", "cancelTask" + taskId);
        // A task with no handler is either still pending or already finished. A pending one is
        // reported with the create-failure message and dropped; a finished one is ignored.
        Cocos2dxHttpDownloader.DownloadResponseHandler handler = this.responseHandlers.get(taskId);
        if (handler == null) {


            for (Cocos2dxHttpDownloader.DownloadTask task : this.pendingTasks) {
                if (taskId == task.taskId) {
                    task.reportCreateFailure();
                    // Removing inside the for-each works only because the loop breaks right after.
                    this.pendingTasks.remove(task);
                    break;
                }
            }
            return;

        }


        if (handler.requestHandle != null) {
            // Removing the handler before calling onFinish makes onComplete drop any late result.
            // onFinish then moves the queue on, and its active flag stops a second run if the
            // library calls it too.
            handler.requestHandle.cancel(true);
        }

        this.responseHandlers.remove(taskId);
        handler.onFinish();


    }


    public void cancelAllRequests() {
        // Pending tasks are dropped without being reported and the running count goes back to 0.
        // Running requests are cancelled and forgotten, and their handlers' onFinish is not called
        // here.
        clearPendingTasks();
        for (int i = 0; i < this.responseHandlers.size(); ++i) {
            DownloadResponseHandler handler = responseHandlers.valueAt(i);
            if ((handler != null) && (handler.requestHandle != null)) {
                handler.requestHandle.cancel(true);
            }
        }
        responseHandlers.clear();


    }

    private synchronized void clearPendingTasks() {
        pendingTasks.clear();
        runningTaskCount = 0;

    }

    private synchronized void enqueueTask(DownloadTask task) {
        Log.v("cocos", "enqueueTask    " + maxProcessingTasks + "  _runningTaskCount  " + runningTaskCount);
        // Example with maxProcessingTasks 2: the first two tasks start at once, and a third waits
        // in pendingTasks until some onFinish calls runNextTask.
        if (runningTaskCount < maxProcessingTasks) {
            Cocos2dxHelper.getActivity().runOnUiThread(task);
            ++runningTaskCount;
        } else {
            pendingTasks.add(task);
        }
    }

    private synchronized void runNextTask() {
        // A pending task takes over the finished task's slot, so the count drops only when the
        // queue is empty.
        Cocos2dxHttpDownloader.DownloadTask task = pendingTasks.poll();
        if (task != null) {
            Cocos2dxHelper.getActivity().runOnUiThread(task);
        } else {
            --runningTaskCount;
        }
        Log.v("cocos", "runNextTaskIfExists  _runningTaskCount  " + maxProcessingTasks + "  _runningTaskCount  " + runningTaskCount);

    }

    public void createTask(int taskId, String url) {
        enqueueTask(new Cocos2dxHttpDownloader.DownloadTask(this, taskId, url));
    }

    /**
     * Each static entry point does its work in a Runnable on the UI thread. The lock on
     * downloaders covers only the posting, not the Runnable's body. The timeout is given in
     * seconds and is passed to the client in milliseconds.
     */
    public static void setTimeOut(int downloaderId, int seconds) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    if (downloader == null) {
                        downloader = new Cocos2dxHttpDownloader(downloaderId);
                        Cocos2dxHttpDownloader.downloaders.put(downloaderId, downloader);


                    }

                    downloader.httpClient.setTimeout(seconds * 1000);
                }
            });

            return;

        }
    }

    /**
     * Creates the downloader lazily, the same way setTimeOut does. The value is taken as seconds
     * and passed on in milliseconds.
     */
    public static void setConnectTimeout(int downloaderId, int timeout) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    if (downloader == null) {

                        downloader = new Cocos2dxHttpDownloader(downloaderId);
                        Cocos2dxHttpDownloader.downloaders.put(downloaderId, downloader);

                    }
                    downloader.httpClient.setConnectTimeout(timeout * 1000);

                }
            });

            return;
        }


    }

    public static void setMaxProcessingTasks(int downloaderId, int maxTasks) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    if (downloader == null) {
                        downloader = new Cocos2dxHttpDownloader(downloaderId);
                        Cocos2dxHttpDownloader.downloaders.put(downloaderId, downloader);

                    }

                    // Values below 1 are clamped to 1, so 0 gives 1 and 4 gives 4. Lowering the
                    // limit does not stop tasks that are already running.
                    int tasks = 1;
                    if (maxTasks >= 1)
                        tasks = maxTasks;
                    downloader.maxProcessingTasks = tasks;
                }
            });

        }

    }

    public static void cancelDownloadTask(int downloaderId, int taskId) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    // Unknown downloader ids are ignored here, whereas the setters create a
                    // downloader for them.
                    if (downloader != null)
                        downloader.cancelTask(taskId);
                }
            });

            return;
        }
    }

    public static void cancelAllDownloadTask(int downloaderId) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    if (downloader != null) {
                        // After cancelling, the downloader is removed from the registry, so a
                        // later call with this id creates a fresh one with default settings.
                        downloader.cancelAllRequests();
                        Cocos2dxHttpDownloader.downloaders.delete(downloaderId);
                    }
                }
            });

            return;
        }
    }

    /**
     * If no setter has run yet, this creates the downloader on first use with default timeouts and
     * one task at a time.
     */
    public static void createDownloadTask(int downloaderId, int taskId, String url) {

        synchronized (Cocos2dxHttpDownloader.downloaders) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxHttpDownloader downloader = Cocos2dxHttpDownloader.downloaders.get(downloaderId);
                    if (downloader == null) {
                        downloader = new Cocos2dxHttpDownloader(downloaderId);
                        Cocos2dxHttpDownloader.downloaders.put(downloaderId, downloader);
                    }
                    downloader.createTask(taskId, url);
                }
            });


        }

    }


    /**
     * Implemented in native code. Only nativeOnFinishWithSize is called here, with len giving the
     * number of valid bytes in data.
     */
    public static native void nativeOnFinish(int downloaderId, int taskId, int errCode, String errStr, byte[] data);

    public static native void nativeOnFinishWithSize(int downloaderId, int taskId, int errCode, String errStr, int len, byte[] data);
}
