/*
 * Process-wide holder for state shared by pingback components: a delay manager, the pingback
 * monitor singleton and a data source injected after construction, plus a once-only QoS send
 * guard. The single instance is created lazily with double-checked locking on a volatile field.
 */
package org.velreren.android.pingback;

import android.support.annotation.Nullable;

import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.qos.QosMonitor;

class SharedEnv {
    private static volatile SharedEnv sInstance;

    public static SharedEnv getInstance() {
        if (sInstance == null) {
            synchronized (SharedEnv.class) {
                if (sInstance == null) {
                    sInstance = new SharedEnv();
                }
            }
        }

        return sInstance;
    }

    private SharedEnv() {}

    private DelayManager mDelayManager = new DelayManager();
    private PingbackMonitor mPingbackMonitor = PingbackMonitor.getInstance();
    private PingbackDataSource mPingbackDataSource = null;

    /**
     * The flag is set only after the send call returns, and the method is synchronized on the
     * single instance, so concurrent callers through getInstance() trigger one send.
     */
    private static boolean mQosPingbackSent = false;

    DelayManager getDelayManager() {
        return mDelayManager;
    }

    PingbackMonitor getPingbackMonitor() {
        return mPingbackMonitor;
    }

    @Nullable
    PingbackDataSource getPingbackDataSource() {
        return mPingbackDataSource;
    }

    void setPingbackDataSource(PingbackDataSource pingbackDataSource) {
        mPingbackDataSource = pingbackDataSource;
    }

    synchronized void sendQosPingback() {
        if (!mQosPingbackSent) {
            //Send only once
            QosMonitor.getInstance().sendPingback();
            mQosPingbackSent = true;
        }
    }
}
