/*
 * Sends pingbacks in batches on the pingback executor and reacts to each send result by deleting,
 * retrying or discarding the pingbacks. schedule posts a task that picks a batch with
 * getPendingPingbacks according to the from code. handlePendingResult then marks or removes the
 * stored rows of that batch. The batch is sent with mCallback, or, if it is empty, the single
 * pingback is stored and a delay is set by storePingbackForScheduling. Send results come back
 * through mCallback into handleSuccess or handleError, which update the data source and the
 * DelayManager timers. One shared instance takes its data source, monitor and delay manager from
 * SharedEnv.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.executor.PingbackRunnable;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.sender.SenderCallback;

final class InternalScheduler {
    private static final String TAG = "PingbackManager.InternalScheduler";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile InternalScheduler sInstance;

    private PingbackDataSource mPingbackDataSource;
    private DelayManager mDelayManager;
    /**
     * Set by the first doCleaning call, so the stale-row purge runs at most once per instance.
     */
    private boolean mCleanerExecuted = false;
    private PingbackMonitor mPingbackMonitor;
    /**
     * Passed to every sendPingbacks call here, so both successful and failed batches come back to
     * this scheduler.
     */
    private SenderCallback mCallback = new SenderCallback() {
        @Override
        public void onSuccess(List<Pingback> pingbackList) {
            handleSuccess(pingbackList);
        }

        @Override
        public void onFailure(List<Pingback> pingbackList, Exception e) {
            handleError(pingbackList, e);
        }
    };

    private SharedEnv mSharedEnv;

    /**
     * A data source already in SharedEnv is reused. Only when there is none is a
     * PingbackRepository created and registered with both the executor util and SharedEnv, so they
     * share one store. The monitor and delay manager are taken as they are; the delay manager is
     * null-checked on each use and the monitor is not.
     */
    private InternalScheduler(Context context) {
        mSharedEnv = SharedEnv.getInstance();
        PingbackDataSource dataSource = mSharedEnv.getPingbackDataSource();
        if (null == dataSource) {
            dataSource = new PingbackRepository(context);
            PingbackExecutorUtil.setDataSource(dataSource);

            mSharedEnv.setPingbackDataSource(dataSource);
        }
        mPingbackDataSource = dataSource;
        mPingbackMonitor = mSharedEnv.getPingbackMonitor();
        mDelayManager = mSharedEnv.getDelayManager();
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static InternalScheduler getInstance(Context context) {
        if (null == sInstance) {
            synchronized (InternalScheduler.class) {
                if (null == sInstance) {
                    sInstance = new InternalScheduler(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * With from 1, getPendingPingbacks loads every stored pingback up to the DB load limit. If
     * none are found, storePingbackForScheduling only logs.
     */
    void scheduleForClientStart() {
        schedule(1, null, System.currentTimeMillis());
    }

    @NonNull
    SharedEnv getEnv() {
        return mSharedEnv;
    }

    // 定时执行时调用
    void handlePingbackScheduled(long targetTime) {
        // A target time of zero or less means now.
        final long finalTargetTime = targetTime <= 0
                ? System.currentTimeMillis()
                : targetTime;
        PingbackExecutorUtil.post(new Runnable() {
            @Override
            public void run() {
                // The count runs on the executor thread. If stored policy-0 pingbacks exist they
                // go through schedule with from 0; otherwise the delay manager is stripped and
                // reset at the target time.
                if (null != mPingbackDataSource && mPingbackDataSource.getPingbackCount(0) > 0) {
                    schedule(0, null, finalTargetTime);
                    PingbackLog.v(TAG, "handlePingbackScheduled, has task, from ", finalTargetTime);
                } else {
                    if (null != mDelayManager) {
                        mDelayManager.stripAndReset(finalTargetTime); // 计算新闹钟
                    }
                    PingbackLog.v(TAG, "reset alarm handlePingbackScheduled, not fit duration from ", finalTargetTime);
                }
            }
        });
    }

    void schedule(final int from, @Nullable final Pingback pingback, final long targetTime) {
        // Posted with high priority only when the pingback itself is high priority. A null
        // pingback always goes at normal priority.
        PingbackExecutorUtil.post(new PingbackRunnable(pingback) {
            @Override
            public void run() {
                mPingbackMonitor.onHandlePingback(pingback, from);
                // The batch is chosen before the guarantee save below, so the save does not change
                // which stored rows are picked up.
                List<Pingback> pendingPingbacks = preparePingbacks(from, pingback, targetTime);
                // A guarantee pingback gets a stored row, which handleSuccess deletes and
                // handleError updates. The id is taken only when the save returns something other
                // than -1.
                if (pingback != null && pingback.isGuarantee()) {
                    long id = mPingbackDataSource.saveOrUpdateOne(pingback);
                    if (id != -1) {
                        pingback.setId(id);
                    }
                }

                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.v(TAG, "Pingbacks ready to send: ", pendingPingbacks.size(), " ", pendingPingbacks);
                }

                // An empty batch hands the original pingback, which may be null, to
                // storePingbackForScheduling.
                if (!pendingPingbacks.isEmpty()) {
                    PingbackExecutorUtil.sendPingbacks(pendingPingbacks, mCallback);
                } else {
                    // no pending pingbacks, using original pingback
                    storePingbackForScheduling(from, pingback, targetTime);
                }
            }
        }, pingback != null && pingback.isHighPriority());

    }

    @NonNull
    private List<Pingback> preparePingbacks(int from, Pingback pingback, long targetTime) {
        return getPendingPingbacks(from, pingback, targetTime);
    }

    /**
     * Case 0 resets the timers, case 1 only logs, and cases 3 and 4 store the pingback. Any other
     * code does nothing.
     */
    private void storePingbackForScheduling(int from, Pingback pingback, long targetTime) {
        switch (from) {
            case 0:
                PingbackLog.v(TAG, "DELAY_TIME_UP query nothing by time: ", targetTime, " and resetAlarm");

                if (null != mDelayManager) {
                    mDelayManager.stripAndReset(targetTime);
                }
                break;
            case 1:
                PingbackLog.v(TAG, "CLIENT_START query nothing by time:", targetTime);
                break;
            // 存进去, 然后调度
            case 3:
            case 4:
                if (null != pingback) {
                    // Policy 0 gets its send target time recomputed before saving, so the time
                    // given to the delay manager matches the stored row.
                    int policy = pingback.getTimingPolicy();
                    if (policy == 0) {
                        pingback.updateSendTargetTime();
                    }
                    long id = mPingbackDataSource.saveOrUpdateOne(pingback);
                    // A save result of zero or less counts as failure here, while schedule checks
                    // only for -1. On failure the delay is cleared and the pingback is sent at
                    // once.
                    if (id <= 0) {
                        // save error, resend
                        pingback.setDelayTimeMillis(0);
                        PingbackExecutorUtil.sendPingbacks(Collections.singletonList(pingback), mCallback);
                        return;
                    } else if (policy == 0) {
                        if (null != mDelayManager) {
                            mDelayManager.add(pingback.getSendTargetTimeMillis());
                        }
                        pingback.recycle();
                    } else if (policy == 2) {
                        // After a successful save, only policies 0 and 2 are recycled; any other
                        // policy keeps its in-memory object.
                        pingback.recycle();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The monitor is told about every result, even a null or empty list.
     */
    private void handleSuccess(List<Pingback> pingbacks) {
        mPingbackMonitor.onSuccess(pingbacks);

        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        // 先删处理记录, 再批量删除
        if (null != mDelayManager) {
            // Runs before the rows are deleted, as the comment above requires.
            mDelayManager.findMaxToDelete(pingbacks);
        }
        PingbackLog.v(TAG, "===== Success: ", pingbacks.size(), " pingbacks sent.");
        for (Pingback pingback : pingbacks) {
            if (pingback.isGuarantee()) {
                mPingbackDataSource.deleteOne(pingback);
            }
            // Every pingback in the list is recycled, so no caller may use the list items
            // afterwards.
            pingback.recycle();
        }
        doCleaning();
    }

    /**
     * A failed batch is filtered in order: too old, then not retryable, then out of retries. Each
     * dropped pingback is reported with discard code 5000, 1000 or 1001. Example: two retryable
     * pingbacks with targets 100 and 250 that move to 400 and 300 give maxDelay 250 and newDelay
     * 400. That leads to stripAndReset(250) and add(400).
     */
    private void handleError(List<Pingback> pingbacks, Exception e) {
        mPingbackMonitor.onFailure(pingbacks);

        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        long maxDelay = 0; // 记录本次错误后最大的等待时长
        long newDelay = 0; // 本次新的等待时长
        List<Pingback> delayPingbacks = new ArrayList<>();

        // Pingbacks created before this cutoff are dropped. A createAt of zero or less is never
        // dropped for age.
        long birthTimeOfOldest = System.currentTimeMillis() - PingbackConfig.getPingbackMaximumLifetime();

        for (Pingback pingback : pingbacks) {
            long createAt = pingback.getCreateAt();
            if (createAt > 0
                    && createAt < birthTimeOfOldest) {
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.v(TAG, "This Pingback is old enough, dropping.", pingback);
                }
                if (pingback.isGuarantee()) {
                    mPingbackDataSource.deleteOne(pingback);
                }
                mPingbackMonitor.onDiscard(pingback, 5000);
                continue;
            }

            // Recorded before the retry checks, so the timer of a pingback that is discarded below
            // is still stripped.
            if (pingback.getSendTargetTimeMillis() > maxDelay) {
                maxDelay = pingback.getSendTargetTimeMillis();
            }

            if (!pingback.isRetryPingback()) {
                mPingbackMonitor.onDiscard(pingback, 1000);
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.d(TAG, "Drop pingback due to request failure. ", pingback,
                            ", ", (e != null ? e.getMessage() : ""));
                }
                continue;
            }

            if (!pingback.handleRetry()) {
                mPingbackMonitor.onDiscard(pingback, 1001);
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.d(TAG, "Drop pingback after retry ", pingback,
                            ", ", (e != null ? e.getMessage() : ""));
                }
                continue;
            }

            mPingbackMonitor.onRetry(pingback, pingback.getRetryCount());

            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v(TAG, "Scheduling retry No.", pingback.getRetryCount(), " ", pingback);
            }
            if (pingback.isGuarantee()) {
                // State 0 means handlePendingResult will not call updateRetryTimes again when the
                // row is reloaded; handleRetry has already counted this attempt.
                pingback.setState(0);
                mPingbackDataSource.saveOrUpdateOne(pingback);
            }

            delayPingbacks.add(pingback); // in memory
            //next retry target time
            long updatedTargetTime = pingback.updateSendTargetTime();
            if (updatedTargetTime > newDelay) { // find the max
                newDelay = updatedTargetTime;
            }
        }

        if (null != mDelayManager) {
            if (maxDelay > 0) {
                mDelayManager.stripAndReset(maxDelay);
            }
            if (newDelay > 0) { // 重新设定延时
                mDelayManager.add(newDelay);
            }
        }

        if (!delayPingbacks.isEmpty()) {
            // Retries are saved in one batch through the executor util, after the timers are set.
            PingbackExecutorUtil.savePingbacks(delayPingbacks, mPingbackDataSource);
        }

        doCleaning();
    }

    /**
     * The cutoff is taken when this is first called, not when the purge runs on the misc executor.
     */
    private void doCleaning() {
        if (!mCleanerExecuted) {
            mCleanerExecuted = true;
            final long maxCreateAt = System.currentTimeMillis() - PingbackConfig.getPingbackMaximumLifetime();

            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    mPingbackDataSource.cleanStaled(maxCreateAt);
                }
            });
        }
    }

    /**
     * Always returns a list, empty when nothing qualifies. A list from the data source must allow
     * add and removeAll, because case 3 and handlePendingResult change it.
     */
    @NonNull
    private List<Pingback> getPendingPingbacks(int from, Pingback pingback, long targetTime) {
        List<Pingback> ret = null;
        switch (from) {
            // The extra 60000 ms pulls in everything due within a minute. For example, target
            // 1,000,000 loads rows due up to 1,060,000.
            case 0:
                // query by delayTime
                long queryTime = targetTime <= 0
                        ? System.currentTimeMillis() : targetTime;
                // Ignore delayTime which less than 1min.
                ret = mPingbackDataSource.getDelayPending(queryTime + 60000L);
                break;
            case 1:
                // query all
                int initCount = mPingbackDataSource.getAllCount();
                if (initCount > 0) {
                    // The stored total is recorded for QoS only when it is positive.
                    QosMonitor.getInstance().saveInitCount(initCount);
                }
                ret = mPingbackDataSource.getAllForStart(System.currentTimeMillis(), PingbackConfig.getMaxDbLoadLimitation());
                break;
            case 3:
                // query by policy
                if (null == pingback || TextUtils.isEmpty(pingback.getUrl())) {
                    PingbackLog.d(TAG, "Pingback with empty url: ", pingback);
                    break;
                }

                int timingPolicy = pingback.getTimingPolicy();
                // Example: a DB load limit of 50 gives limit 49, leaving room for the new
                // pingback.
                int limit = PingbackConfig.getMaxDbLoadLimitation() - 1;// pingback has size of 1, so minus
                boolean addNewToResult = false;
                switch (timingPolicy) {
                    // Policy 1 is always sent at once, together with whatever is pending.
                    case 1:
                        ret = mPingbackDataSource.getPending(timingPolicy, limit, System.currentTimeMillis());
                        addNewToResult = true;
                        break;
                    // Policy 0 is flushed only once the stored policy-0 count reaches limit. It
                    // then takes rows due up to this pingback's own delay from now.
                    case 0:
                        if (mPingbackDataSource.getPingbackCount(timingPolicy) >= limit) {
                            long targetTimeByDelay = pingback.getDelayTimeMillis() + System.currentTimeMillis();
                            ret = mPingbackDataSource.getDelayPending(targetTimeByDelay);
                            addNewToResult = true;
                        }
                        break;
                    case 2:
                        // Example: a maximum of 10 gives 9, so 9 stored rows plus the new one make
                        // a batch of 10.
                        int limitForAccumulate = PingbackConfig.getMaxAccumulateCount() - 1;
                        if (mPingbackDataSource.getPingbackCount(timingPolicy) >= limitForAccumulate) {
                            ret = mPingbackDataSource.getPending(timingPolicy, limitForAccumulate);
                            addNewToResult = true;
                        }
                        break;
                    default:
                        break;
                }
                // The new pingback goes last, after the stored ones.
                if (addNewToResult) {
                    if (null == ret) {
                        ret = new LinkedList<>();
                    }
                    ret.add(pingback);
                }
                break;
            default:
                break;
        }

        return ret != null ? handlePendingResult(ret) :
                Collections.<Pingback>emptyList();
    }

    /**
     * Changes and returns the same list. A guarantee row found already in state 1 was sent before
     * without a result, so its retry count is raised. A row whose state update fails is taken out
     * of the batch.
     */
    private List<Pingback> handlePendingResult(@NonNull List<Pingback> pendingPingbacks) {
        List<Pingback> toDeletes = new ArrayList<>();
        List<Pingback> updateFailed = new ArrayList<>();
        for (Pingback pingback : pendingPingbacks) {
            if (pingback.isGuarantee()) {
                if (pingback.getState() == 1) {
                    pingback.updateRetryTimes();
                }
                pingback.setState(1);
                if (mPingbackDataSource.saveOrUpdateOne(pingback) <= 0) {
                    // update failed, should not be sent
                    updateFailed.add(pingback);
                }
            } else {
                // Non-guarantee rows loaded from the DB are deleted before sending, so a failed
                // send does not leave them behind.
                if (pingback.isFromDb()) {
                    // temp pingbacks loaded from db are removed from it before sending
                    toDeletes.add(pingback);
                }
            }
        }

        if (!toDeletes.isEmpty()) {
            // If fewer rows are deleted than asked for, all of them stay out of the batch, not
            // just those that were not deleted.
            if (mPingbackDataSource.deleteAll(toDeletes) != toDeletes.size()) {
                pendingPingbacks.removeAll(toDeletes);
            }
        }

        if (!updateFailed.isEmpty()) {
            pendingPingbacks.removeAll(updateFailed);
        }

        return pendingPingbacks;
    }

    /**
     * Only the delay manager timers are cancelled; stored rows stay.
     */
    void cancel() {
        if (null != mDelayManager) {
            mDelayManager.cancelAll();
        }
    }
}
