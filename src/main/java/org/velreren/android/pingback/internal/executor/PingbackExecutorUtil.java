/*
 * Routes pingback work onto the pools kept by PingbackExecutors: plain runnables go to the
 * scheduler, high-priority scheduler, preprocess or misc pools, while send and save requests are
 * wrapped in PingbackRunnable so a pool's rejection handler can read the list back. setDataSource
 * and setExecutorFactory only forward to PingbackExecutors. The factory must be set before the
 * first misc task to take effect, and the data source before any rejection needs to save.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.RestrictTo;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.executor.PingbackExecutorFactory;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.sender.SenderCallback;
import org.velreren.android.pingback.internal.sender.SenderFactory;

/**
 * 统一请求入口，按照不同优先级处理pingback。
 * <p>
 * 请求事件将投递到对应的线程池处理，接口按照请求优先级分类。
 * <ul>
 * <li>发送请求通过{@link #sendPingbacks(List, SenderCallback)}发起，
 * 将会被{@link PingbackExecutors#senderExecutor()}处理；</li>
 * <li>存储请求通过{@link #savePingbacks(List, PingbackDataSource)}发起，
 * 并投递到{@link PingbackExecutors#databaseExecutor()}处理；</li>
 * </ul>
 * <p>
 * 不同类型请求对应的拒绝策略，请参见{@link PingbackExecutors}。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PingbackExecutorUtil {

    private static final String TAG = "PingbackManager.PingbackExecutorUtil";

    private PingbackExecutorUtil() {
        // hide default constructor
    }

    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutors.setDataSource(dataSource);
    }


    public static void setExecutorFactory(PingbackExecutorFactory factory) {
        PingbackExecutors.setExecutorFactory(factory);
    }


    public static void post(Runnable runnable) {
        post(runnable, false);
    }

    /**
     * True selects the single-thread pool whose thread may time out when idle and runs at normal
     * rather than minimum priority. These plain runnables are not PingbackRunnable, so a rejected
     * one is only logged and nothing is saved.
     */
    public static void post(Runnable runnable, boolean highPriority) {
        if (highPriority) {
            PingbackExecutors.highPrioritySchedulerExecutor().execute(runnable);
        } else {
            PingbackExecutors.schedulerExecutor().execute(runnable);
        }
    }

    public static void preprocess(Runnable runnable) {
        PingbackExecutors.preprocessExecutor().execute(runnable);
    }

    public static void executeMiscTasks(Runnable runnable) {
        PingbackExecutors.miscExecutor().execute(runnable);
    }

    /**
     * 发送请求。
     * <p>
     * 业务线程只需要将当前任务委派到对应的线程池中，由线程池处理相应拒绝事件
     *
     * @param pingbackList 请求列表
     */
    public static void sendPingbacks(final List<Pingback> pingbackList, final SenderCallback callback) {
        // Null or empty lists return before any pool is created or touched.
        if (pingbackList == null || pingbackList.isEmpty()) {
            return;
        }
        // Wrapping the list in PingbackRunnable lets the sender pool's rejection handler read it
        // back and pass it to savePingbacks.
        PingbackExecutors.senderExecutor().execute(new PingbackRunnable(pingbackList) {
            @Override
            public void run() {
                PingbackMonitor.getInstance().beforeSend(mPingbackList);
                int count = mPingbackList.size();
                // The start time tags both log lines so a start can be paired with its finish
                // across concurrent sender threads.
                long tag = System.currentTimeMillis();
                if (PingbackLog.isDebug()) {
                    PingbackLog.v(TAG, "[senderExecutor][", tag, "] Start sending pingbacks count: ", count);
                }
                SenderFactory.send(mPingbackList, callback);
                if (PingbackLog.isDebug()) {
                    PingbackLog.v(TAG, "[senderExecutor][", tag, "] Done sending pingbacks count: ", count);
                }
            }
        });
    }

    /**
     * 更新或者保存数据，存在已有pingback时更新，无存储过的pingback数据时，将直接保存。
     *
     * @param pingbackList 请求队列
     */
    public static void savePingbacks(List<Pingback> pingbackList, PingbackDataSource dataSource) {
        // Nothing is queued without a data source. This is also the path taken when a rejection
        // handler calls in before setDataSource.
        if (dataSource == null || pingbackList == null || pingbackList.isEmpty()) {
            return;
        }
        PingbackExecutors.databaseExecutor().execute(new PingbackRunnable(pingbackList) {
            @Override
            public void run() {
                // Every pingback is recycled once saveOrUpdateAll returns, whatever count it
                // reports; the count is only logged.
                int saves = dataSource.saveOrUpdateAll(mPingbackList);
                for (Pingback pingback : mPingbackList) {
                    pingback.recycle();
                }
                PingbackLog.v(TAG, "[databaseExecutor] Saved pingback count ", String.valueOf(saves));
            }
        });
    }


}
