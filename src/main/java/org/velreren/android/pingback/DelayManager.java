/*
 * Keeps a list of future send times for delayed pingbacks. It arms a single MSG_TIME_UP message on
 * its own background HandlerThread for the earliest time that matters. add merges a time that
 * falls within MIN_INTERVAL of the head or tail into that entry instead of queuing it separately,
 * so bursts collapse into one alarm. When the message fires, the handler calls
 * handlePingbackScheduled only if the default manager is a PingbackManagerInternal and the network
 * is available. stripAndReset, reached through findMaxToDelete, drops queued times up to a given
 * time and re-arms for the next later one.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;

class DelayManager {

    private static final String TAG = "PingbackManager.DelayManager";

    private static final long MIN_INTERVAL = 5 * 1000L;
    private static final int MSG_TIME_UP = 1;

    private Handler mHandler;

    /**
     * Wall-clock times in milliseconds, kept ascending by addFirst and sort, and accessed under
     * this object's monitor in add and stripAndReset.
     */
    private LinkedList<Long> mTargetTimeList = new LinkedList<>();

    DelayManager() {
        HandlerThread sHandlerThread = new HandlerThread("pb-delay-handler", Process
                .THREAD_PRIORITY_BACKGROUND);
        sHandlerThread.start();
        mHandler = new DelayHandler(sHandlerThread.getLooper());
    }

    void cancelAll() {
        cancel();
    }

    private void scheduleNextDeliverAt(long targetTime) {
        // sendMessageAtTime expects uptime, so the wall-clock gap is added to the current uptime.
        // For example, a target 3000 ms ahead fires at uptime + 3000, and a past target fires at
        // once.
        long remain = targetTime - System.currentTimeMillis();

        if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v(TAG, "Schedule next alarm: ", targetTime, "(", remain, ")");
        }

        // The target time rides along as msg.obj, so the handler knows which batch is due.
        mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_TIME_UP, targetTime),
                SystemClock.uptimeMillis() + remain);
    }

    private void cancel() {
        if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v(TAG, "Removing previous messages...");
        }
        // Removes every pending MSG_TIME_UP, so at most one alarm is outstanding after a
        // reschedule.
        mHandler.removeMessages(MSG_TIME_UP);
    }

    // Target times closer than MIN_INTERVAL to the head or tail replace it instead of being added.
    public synchronized void add(long targetTime) {
        // Stays -1 whenever the head is unchanged, which leaves the alarm decision to trimToNow.
        long targetSendTime;

        if (mTargetTimeList.isEmpty()) {
            mTargetTimeList.addFirst(targetTime);
            targetSendTime = targetTime;
        } else {
            long head = mTargetTimeList.getFirst();
            long headMinResetTime = head - MIN_INTERVAL;
            long headMaxResetTime = head + MIN_INTERVAL;

            // With head 100000, a target of 90000 becomes the new head and is armed. A target of
            // 103000 replaces the head and is armed instead. A target of 98000 falls through to
            // the final else branch and is dropped.
            if (targetTime < headMinResetTime) {
                mTargetTimeList.addFirst(targetTime);
                targetSendTime = targetTime;
            } else if (targetTime > head) {
                if (targetTime <= headMaxResetTime) {
                    mTargetTimeList.removeFirst();
                    mTargetTimeList.addFirst(targetTime);
                    targetSendTime = targetTime;
                } else {
                    // With only a head present, a far-later time is appended behind it without
                    // re-arming.
                    if (mTargetTimeList.size() == 1) {
                        mTargetTimeList.addLast(targetTime);
                        targetSendTime = -1;
                    } else {
                        long tail = mTargetTimeList.getLast();
                        long tailMinResetTime = tail - MIN_INTERVAL;

                        // A time more than MIN_INTERVAL before the tail is inserted and the list
                        // is re-sorted.
                        if (targetTime < tailMinResetTime) {
                            mTargetTimeList.addLast(targetTime);
                            Collections.sort(mTargetTimeList);
                            targetSendTime = -1;
                        } else if (targetTime > tail) {
                            long tailMaxResetTime = tail + MIN_INTERVAL;
                            if (targetTime <= tailMaxResetTime) {
                                mTargetTimeList.removeLast();
                                mTargetTimeList.addLast(targetTime);
                                targetSendTime = -1;
                            } else {
                                mTargetTimeList.addLast(targetTime);
                                Collections.sort(mTargetTimeList);
                                targetSendTime = -1;
                            }
                        } else {
                            // A time in the MIN_INTERVAL window just before the tail, or equal to
                            // it, is not added.
                            targetSendTime = -1;
                        }
                    }
                }
            } else {
                targetSendTime = -1;
            }
        }

        // A positive value means the head changed and the alarm must move to it.
        if (targetSendTime > 0) {
            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v(TAG, "New targetTime added.");
            }

            cancel();
            scheduleNextDeliverAt(targetSendTime);
        } else {

            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v(TAG, "No need to update alarm.");
            }

            // Otherwise, past-due heads are discarded and the alarm is re-armed for the first
            // future head, if any.
            long nextMin = trimToNow();
            if (nextMin > 0) {
                cancel();
                scheduleNextDeliverAt(nextMin);
            }
        }


        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(mTargetTimeList));
        }
    }

    private long trimToNow() {
        // The 500 ms slack counts heads due within half a second as already past.
        long now = System.currentTimeMillis() + 500L;
        long next = 0L;

        while (!mTargetTimeList.isEmpty()) {
            long head = mTargetTimeList.getFirst();
            if (head > now) {
                next = head;
                break;

            }

            mTargetTimeList.removeFirst();
            if (mTargetTimeList.isEmpty()) {
                // When every entry was past due, the alarm is set 2 s out so those pingbacks still
                // get sent. An initially empty list returns 0, which arms no alarm.
                next = now + 2 * 1000L;
                break;
            }
        }

        return next;
    }

    /**
     * Takes the largest send target among delayed pingbacks only. A result of 0, meaning none were
     * delayed, leaves the alarm untouched.
     */
    void findMaxToDelete(@NonNull List<Pingback> pendingPingbasks) {
        long targetTime = 0L;
        for (Pingback pingback : pendingPingbasks) {
            if (pingback.isDelay() && pingback.getSendTargetTimeMillis() > targetTime) {
                targetTime = pingback.getSendTargetTimeMillis();
            }
        }

        if (targetTime > 0) {
            PingbackLog.v(TAG, "Update alarm to match the max targetTime: ", targetTime);
            stripAndReset(targetTime);
        }
    }

    synchronized void stripAndReset(long targetTime) {
        // Cancelling first means an empty list ends up with no alarm at all.
        cancel();
        if (mTargetTimeList.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        // A target in the past is clamped to now, so only already-due times are stripped.
        if (targetTime < now) {
            targetTime = now;
        }

        Iterator<Long> iterator = mTargetTimeList.iterator();
        while (iterator.hasNext()) {
            long next = iterator.next();
            // Only the first later time is armed; the rest stay queued for later add or trim
            // calls.
            if (next > targetTime) {
                scheduleNextDeliverAt(next);
                break;
            }

            iterator.remove();
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Current queued timestamp: ", String.valueOf(mTargetTimeList));
        }
    }

    @NonNull
    public Handler getHandler() {
        return mHandler;
    }

    private static final class DelayHandler extends Handler {

        private DelayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIME_UP) {
                Long targetSendTime = (Long) msg.obj;
                // A message without a time is treated as due now.
                if (targetSendTime == null) {
                    targetSendTime = System.currentTimeMillis();
                }

                IPingbackManager pm = PingbackManager.getDefault();
                // If these checks fail, the message is dropped and nothing is rescheduled here.
                if (pm instanceof PingbackManagerInternal) {
                    Context context = PingbackContextHolder.getContext();
                    if (PingbackNetworkUtils.isNetAvailable(context)) {
                        ((PingbackManagerInternal) pm).handlePingbackScheduled(targetSendTime);
                    }
                }
            }

        }
    }

}
