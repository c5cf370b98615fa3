/*
 * Keeps one lazily created QosData per pingback category (normal, retry, guarantee) for the
 * current reporting window, indexed by the Category constants. categorize maps a pingback to an
 * index, and getByCategory returns that slot's record for updating. save stamps each non-clean
 * record's end time and hands it to the repository on the misc executor. reset restarts the window
 * in place.
 */
package org.velreren.android.pingback.internal.qos;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.internal.db.QosDataRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;

class QosDataHolder {
    /**
     * Slots stay null until getByCategory first asks for them, which is why every loop below skips
     * nulls.
     */
    private final QosData[] mData = new QosData[CATE_SIZE];
    /**
     * Start time given to each record created later in this window; reset moves it to the current
     * time.
     */
    private long mStartTime = System.currentTimeMillis();

    private static final int CATE_SIZE = 3;
    private static final String[] CATEGORY_NAMES = new String[]{
            "normal",
            "retry",
            "guarantee"
    };
    private String getName(int category) {
        return CATEGORY_NAMES[category];
    }

    @NonNull
    QosData getByCategory(int category) {
        // category must be 0..2 (a Category constant); any other value throws
        // ArrayIndexOutOfBoundsException.
        if (mData[category] == null) {
            QosData qosData = new QosData();
            qosData.startTime = mStartTime;
            qosData.category = CATEGORY_NAMES[category];
            mData[category] = qosData;
        }
        return mData[category];
    }

    /**
     * Guarantee takes precedence over retry: a guarantee pingback is GUARANTEE whatever its retry
     * count. A non-guarantee one with getMaxRetry() of 2 is RETRY, and 0 or less gives NORMAL.
     */
    static int categorize(@NonNull Pingback pingback) {
        return pingback.isGuarantee()
                ? Category.GUARANTEE : pingback.getMaxRetry() > 0
                                       ? Category.RETRY : Category.NORMAL;
    }

    public void reset() {
        mStartTime = System.currentTimeMillis();
        for (QosData qosData : mData) {
            if (qosData != null) {
                qosData.reset();
            }
        }
    }

    boolean isClean() {
        for (QosData qosData : mData) {
            if (qosData != null && !qosData.isClean()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless PingbackManager reports initialized. The end time is stamped on the
     * caller's thread before the repository write is queued. The runnable reads the same object
     * later, so callers must stop updating these records after save; QosHandler does this by
     * swapping in a new holder.
     */
    void save() {
        if (PingbackManager.isInitialized()) {
            for (QosData qosData : mData) {
                if (qosData != null && !qosData.isClean()) {
                    final QosData data = qosData;
                    data.endTime = System.currentTimeMillis();
                    PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                        @Override
                        public void run() {
                            if (PingbackLog.isDebug()) {
                                PingbackLog.v("PingbackManager.QosMonitor",
                                        "Saving qos data for category: ", data.category,
                                        "- total: ", data.total,
                                        ", delay: ", data.delay,
                                        ", instant: ", data.instant,
                                        ", success: ", data.success,
                                        ", handled: ", data.handled,
                                        ", send: ", data.send,
                                        ", request: ", data.request,
                                        ", fail: ", data.fail,
                                        ", retry: ", data.retry,
                                        ", discard: ", data.discard,
                                        ", req_success: ", data.reqSuccess,
                                        ", req_fail: ", data.reqFail,
                                        ", duration: ", data.endTime - data.startTime, " ms");
                            }
                            QosDataRepository.getInstance().save(data);
                        }
                    });

                }
            }
        }
    }

    static class Category {
        static final int NORMAL = 0;
        static final int RETRY = 1;
        static final int GUARANTEE = 2;

        private Category() {
        }
    }
}
