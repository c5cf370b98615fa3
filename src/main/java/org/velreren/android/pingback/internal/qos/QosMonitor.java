/*
 * Collects quality counters for the pingback pipeline by turning each lifecycle callback into a
 * message on one shared background handler thread, so counts are applied off the caller's thread
 * and in posting order. Callbacks that call activate() record the time of the last activity and,
 * when the monitor is deactivated, schedule a periodic MSG_QOS_DUMP. reScheduleDump keeps that
 * dump repeating until no activity has been seen for mInactiveDuration, then marks the monitor
 * deactivated. sendPingback, which runs only in the main process, loads stored records, merges
 * them per category and deletes the originals. It then sends each summary through QosPingback, or
 * saves it back when there is no parameter delegate.
 */
package org.velreren.android.pingback.internal.qos;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.db.QosDataRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.utils.ProcessUtils;

/**
 * Singleton obtained through getInstance; the handler and its thread are static, so they are
 * created once at class initialization and shared by all callers.
 */
public final class QosMonitor implements IPingbackMonitor {

    static final String TAG = "PingbackManager.QosMonitor";

    // message types
    static final int MSG_UPDATE             = 2;
    /**
     * MSG_QOS_DUMP is also the what-code used for delayed automatic dumps, so hasMessages and
     * removeMessages on it control the dump schedule.
     */
    static final int MSG_QOS_DUMP           = 1;
    static final int MSG_RESET              = 3;
    static final int MSG_UPDATE_COMPRESS    = 4;
    static final int MSG_UPDATE_INIT_COUNT  = 5;

    // 默认自动输出间隔
    private static final long DEFAULT_AUTO_QOS_DUMP_INTERVAL = 5000L;

    private static Handler sHandler;

    static {
        HandlerThread sHandlerThread = new HandlerThread("pb-qos-handler", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper is read, because getLooper returns null for
        // a thread that has not started.
        sHandlerThread.start();

        sHandler = new QosHandler(sHandlerThread.getLooper());
    }

    /**
     * Delay between automatic dumps in milliseconds; setAutoDumpInterval replaces it and sets
     * mInactiveDuration to twice its value.
     */
    private long mAutoDumpInterval = DEFAULT_AUTO_QOS_DUMP_INTERVAL;
    /**
     * Idle time after which reScheduleDump stops the periodic dump; by default 10 s, twice the
     * default interval.
     */
    private long mInactiveDuration = 10 * 1000L;
    private boolean mEnabled = true;
    /**
     * -1 means no activity has ever been recorded, in which case reScheduleDump always
     * reschedules.
     */
    private long mLastActive = -1;
    /**
     * Starts true so that the first activate() schedules the first dump.
     */
    private boolean mDeactivated = true;

    /**
     * Double-checked locking on the volatile sInstance declared further down the class.
     */
    public static QosMonitor getInstance() {
        if (sInstance == null) {
            synchronized (QosMonitor.class) {
                if (sInstance == null) {
                    sInstance = new QosMonitor();
                }
            }
        }
        return sInstance;
    }

    private QosMonitor() {

    }

    @Override
    public String getName() {
        return "QosMonitor";
    }

    @Override
    public void start() {
        if (mEnabled) {
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Starting");
            }
            // Arms the dump schedule if it is idle, then queues MSG_RESET behind any updates
            // already posted.
            activate();
            sHandler.sendMessage(sHandler.obtainMessage(MSG_RESET));
        }
    }

    @Override
    public void reset() {
        if (mEnabled) {
            // Requests a dump instead of clearing anything here; dumpData also requires
            // PingbackManager to be initialized.
            dumpData();
        }
    }

    @Override
    public void onAdd(@Nullable Pingback pb) {
        if (mEnabled) {
            activate();
            // A null pingback still counts as activity but adds nothing; a non-null one adds 1 to
            // op 1 under category 0.
            if (pb != null) {
                sendUpdateMsg(0, 1, 1);
            }
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Adding pingback ", pb);
            }
        }
    }

    @Override
    public void onSuccess(@Nullable List<Pingback> pingbacks) {
        if (mEnabled) {
            activate();
            String expl = "0";
            if (pingbacks != null && !pingbacks.isEmpty()) {
                // Posts one op-13 update per batch under category 0, then per pingback an op-4
                // update in its own category and, if it was retried, an op-5 update of its retry
                // count; e.g. a batch of two where one had 3 retries posts 1+2+1 = 4 messages.
                sendUpdateMsg(0, 13, 1);
                expl = briefPingbackList(pingbacks);
                for (Pingback pb : pingbacks) {
                    int cat = QosDataHolder.categorize(pb);
                    sendUpdateMsg(cat, 4, 1);
                    int count = pb.getRetryCount();
                    if (count > 0) {
                        if (PingbackLog.isDebug()) {
                            PingbackLog.v(TAG, "Update Retry when succeeded ", pb.getUuidValue(), " @ ", count);
                        }
                        sendUpdateMsg(cat, 5, count);
                    }
                }
            }
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Pingback succeeded ", expl);
            }
        }
    }

    @Override
    public void onFailure(@Nullable List<Pingback> pingbacks) {
        if (mEnabled) {
            activate();
            String expl = "0";
            if (pingbacks != null && !pingbacks.isEmpty()) {
                expl = briefPingbackList(pingbacks);
                // A failure counts once per non-empty batch under category 0, whatever the batch
                // size.
                sendUpdateMsg(0, 14, 1);
            }
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Pingback fail ", expl);
            }
        }
    }

    @Override
    public void onRetry(Pingback pingback, int retryCount) {
        if (mEnabled) {
            // Unlike onAdd or onSuccess this does not call activate(), so retries alone never
            // restart a stopped dump schedule; the same holds for onDiscard and beforeSend.
            int cat = QosDataHolder.categorize(pingback);
            sendUpdateMsg(cat, 6, 1);
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Retrying ", pingback.getUuidValue(), " @ ", retryCount);
            }
        }
    }

    @Override
    public void onDiscard(Pingback pingback, int reason) {
        if (mEnabled) {
            int cat = QosDataHolder.categorize(pingback);
            int count = pingback.getRetryCount();
            // Retries are added here as in onSuccess, so the op-5 totals include pingbacks that
            // never got through; op 7 then counts the discard itself.
            if (count > 0) {
                sendUpdateMsg(cat, 5, count);
                if (PingbackLog.isDebug()) {
                    PingbackLog.v(TAG, "Update Retry when DISCARD ", pingback.getUuidValue(), " @ ", count);
                }
            }
            sendUpdateMsg(cat, 7, 1);
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Discard pingback ", pingback.getUuidValue());
            }
        }
    }

    @Override
    public void beforeSend(List<Pingback> pingbacks) {
        if (mEnabled) {
            String expl = "0";
            if (pingbacks != null && !pingbacks.isEmpty()) {
                expl = briefPingbackList(pingbacks);
                for (Pingback pingback : pingbacks) {
                    // One op-8 update per pingback, each in its own category.
                    sendUpdateMsg(QosDataHolder.categorize(pingback), 8, 1);
                }
            }
            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "Pingback beforeSend ", expl);
            }
        }
    }

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, int reason) {
        if (mEnabled) {
            activate();
            if (pingback != null) {
                int cat = QosDataHolder.categorize(pingback);
                sendUpdateMsg(cat, 9, 1);
                // Each handled pingback adds op 9 plus exactly one of op 3 for delayed or op 2 for
                // instant.
                if (pingback.isDelay()) {
                    sendUpdateMsg(cat, 3, 1);
                } else {
                    sendUpdateMsg(cat, 2, 1);
                }

                if (PingbackLog.isDebug()) {
                    PingbackLog.v(TAG, "Handling pingback [", reason, "]@thread-", Thread.currentThread().getId(), " ", pingback.getUuidValue());
                }
            }
        }
    }

    public void onRequestPost(List<Pingback> pingbackList) {
        if (mEnabled) {
            // The POST and GET paths post the same op-10 update under category 0.
            sendUpdateMsg(0, 10, 1);
        }
    }

    public void onRequestGet(Pingback pingback) {
        if (mEnabled) {
            sendUpdateMsg(0, 10, 1);
        }
    }

    public void onCompressed(int count, int originSize, int compressSize, int compressConsume, int compressRatio) {
        if (mEnabled) {
            // Compression figures travel in their own payload type under MSG_UPDATE_COMPRESS
            // instead of the category/op/count form.
            sHandler.sendMessage(sHandler.obtainMessage(MSG_UPDATE_COMPRESS, QosHandler.PayloadCompress.obtain(count, originSize, compressSize, compressConsume, compressRatio)));
        }
    }

    void dumpData() {
        // Before PingbackManager is initialized no dump is posted, so a reset at that point is
        // dropped.
        if (mEnabled && PingbackManager.isInitialized()) {
            sHandler.sendMessage(sHandler.obtainMessage(MSG_QOS_DUMP));
        }
    }

    private void sendUpdateMsg(int cate, int op, int count) {
        // Every counter change from the callbacks above goes through this single message form of
        // category, op code and amount.
        sHandler.sendMessage(sHandler.obtainMessage(MSG_UPDATE, QosHandler.Payload.obtain(cate, op, count)));
    }

    public void saveInitCount(int initCount) {
        activate();
        // The count rides in arg1 with arg2 set to -1, and unlike the other updates this path does
        // not check mEnabled.
        sHandler.sendMessage(sHandler.obtainMessage(MSG_UPDATE_INIT_COUNT, initCount, -1));
    }

    public void sendPingback() {
        // Only the main process aggregates, and the work runs on the misc executor rather than on
        // the caller or handler thread.
        if (mEnabled && ProcessUtils.isMainProcess(PingbackContextHolder.getContext())) {
            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    QosDataRepository repo = QosDataRepository.getInstance();
                    List<QosData> dataList = repo.load();
                    if (dataList != null && !dataList.isEmpty()) {
                        Map<String, QosData> sum = new HashMap<>(3);
                        for (QosData qosData : dataList) {
                            String category = qosData.category;

                            QosData qosDataSummary;
                            // The first record of a category creates a fresh summary and later
                            // ones are added into it; e.g. records in categories A, B, A yield two
                            // summaries, with A built from two records.
                            if (!sum.containsKey(category)) {
                                qosDataSummary = new QosData();
                                qosDataSummary.category = category;
                                sum.put(category, qosDataSummary);
                            } else {
                                qosDataSummary = sum.get(category);
                            }
                            if (qosDataSummary != null) {
                                // add数据
                                qosDataSummary.add(qosData);
                            }
                            // Each source record is deleted right after it is merged, so the
                            // summaries built here take the place of the stored records.
                            repo.delete(qosData); // delete
                        }

                        if (!sum.isEmpty()) {
                            ParameterDelegate delegate = PingbackManager.getParameterDelegate();
                            // Without a delegate the summaries are saved back after calculate(),
                            // so a later run merges them again instead of losing them.
                            if (delegate == null) {
                                PingbackLog.w(TAG, "Qos Data not delivering");
                                for (Map.Entry<String, QosData> entry : sum.entrySet()) {
                                    QosData item = entry.getValue();
                                    item.calculate();
                                    repo.save(item);
                                }
                            } else {
                                for (Map.Entry<String, QosData> entry : sum.entrySet()) {
                                    QosData item = entry.getValue();
                                    // calculate() is applied to every summary before it is either
                                    // saved or sent.
                                    item.calculate();
                                    QosPingback.sendQosPingback(item);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private String briefPingbackList(@NonNull List<Pingback> list) {
        String ret;
        if (!PingbackLog.isDebug()) {
            ret = "total count - " + list.size();
        } else {
            StringBuilder sb = new StringBuilder().append(list.size()).append(", uuids: [");
            for (Pingback pb : list) {
                sb.append(pb.getUuidValue()).append(",");
            }
            // deleteCharAt drops the trailing comma; callers pass only non-empty lists, so a comma
            // is always present; e.g. two pingbacks give "2, uuids: [a,b]".
            ret = sb.deleteCharAt(sb.length() - 1).append("]").toString();
        }

        return ret;
    }

    void reScheduleDump() {
        // With the default 5 s interval and 10 s window, a dump firing 12 s after the last event
        // cancels and marks the monitor deactivated, so the next activate() restarts the schedule.
        if (mLastActive != -1 && (System.currentTimeMillis() - mLastActive) > mInactiveDuration) {
            cancelAutoDump();
            mDeactivated = true;
        } else {
            sHandler.sendEmptyMessageDelayed(MSG_QOS_DUMP, mAutoDumpInterval);
        }
    }

    private static volatile QosMonitor sInstance;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setAutoDumpInterval(long seconds) {
        // Input is in seconds and stored in milliseconds; zero or negative falls back to 5000 ms,
        // e.g. 3 gives a 3000 ms interval and a 6000 ms inactive window.
        long interval = seconds * 1000;
        if (interval <= 0) {
            interval = DEFAULT_AUTO_QOS_DUMP_INTERVAL;
        }
        mAutoDumpInterval = interval;
        mInactiveDuration = 2 * interval;
    }

    private void activate() {
        mLastActive = System.currentTimeMillis();
        // Re-arms the schedule only when leaving the deactivated state, so repeated events cost
        // only a timestamp write.
        if (mDeactivated) {
            scheduleAutoDump();
            mDeactivated = false;
        }
    }

    private void scheduleAutoDump() {
        // A dump that is already pending is left alone, so a second schedule does not double the
        // dump rate.
        if (sHandler.hasMessages(MSG_QOS_DUMP)) {
            PingbackLog.v(TAG, "Auto dump is started");
        } else {
            sHandler.removeMessages(MSG_QOS_DUMP);
            sHandler.sendEmptyMessageDelayed(MSG_QOS_DUMP, mAutoDumpInterval);
            PingbackLog.v(TAG, "Scheduling auto dump ");
        }
    }

    public void cancelAutoDump() {
        // Setting mDeactivated lets the next activate() schedule the dump again.
        mDeactivated = true;
        sHandler.removeMessages(MSG_QOS_DUMP);
        PingbackLog.v(TAG, "Auto dump is canceled");
    }
}
