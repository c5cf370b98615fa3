/*
 * Builds a pooled pingback event that carries t, os, re and tm and is sent to the "/b" path of the
 * pingback host. Callers get an instance from obtain(), which reuses a pooled object or creates
 * one and reapplies the send flags through init(), and then chain the setters. addParams copies
 * the four fields and two shared parameter sets into a Pingback. reset clears the fields and hands
 * the instance back to the pool, so a caller must not keep using it after reset.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.StartExitCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class StartExitPingbackModel extends StartExitPingback {

    /**
     * Static and shared by every instance. It is filled on the first getUrl call, so the host read
     * at that moment is kept for the rest of the process.
     */
    private static String mUrl;

    /**
     * Keeps at most two idle instances. acquire returns null when the pool is empty, and a release
     * while two are already held is dropped.
     */
    private static final Pools.SynchronizedPool<StartExitPingbackModel> POOL =
            new Pools.SynchronizedPool<>(2);

    private StartExitPingbackModel() {
    }

    @Override
    public String getName() {
        return "startupexit_pbcldctr";
    }

    @Override
    protected String getUrl() {
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static StartExitPingbackModel obtain() {
        StartExitPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new StartExitPingbackModel();
        }
        // Runs on every obtain, not only for new objects, so a recycled instance gets the same
        // flags as a fresh one.
        obj.init();
        return obj;
    }

    @Override
    protected void init() {
        super.init();
        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;
        mRetry = 0;
        mDelayTimeInMillis = 0;
        // mGuarantee is true only here; UserBehaviorPingbackModel and the act models set it to
        // false.
        mGuarantee = true;
        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("os", os);
        pingback.addParamIfNotContains("re", re);
        pingback.addParamIfNotContains("tm", tm);
        pingback.appendParameters(StartExitCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        super.reset();

        t = null;
        os = null;
        re = null;
        tm = null;

        // The fields are cleared before release, so the next obtain never sees old values. The
        // support Pools class throws IllegalStateException when the same object is released twice;
        // it is swallowed so that a second reset does not crash.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }

    @PingbackKeep
    public StartExitPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    @PingbackKeep
    public StartExitPingbackModel os(String os) {
        this.os = os;
        return this;
    }

    @PingbackKeep
    public StartExitPingbackModel re(String re) {
        this.re = re;
        return this;
    }

    @PingbackKeep
    public StartExitPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Only t feeds the signature. Two events that differ only in os, re or tm give the same
        // values.
        return new String[]{t};
    }
}
