/*
 * Applies QoS counter updates on one Looper thread, so the per-category records need no locking.
 * Messages carry a QosMonitor MSG_ code in what. Counter updates carry a pooled Payload naming
 * category, OP_ operation and count. Compression updates carry a pooled PayloadCompress applied to
 * the normal category. A dump saves the current holder, replaces it with a fresh one and asks
 * QosMonitor to schedule the next dump, and applied payloads go back to their pools.
 */
package org.velreren.android.pingback.internal.qos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class QosHandler extends Handler {
    /**
     * Operation codes carried in Payload.op and interpreted by doMath; a code without a case there
     * changes nothing.
     */
    static final int OP_ADD_TOTAL = 1;
    static final int OP_ADD_INSTANT = 2;
    static final int OP_ADD_DELAY = 3;
    static final int OP_SUCCESS = 4;
    static final int OP_RETRY = 5;
    static final int OP_FAILED = 6;
    static final int OP_DISCARD_AND_FAILED = 7;
    static final int OP_SEND = 8;
    static final int OP_HANDLED = 9;
    static final int OP_REQUEST = 10;
    static final int OP_REQ_SUCCESS = 13;
    static final int OP_REQ_FAIL = 14;

    static final int OP_CLEAN_INIT_COUNT = 101;
    static final int OP_CLEAN_EXT = 102;


    /**
     * Replaced rather than reset after each dump. The saved records are still read by the save
     * runnable on another thread, and replacing the holder stops them from receiving further
     * updates.
     */
    private QosDataHolder mDataHolder = new QosDataHolder();

    QosHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is one of QosMonitor's MSG_ codes; the OP_ constants travel in Payload.op.
        switch (msg.what) {
            case QosMonitor.MSG_QOS_DUMP: // save current data and schedule next dump
                // A clean holder is neither saved nor replaced, but the next dump is scheduled
                // either way, so periodic dumping continues while there is no traffic.
                if (!mDataHolder.isClean()) {
                    mDataHolder.save();
                    mDataHolder = new QosDataHolder();
                }
                QosMonitor.getInstance().reScheduleDump();
                break;
            case QosMonitor.MSG_UPDATE: // counter update
                handleUpdate((Payload) msg.obj);
                break;
            case QosMonitor.MSG_RESET: // clear current data
                // Resets the records in place; the holder object itself is kept, unlike after a
                // dump.
                if (!mDataHolder.isClean()) {
                    mDataHolder.reset();
                }
                break;
            case QosMonitor.MSG_UPDATE_COMPRESS: // compress info update
                handleUpdateCompressInfo((PayloadCompress) msg.obj);
                break;
            case QosMonitor.MSG_UPDATE_INIT_COUNT: // init count
                // Only the first positive value is recorded per window: once initCnt is above 0,
                // later messages leave it alone until a reset or a new holder.
                QosData data = mDataHolder.getByCategory(QosDataHolder.Category.NORMAL);
                if (data.initCnt <= 0) {
                    data.initCnt = msg.arg1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up, creating if needed, the record for the payload's category and applies the
     * operation. It then returns the payload to its pool, so the caller must not touch it
     * afterwards.
     */
    private void handleUpdate(@NonNull Payload payload) {
        QosData data = mDataHolder.getByCategory(payload.category);
        doMath(data, payload.op, payload.count);
        payload.recycle();
    }

    private void handleUpdateCompressInfo(@NonNull PayloadCompress payload) {
        // Compression statistics always go to the normal category. The count > 0 check also guards
        // the division below.
        if (payload.count > 0) {
            QosData data = mDataHolder.getByCategory(QosDataHolder.Category.NORMAL);

            data.oSize += payload.originSize;
            data.cSize += payload.compressSize;

            // Keeps the smallest ratio seen; the Integer.MAX_VALUE start value makes sure the
            // first sample is taken.
            if (data.cmRatio > payload.ratio1000) {
                data.cmRatio = payload.ratio1000;
            }
            // Per-compression time for this batch: compressTime1000 of 900 over count 3 gives 300,
            // which replaces cmTime only if larger.
            int perTrans = payload.compressTime1000 / payload.count;
            if (data.cmTime < perTrans) {
                data.cmTime = perTrans;
            }
            data.compressCount += payload.count;
            data.compressTimeTotal += payload.compressTime1000;
            payload.recycle();
        }
    }

    /**
     * Adds count to the counter chosen by op. OP_DISCARD_AND_FAILED raises both discard and fail,
     * so fail includes discarded packages.
     */
    private static void doMath(QosData data, int op, int count) {
        switch (op) {
            case OP_ADD_TOTAL:
                data.total += count;
                break;
            case OP_ADD_INSTANT:
                data.instant += count;
                break;
            case OP_ADD_DELAY:
                data.delay += count;
                break;
            case OP_SUCCESS:
                data.success += count;
                break;
            case OP_RETRY:
                data.retry += count;
                break;
            case OP_FAILED:
                data.fail += count;
                break;
            case OP_DISCARD_AND_FAILED:
                data.discard += count;
                data.fail += count;
                break;
            case OP_HANDLED:
                data.handled += count;
                break;
            case OP_REQUEST:
                data.request += count;
                break;
            case OP_SEND:
                data.send += count;
                break;
            case OP_REQ_SUCCESS:
                data.reqSuccess += count;
                break;
            case OP_REQ_FAIL:
                data.reqFail += count;
                break;
            default:
                break;
        }
    }

    /**
     * Writes one update at error level with a nanosecond timestamp, so interleaved updates can be
     * ordered in the log.
     */
    private static void logUpdateOp(String cate, int op, int count) {
        PingbackLog.e("HANDLER", cate, ", ", op2text(op), ", Count: ", count,
                ", " + System.nanoTime());
    }

    /**
     * Maps an op code to its constant name for logging; codes without a case give "N/A".
     */
    private static String op2text(int op) {
        String ret = "N/A";
        switch (op) {
            case OP_ADD_TOTAL:
                ret = "OP_ADD_TOTAL";
                break;
            case OP_ADD_INSTANT:
                ret = "OP_ADD_INSTANT";
                break;
            case OP_ADD_DELAY:
                ret = "OP_ADD_DELAY";
                break;
            case OP_SUCCESS:
                ret = "OP_SUCCESS";
                break;
            case OP_RETRY:
                ret = "OP_RETRY";
                break;
            case OP_FAILED:
                ret = "OP_FAILED";
                break;
            case OP_DISCARD_AND_FAILED:
                ret = "OP_DISCARD_AND_FAILED";
                break;
            case OP_HANDLED:
                ret = "OP_HANDLED";
                break;
            case OP_REQUEST:
                ret = "OP_REQUEST";
                break;
            case OP_SEND:
                ret = "OP_SEND";
                break;
            case OP_REQ_SUCCESS:
                ret = "OP_REQ_SUCCESS";
                break;
            case OP_REQ_FAIL:
                ret = "OP_REQ_FAIL";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Message object for counter updates. It is pooled in a SynchronizedPool of five, so it can be
     * obtained on any thread and recycled on the handler thread.
     */
    static class Payload {
        private static final int POOL_SIZE = 5;

        private static final Pools.Pool<Payload> POOL
                = new Pools.SynchronizedPool<>(POOL_SIZE);

        int category;
        int op;
        int count;

        /**
         * Reuses a pooled instance when one is free and allocates otherwise; either way the fields
         * end up holding the given values.
         */
        public static Payload obtain(int category, int op, int count) {
            Payload instance = POOL.acquire();
            if (instance == null) {
                instance = new Payload(category, op, count);
            } else {
                instance.init(category, op, count);
            }
            return instance;
        }

        private Payload(int category, int op, int count) {
            init(category, op, count);
        }

        /**
         * Clears op and count to -1 and releases the instance to the pool; if the pool is full,
         * the instance is simply dropped. Releasing an instance already in the pool throws
         * IllegalStateException, which is swallowed so that recycling twice does not crash.
         */
        void recycle() {
            try {
                reset();
                POOL.release(this);
            } catch (IllegalStateException e) {
                // ignored
            }
        }

        private void reset() {
            category = 0;
            op = -1;
            count = -1;
        }

        private void init(int category, int op, int count) {
            this.category = category;
            this.op = op;
            this.count = count;
        }
    }

    /**
     * Uses the same pooling scheme as Payload, for one batch of compression results. It carries
     * the number of compressions, their summed original and compressed sizes, the scaled total
     * time and the best ratio in per mille.
     */
    static class PayloadCompress {
        private static final int POOL_SIZE = 5;

        private static final Pools.Pool<PayloadCompress> POOL
                = new Pools.SynchronizedPool<>(POOL_SIZE);

        private int count;
        private int originSize;
        private int compressSize;
        private int compressTime1000;
        private int ratio1000; // 千分比

        public static PayloadCompress obtain(int count,
                                             int originSize,
                                             int compressSize,
                                             int compressTime1000,
                                             int ratio1000) {
            PayloadCompress instance = POOL.acquire();
            if (instance == null) {
                instance = new PayloadCompress(count, originSize, compressSize,
                        compressTime1000, ratio1000);
            } else {
                instance.init(count, originSize, compressSize, compressTime1000, ratio1000);
            }
            return instance;
        }

        private PayloadCompress(int count,
                                int originSize,
                                int compressSize,
                                int compressTime1000,
                                int ratio1000) {
            init(count, originSize, compressSize, compressTime1000, ratio1000);
        }

        /**
         * Zeroes every field before release, so a pooled instance never carries stale sizes;
         * pool-full and double-release cases behave as in Payload.recycle.
         */
        void recycle() {
            try {
                reset();
                POOL.release(this);
            } catch (IllegalStateException e) {
                // ignored
            }
        }

        private void reset() {
            count = 0;
            originSize = 0;
            compressSize = 0;
            compressTime1000 = 0;
            ratio1000 = 0;
        }

        private void init(int count,
                          int originSize,
                          int compressSize,
                          int compressTime1000,
                          int ratio1000) {
            this.count = count;
            this.originSize = originSize;
            this.compressSize = compressSize;
            this.compressTime1000 = compressTime1000;
            this.ratio1000 = ratio1000;
        }
    }
}
