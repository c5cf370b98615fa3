/*
 * Singleton that decides which stored pingbacks are sent and when. Every trigger enters through
 * dispatch (client start, a scheduled alarm, or a new pingback) and runs on PingbackExecutor.
 * queryPingbacks picks a batch from the PingbackDataSource by trigger and timing policy, and
 * filterPingbacks marks or prunes it. PingbackExecutor.send then reports through sendCallback to
 * handleSendSuccess or handleSendFailure, which delete, retry or drop entries and move the alarm.
 * When no batch forms, handleEmptyQuery stores the new pingback or resets the alarm. The data
 * source, send listener and alarm come from the shared PingbackComponents; the alarm may be null
 * and is checked at each use.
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

import org.velreren.android.pingback.internal.PingbackSendListener;
import org.velreren.android.pingback.internal.ScheduleConfig;
import org.velreren.android.pingback.internal.db.DefaultPingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.executor.PingbackExecutor;
import org.velreren.android.pingback.internal.executor.PingbackTask;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.send.SendCallback;
import org.velreren.android.pingback.internal.stats.PingbackStats;

/**
 * Pingback调度类，关注发送队列
 */
final class PingbackScheduler {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built scheduler.
     */
    private static volatile PingbackScheduler instance;

    private PingbackDataSource db;

    private PingbackSendListener sender;

    private PingbackAlarm alarm;


    /**
     * Reuses the data source held by PingbackComponents. Only when none is set is a
     * DefaultPingbackDataSource built and handed to both PingbackExecutor and the components, so
     * the executor and this scheduler share one store.
     */
    private PingbackScheduler(Context context) {
        PingbackDataSource db = storage.getDataSource();
        if (db == null) {
            db = new DefaultPingbackDataSource(context);
            PingbackExecutor.setDataSource(db);
            storage.setDataSource(db);
        }
        this.db = db;
        this.sender = storage.getSendListener();
        this.alarm = storage.getAlarm();
    }

    /**
     * Deletes rows older than the expire time from ScheduleConfig, at most once per scheduler
     * because scheduled is never cleared. The cut-off is taken on the calling thread before the
     * delete is queued as a db task.
     */
    private void cleanOldPingbacks() {

        if (scheduled) return;

        scheduled = true;
        // 清理旧的数据
        final long cutoff = System.currentTimeMillis() - ScheduleConfig.getExpireTimeMillis();
        PingbackExecutor.executeDbTask(new Runnable() {
            @Override
            public void run() {
                db.deleteBefore(cutoff);
            }
        });

    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static PingbackScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (PingbackScheduler.class) {
                if (instance == null) {
                    instance = new PingbackScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the batch for one trigger. A trigger with no case here, such as 4, leaves results
     * null and yields an empty list. Any non-null result passes through filterPingbacks, which may
     * shrink it in place.
     */
    @NonNull
    private List<Pingback> queryPingbacks(int trigger, Pingback newPingback, long extra) {
        List<Pingback> results = null;
        switch (trigger) {
            case 0:
                // 定时触发
                if (extra <= 0) {
                    extra = System.currentTimeMillis();
                }
                results = db.queryBefore(extra + 60000L);
                break;
            case 1:
                // 客户端启动
                int cachedPingbackSize = db.count();
                if (cachedPingbackSize > 0) {
                    PingbackStats
                            .getInstance().reportCachedCount(cachedPingbackSize);
                }
                results = db.queryBeforeWithLimit(System.currentTimeMillis(),
                        ScheduleConfig.getMaxCount());
                break;
            // A null pingback, or one without a URL, is only logged here; the empty result then
            // sends the call on to handleEmptyQuery.
            case 3:
                // 新的Pingback
                if (newPingback != null && !TextUtils.isEmpty(newPingback.getUrl())) {
                    boolean needUse = false;

                    int timingPolicy = newPingback.getTimingPolicy();
                    // The new pingback fills the last slot, hence one less than the maximum. With
                    // getMaxCount at 10, nine stored policy-0 rows make the new one trigger a
                    // query; with eight, nothing is queried and the new one goes to
                    // handleEmptyQuery.
                    int defaultCount = ScheduleConfig.getMaxCount() - 1;
                    switch (timingPolicy) {
                        case 0:
                            if (db.countByPolicy(timingPolicy) >= defaultCount) {
                                // The cut-off passed to queryBefore is now plus the new pingback's
                                // own delay.
                                long intervalThreshold = newPingback.getDelayTimeMillis() +
                                        System.currentTimeMillis();
                                results = db.queryBefore(intervalThreshold);
                                needUse = true;
                            }
                            break;
                        case 1:
                            // This policy always forms a batch: up to defaultCount stored rows of
                            // the same policy up to now, plus the new one.
                            needUse = true;
                            results = db.queryByPolicyAndTime(timingPolicy, defaultCount, System.currentTimeMillis());
                            break;
                        case 2:
                            // Same counting rule, but measured against getBatchCount and taking
                            // only rows of this policy.
                            int newDefaultCount = ScheduleConfig.getBatchCount() - 1;
                            if (db.countByPolicy(timingPolicy) >= newDefaultCount) {
                                needUse = true;
                                results = db.queryByPolicy(timingPolicy, newDefaultCount);
                            }
                            break;
                    }
                    // A null query result is replaced by an empty LinkedList so the new pingback
                    // can still be appended, always last.
                    if (needUse) {
                        if (results == null) {
                            results = new LinkedList<>();
                        }
                        results.add(newPingback);
                    }
                } else {
                    PingbackLog.error(
                            "PingbackManager.InternalScheduler", "Pingback with empty url: ",
                            newPingback);
                }
                break;

        }
        if (results != null) {
            filterPingbacks(results);
            return results;
        } else {
            return Collections.emptyList();
        }

    }


    /**
     * The listener is told of every failure, even a null or empty list, before the early return.
     * Each pingback is then dropped as too old, scheduled for retry or dropped outright, and the
     * alarm is moved to match.
     */
    private void handleSendFailure(List<Pingback> pingbackList, Exception e) {

        sender.onFailure(pingbackList);

        if (pingbackList == null || pingbackList.isEmpty()) return;

        // 先分离成不能重试的和要重试的
        List<Pingback> needRetryList = new ArrayList<>();

        // alarmTime collects the latest send target time of pingbacks that were not too old, read
        // before any retry changes it. retryAlarmTime collects the latest target time set by
        // updateSendTargetTime for retried ones. Either stays 0 when nothing fed it, and a 0 skips
        // its alarm call below.
        long alarmTime = 0;
        long intervalResetTime = System.currentTimeMillis()
                - ScheduleConfig.getExpireTimeMillis();
        long retryAlarmTime = 0;

        for (Pingback pingback : pingbackList) {

            long createAt = pingback.getCreateAt();

            // A createAt of 0 or less never counts as old. With now at 1,000,000 and an expire
            // time of 100,000 the cut-off is 900,000: a pingback created at 850,000 is dropped
            // with code 5000, while one created at 950,000 goes on.
            if (createAt > 0 && createAt < intervalResetTime) {
                if (PingbackLog.isLoggable()) {
                    PingbackLog.debug("PingbackManager.InternalScheduler",
                            "This Pingback is old enough, dropping.",
                            pingback);
                }
                // 直接删除
                if (pingback.isGuarantee()) {
                    // Only guarantee pingbacks are removed from the store here.
                    db.delete(pingback);
                }
                sender.onDrop(pingback, 5000);
                continue;
            }

            if (pingback.getSendTargetTimeMillis() > alarmTime) {
                alarmTime = pingback.getSendTargetTimeMillis();
            }

            // Pingbacks not marked for retry are dropped at once with code 1000; retry ones are
            // dropped with code 1001 when handleRetry refuses another attempt.
            if (pingback.isRetryPingback()) {
                if (pingback.handleRetry()) {
                    sender.onRetry(pingback, pingback.getRetryCount());
                    // 进入重试
                    if (PingbackLog.isLoggable()) {
                        PingbackLog.debug(
                                "PingbackManager.InternalScheduler",
                                "Scheduling retry No.", pingback.getRetryCount(), " ", pingback
                        );
                    }
                    // A guarantee pingback moves from the sending state 1 that filterPingbacks set
                    // back to state 0 and is saved before it is queued again.
                    if (pingback.isGuarantee()) {
                        pingback.setState(0);
                        db.save(pingback);
                    }
                    needRetryList.add(pingback);
                    // 更新发送时间，后续会用于重试时间
                    long sendTime = pingback.updateSendTargetTime();
                    if (sendTime > retryAlarmTime) {
                        retryAlarmTime = sendTime;
                    }
                } else {
                    // 多次重试，放弃
                    sender.onDrop(pingback, 1001);
                    if (PingbackLog.isLoggable()) {
                        PingbackLog.error(
                                "PingbackManager.InternalScheduler",
                                "Drop pingback after retry ", pingback,
                                ", ", e == null ? "" : e.getMessage());
                    }
                }
            } else {
                // 丢弃
                sender.onDrop(pingback, 1000);

                if (PingbackLog.isLoggable()) {
                    PingbackLog.error(
                            "PingbackManager.InternalScheduler",
                            "Drop pingback due to request failure. ", pingback,
                            ", ", e == null ? "" : e.getMessage());
                }
            }
        }

        if (alarm != null) {
            // 重置alarm
            if (alarmTime > 0) {
                alarm.resetAlarm(alarmTime);
            }

            if (retryAlarmTime > 0) {
                // 设置重试alarm
                alarm.setAlarm(retryAlarmTime);
            }
        }

        if (!needRetryList.isEmpty()) {
            // 重入队列
            PingbackExecutor.enqueueRetry(needRetryList, db);
        }

        // Called after each outcome, though the cleanup itself runs only once.
        cleanOldPingbacks();

    }

    /**
     * Readies a batch in place before sending and returns the same list. Each guarantee pingback
     * already in state 1 has its retry times updated first; it is then set to state 1 and saved,
     * and a save result of 0 or less takes it out of the batch. Non-guarantee pingbacks read from
     * the store are deleted in one call. If the deleted count differs from their number, every one
     * of them leaves the batch.
     */
    private List<Pingback> filterPingbacks(@NonNull List<Pingback> pingbackList) {

        List<Pingback> needRemovedPingbacks = new ArrayList<>();
        List<Pingback> pingbacksInDB = new ArrayList<>();


        for (Pingback pingback : pingbackList) {

            if (pingback.isGuarantee()) {

                if (pingback.getState() == 1) {
                    // 上次未发成功
                    pingback.updateRetryTimes();
                }

                // 标记为发送中
                pingback.setState(1);

                long result = db.save(pingback);

                if (result <= 0) {
                    needRemovedPingbacks.add(pingback);
                }

            } else {
                if (pingback.isFromDb()) {
                    pingbacksInDB.add(pingback);
                }
            }
        }


        if (!pingbacksInDB.isEmpty()) {
            if (db.deleteAll(pingbacksInDB) != pingbacksInDB.size()) {
                pingbackList.removeAll(pingbacksInDB);
            }
        }

        if (!needRemovedPingbacks.isEmpty()) {
            pingbackList.removeAll(needRemovedPingbacks);
        }

        return pingbackList;
    }

    /**
     * The listener is told first, even for a null or empty list, and the alarm hears of the whole
     * batch before any row changes. Each guarantee pingback is deleted from the store before
     * recycle is called on it.
     */
    private void handleSendSuccess(List<Pingback> pingbackList) {
        // 调用sender告知成功
        sender.onSuccess(pingbackList);

        if (pingbackList == null || pingbackList.isEmpty()) {
            return;
        }

        // 更新alarm
        if (alarm != null) alarm.onPingbacksSent(pingbackList);

        PingbackLog.debug("PingbackManager.InternalScheduler",
                "===== Success: ", pingbackList.size(), " pingbacks sent.");

        for (Pingback pingback : pingbackList) {
            if (pingback.isGuarantee()) {
                db.delete(pingback);
            }
            pingback.recycle();
        }

        cleanOldPingbacks();

    }

    @NonNull
    private List<Pingback> loadPingbacks(final int trigger, final Pingback newPingback,
                                         final long timestamp) {
        return queryPingbacks(trigger, newPingback, timestamp);
    }

    /**
     * Runs when a dispatch produced no batch. For triggers 3 and 4 the new pingback is stored; for
     * the timed trigger the alarm is reset from the given time; a client start only logs.
     */
    private void handleEmptyQuery(int trigger, Pingback newPingback, long timestamp) {
        switch (trigger) {
            case 3:
            case 4: {

                if (newPingback == null) return;

                int policy = newPingback.getTimingPolicy();

                if (policy == 0) {
                    // 注意在此策略下，当前这个留到了下一次
                    newPingback.updateSendTargetTime();
                }
                // 直接插入
                long result = db.save(newPingback);
                // On a failed save the pingback goes out alone through the same sendCallback, so
                // its result follows the normal success and failure paths.
                if (result <= 0) {
                    // 插入失败，直接发送。
                    newPingback.setDelayTimeMillis(0);
                    PingbackExecutor.send(Collections.singletonList(newPingback),
                            sendCallback);
                } else if (policy == 0) {
                    // 更新alarm
                    if (alarm != null) {
                        alarm.setAlarm(newPingback.getSendTargetTimeMillis());
                    }
                    // Stored policy-0 and policy-2 objects are recycled here; a stored policy-1
                    // object is not.
                    newPingback.recycle();
                } else if (policy == 2) {
                    // 可以立刻释放
                    newPingback.recycle();
                }
            }
            break;

            case 0: {
                PingbackLog.debug("PingbackManager.InternalScheduler",
                        "DELAY_TIME_UP query nothing by time: ", timestamp, " and resetAlarm");
                if (alarm != null) {
                    alarm.resetAlarm(timestamp);
                }
            }
            break;
            case 1: {
                PingbackLog.debug("PingbackManager.InternalScheduler",
                        "CLIENT_START query nothing by time:", timestamp);
            }
            break;
        }

    }

    @NonNull
    PingbackComponents getStorage() {
        return storage;
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor reads the data source, send listener and alarm from it.
     */
    private PingbackComponents storage = PingbackComponents.getInstance();

    /**
     * Set on the first cleanOldPingbacks call and never cleared.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean scheduled = false;

    /**
     * Runs on the schedule executor. When the store holds any policy-0 rows, a timed dispatch runs
     * from timeHint; otherwise only the alarm is reset from it. A startTime of 0 or less means
     * now.
     */
    void handleScheduled(final long startTime) {

        final long timeHint = startTime <= 0 ? System.currentTimeMillis() : startTime;

        PingbackExecutor.executeScheduleTask(new Runnable() {
            @Override
            public void run() {
                if (db != null && db.countByPolicy(0) > 0) {
                    // 存在待发送的Pingback
                    dispatch(0, null,
                            timeHint);
                    PingbackLog.debug("PingbackManager.InternalScheduler",
                            "handlePingbackScheduled, has task, from ", timeHint);
                } else {
                    if (alarm != null) alarm.resetAlarm(timeHint);
                    PingbackLog.debug("PingbackManager.InternalScheduler",
                            "reset alarm handlePingbackScheduled, not fit duration from ",
                            timeHint);
                }
            }
        });

    }

    /**
     * Entry point for every trigger. The work runs as a PingbackTask on PingbackExecutor, at high
     * priority when the given pingback asks for it, and the listener hears of the dispatch before
     * the query runs.
     */
    void dispatch(final int trigger, @Nullable final Pingback pingback, final long extra) {
        PingbackExecutor.executeTask(
                new PingbackTask(pingback) {
                    @Override
                    public void run() {
                        sender.onDispatch(pingback, trigger);
                        List<Pingback> pingbacks = loadPingbacks(trigger, pingback, extra);


                        // A guarantee pingback is saved after the query and takes the returned row
                        // id, unless the save returns -1.
                        if (pingback != null && pingback.isGuarantee()) {
                            long insertId = db.save(pingback);
                            if (insertId != -1) {
                                pingback.setId(insertId);
                            }
                        }

                        if (PingbackLog.isLoggable()) {
                            PingbackLog.debug("PingbackManager.InternalScheduler",
                                    "Pingbacks ready to send: ",
                                    pingbacks.size(), " ", pingbacks);
                        }

                        // An empty batch is never sent; handleEmptyQuery stores the new pingback
                        // or moves the alarm instead.
                        if (!pingbacks.isEmpty()) {
                            PingbackExecutor.send(pingbacks, sendCallback);
                        } else {
                            handleEmptyQuery(trigger, pingback, extra);
                        }
                    }
                },
                (pingback != null && pingback.isHighPriority())
        );
    }

    /**
     * The only route into handleSendFailure and handleSendSuccess, which are private and called
     * nowhere else.
     */
    private SendCallback sendCallback
            = new SendCallback() {
        @Override
        public void onFailure(List<Pingback> pingbackList, Exception e) {
            handleSendFailure(pingbackList, e);
        }

        @Override
        public void onSuccess(List<Pingback> pingbackList) {
            handleSendSuccess(pingbackList);
        }
    };

    /**
     * Client start uses trigger 1 at the current time: it reports the cached row count and sends
     * up to getMaxCount stored rows.
     */
    void onClientStart() {
        dispatch(1,
                null, System.currentTimeMillis());
    }
}
