package com.norlelor.video.lib.share.data.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * A handler class which encapsulates an internal {@link Handler} bound to the main looper.
 * This class provides the ability to explicitly enable and disable the handler so postings
 * from background threads are dropped after the owning object has been released.
 * <br>
 * This class follows the similar behavior to the {@link Handler} with some methods and functionality removed.
 * <br>
 * The general recommendation for use of this class for posting:
 * When posting background threads need to be extremely selective in the objects they use in {@link Runnable},
 * as these objects cannot have references. Instead use either handler obj to pass a member object to the Runnable
 * or {@link #sendMessageDelayed(Message, long)} or similar with a {@link Message} to include up to two integers,
 * and an object.
 * <br>
 * You must always disable the UiHandler with {@link #setEnabled(boolean)} and/or remove its
 * callbacks and messages when the owner is destroyed, or risk a memory leak.
 */
public class UiHandler {
    private static final String LOG_TAG = "UiHandler";
    /**
     * The enabled check and the enqueue happen under this lock. setEnabled(false) therefore cannot
     * slip between them and leave a post queued after the queue is cleared.
     */
    private final Object LOCK = new Object();

    private final Handler mHandler;
    /**
     * Volatile because isEnabled and UiCallback read it without taking LOCK.
     */
    private volatile boolean mEnabled = true;


    public UiHandler() {
        this((Handler.Callback)null);
    }

    /**
     * UiCallback is installed only for a non-null callback. Without one, messages reach a plain
     * Handler whose handleMessage does nothing; runnables still run.
     */
    public UiHandler(Handler.Callback callback) {
        mCallback = callback;
        if (mCallback != null) {
            mHandler = new Handler(Looper.getMainLooper(), new UiCallback());
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Verify the class is currently operating in the main thread
     *
     * @throws IllegalStateException
     * Thrown if not called on the main thread.
     */
    public static void AssertInMainThread() {
        if (!inMainThread()) {
            throw new IllegalStateException("The method must been invoked in main thread.");
        }
    }

    /**
     * Checks that the call is made on the main thread. Off the main thread only a stack
     * trace is printed and execution continues.
     */
    public static void RecommendInMainThread() {
        try {
            AssertInMainThread();
        } catch (IllegalStateException e) {
            // Off the main thread this only prints the stack trace and returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Simple check to see if in UI thread.
     *
     * @return true if in UI thread.
     */
    public static boolean inMainThread() {
        // Compares thread identity, so it answers correctly from any thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * @return handler
     */
    public Handler getHandler() {
        // Posts made directly on this Handler bypass LOCK and the enabled check, and stay
        // unaffected until setEnabled(false) clears the queue.
        return mHandler;
    }

    /**
     * Method that returns whether the handler is enabled.
     *
     * @return {@link #mEnabled}
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Causes the Runnable runnable to be added to the message queue.
     * The runnable will be run on the main thread.
     *
     * @param runnable The Runnable that will be executed.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @return
     * Returns true if the Runnable was handed to the message queue.
     * Returns false if the runnable is null or the handler is disabled.
     */
    public boolean post(Runnable runnable) {
        // Rejected before taking the lock, so a null runnable never reaches the Handler and is not
        // logged.
        if (runnable == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                mHandler.post(runnable);
                return true;
            }
        }

        // Reached only when disabled, since the enabled path returns inside the lock.
        Log.d(LOG_TAG, "UiHandler is disabled in post(). Dropping Runnable");
        return false;
    }

    /**
     * Causes the Runnable runnable to be added to the message queue. With Object token tied to the
     * message.
     * <br>
     * E.g.
     <pre>
     {@code
     void onDestroy(){
         myUiHandler.removeCallbacksAndMessages(token);
     }
     }
     </pre>
     <br>
     This command will remove all runnables and messages with that object token in one command.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param runnable
     * The Runnable that will be executed.
     * @param token
     * The object to allow for addition case removal. (Can be null)
     *
     * @return
     * Returns true if the Runnable was handed to the message queue.
     * Returns false if the runnable is null or the handler is disabled.
     *
     */
    public boolean post(Runnable runnable, Object token) {
        if (runnable == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                // postAtTime at the current uptime queues as soon as post would, but also attaches
                // the token so removeCallbacksAndMessages(token) can find it.
                mHandler.postAtTime(runnable, token, SystemClock.uptimeMillis());
                return true;
            }
        }
        Log.d(LOG_TAG, "UiHandler is disabled in post(). Dropping Runnable");
        return false;
    }

    /**
     * Causes the Runnable runnable to be added to the message queue, to be run
     * after the specified amount of time elapses.
     * The runnable will be run on the main thread.
     *
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis}.</b>
     * Time spent in deep sleep will add an additional delay to execution.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param runnable
     * The Runnable that will be executed.
     * @param delayMillis
     * The delay (in milliseconds) until the Runnable
     * will be executed.
     *
     * @return
     * Returns true if the Runnable was handed to the message queue.
     * Returns false if the runnable is null or the handler is disabled.
     *
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                mHandler.postDelayed(runnable, delayMillis);
                return true;
            }
        }
        Log.d(LOG_TAG, "UiHandler is disabled in post(). Dropping Runnable");
        return false;
    }

    /**
     * Causes the Runnable runnable to be added to the message queue, to be run
     * after the specified amount of time elapses.
     * The runnable will be run on the main thread.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param runnable
     * The Runnable that will be executed.
     * @param token
     * The object to allow for addition case removal. (Can be null)
     * @param delayMillis
     * The delay (in milliseconds) until the Runnable
     * will be executed.
     *
     * @return
     * Returns true if the Runnable was handed to the message queue.
     * Returns false if the runnable is null or the handler is disabled.
     *
     */
    public boolean postDelayed(Runnable runnable, Object token, long delayMillis) {
        if (runnable == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                // Example: a 500 ms delay at uptime 10000 runs at 10500. A negative delay is not
                // clamped here and gives a time already past, so the runnable runs as soon as the
                // queue reaches it.
                mHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
                return true;
            }
        }
        Log.d(LOG_TAG, "UiHandler is disabled in post(). Dropping Runnable");
        return false;
    }

    /**
     * Remove any pending posts of Runnable r that are in the message queue.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param runnable
     * The Runnable that will be removed.
     */
    public void removeCallbacks(Runnable runnable) {
        // Removal takes no lock and works whether or not the handler is enabled.
        mHandler.removeCallbacks(runnable);
    }

    public void removeCallbacks(Runnable runnable, Object token) {
        mHandler.removeCallbacks(runnable, token);
    }

    /**
     * @deprecated This method is equivalent to {@link #removeCallbacksAndMessages(Object)}.
     *
     * @param token
     * The object that will be removed.
     */
    @Deprecated
    public void removeCallbacks(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    /**
     * Remove any pending posts of callbacks with a tied object that are in the message queue.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param token
     * The object that will be removed.
     */
    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    /**
     * Remove any pending messages with the given what value that are in the message queue.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param what
     * The <b>what</b> value of the messages that will be removed.
     */
    public void removeMessages(int what) {
        // A null token matches any obj, so every pending message with this what is removed.
        mHandler.removeMessages(what, null);
    }

    /**
     * Remove any pending messages with the given what value and tied object that are in the message queue.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param what
     * The <b>what</b> value of the messages that will be removed.
     * @param token
     * The associated object.
     */
    public final void removeMessages(int what, Object token) {
        mHandler.removeMessages(what, token);
    }

    /**
     * Sends a Message containing only the what value.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param what
     * The <b>what</b> value of the message.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the handler is disabled.
     */
    public boolean sendEmptyMessage(int what) {
        // A delay of 0 gives the current uptime, so the message goes behind anything already due.
        return sendEmptyMessageDelayed(what, 0);
    }

    /**
     * Sends a Message containing only the what value,
     * to be delivered at a specific time.
     *
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis}.</b>
     * Time spent in deep sleep will add an additional delay to execution.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param what
     * The <b>what</b> value of the message.
     * @param uptimeMillis
     * The absolute time to send the message, in milliseconds since boot.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the handler is disabled.
     */
    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        // Taken from the shared Message pool; ownership passes to the queue only if it is
        // accepted.
        Message message = Message.obtain();
        message.what = what;

        return sendMessageAtTime(message, uptimeMillis);
    }

    /**
     * Sends a Message containing only the what value,
     * to be delivered after the specified amount of time elapses.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param what
     * The <b>what</b> value of the message.
     * @param delayMillis
     * The delay (in milliseconds) until the Message
     * will be delivered.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the handler is disabled.
     */
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;

        return sendMessageDelayed(message, delayMillis);
    }

    /**
     * Pushes a message onto the end of the message queue after all pending messages
     * in the queue.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param msg
     * The message to send.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the message is null or the handler is disabled.
     */
    public boolean sendMessage(Message msg) {
        return sendMessageDelayed(msg, 0);
    }

    /**
     * Enqueue a message at the front of the message queue, to be processed on
     * the next iteration of the message loop. It is delivered to the callback
     * passed to the constructor, on the main thread.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param msg
     * The message to send.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the message is null or the handler is disabled.
     */
    public boolean sendMessageAtFrontOfQueue(Message msg) {
        if (msg == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                mHandler.sendMessageAtFrontOfQueue(msg);
                return true;
            }
            // Unlike post, a dropped message is not logged.
            return false;
        }
    }

    /**
     * Enqueue a message into the message queue after all pending messages
     * before the absolute time (in milliseconds) <var>uptimeMillis</var>.
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis}.</b>
     * Time spent in deep sleep will add an additional delay to execution.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param msg
     * The message to send.
     * @param uptimeMillis
     * The absolute time to send the message, in milliseconds since boot.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the message is null or the handler is disabled.
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (msg == null) return false;
        synchronized (LOCK) {
            if (mEnabled) {
                mHandler.sendMessageAtTime(msg, uptimeMillis);
                return true;
            }
            return false;
        }
    }

    /**
     * Enqueue a message into the message queue after all pending messages
     * before (current time + delayMillis). It is delivered to the callback
     * passed to the constructor, on the main thread.
     *
     * <br><p>
     * UI-thread Handler compliant: Any thread
     *
     * @param msg
     * The message to send.
     * @param delayMillis
     * The delay (in milliseconds) until the Message
     * will be delivered. Negative values are treated as zero.
     *
     * @return
     * Returns true if the message was handed to the message queue.
     * Returns false if the message is null or the handler is disabled.
     */
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        // Example: -50 becomes 0, so the message is due at the current uptime instead of in the
        // past.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return sendMessageAtTime(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Sets whether the handler is enabled. This method should be called on the UI thread.
     * By default UiHandlers are enabled.
     *
     * @param enabled If set to 'false' then remove all callbacks and messages and disable posting.
     */
    public void setEnabled(boolean enabled) {
        // Off the main thread this only warns; the state still changes.
        RecommendInMainThread();

        synchronized (LOCK) {
            mEnabled = enabled;

            /**
             * By removing the callbacks and messages, they cannot be in the passing state.
             * Later posts from other threads are dropped while the handler is disabled.
             */
            if (!mEnabled) {
                // A null token removes every callback and message of this handler. Doing it under
                // LOCK means no post can land between the flag change and the clearing.
                // Re-enabling later does not bring the removed items back.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private class UiCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Runnables do not pass through this callback, so this check gates only messages
            // already dequeued when the handler was disabled. Returning false lets Handler fall
            // back to its own empty handleMessage. mCallback is never null here, because
            // UiCallback is created only when a callback was given.
            return mEnabled && mCallback != null && mCallback.handleMessage(msg);
        }
    }
    /**
     * Final and assigned before mHandler is built, so UiCallback never sees it unset.
     */
    private final Handler.Callback mCallback;
}
