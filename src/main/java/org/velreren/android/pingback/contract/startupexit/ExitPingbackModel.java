/*
 * Pooled builder for a pingback named "startupexit_pbcldctr" with t fixed to "14", posted to the
 * pingback host plus "/b". A caller takes it from obtain and sets os, re and tm. addParams adds
 * those values and then the start/exit and product common sets. reset clears them and returns the
 * instance to a two-slot pool.
 */
package org.velreren.android.pingback.contract.startupexit;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.StartExitCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class ExitPingbackModel extends ExitPingback {

    /**
     * Holds at most two idle instances; releases beyond that are dropped.
     */
    private static final Pools.SynchronizedPool<ExitPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    private static String mUrl;

    @Override
    public String getName() {
        return "startupexit_pbcldctr";
    }

    private ExitPingbackModel() {
    }

    @Override
    protected String getUrl() {
        // The host is read once and cached in a static shared by every instance of this class.
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static ExitPingbackModel obtain() {
        ExitPingbackModel p = POOL.acquire();
        if (p == null) {
            p = new ExitPingbackModel();
        }
        p.init();
        // Written after init, since reset leaves t null on pooled instances.
        p.t = "14";
        return p;
    }

    @Override
    protected void init() {
        super.init();
        this.mSupportBatch = true;
        this.mSupportPost = true;
        this.mDisableAutoParams = false;
        this.mRetry = 0;
        this.mDelayTimeInMillis = 0;
        this.mGuarantee = true;
        this.mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);
        // Keys already present on the Pingback are left alone, so these fields never override
        // earlier values.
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
        try {
            // An instance already in the pool makes release throw IllegalStateException, so a
            // repeated reset is ignored here.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // already in the pool
        }
    }

    @PingbackKeep
    public ExitPingbackModel os(String os) {
        this.os = os;
        return this;
    }

    @PingbackKeep
    public ExitPingbackModel re(String re) {
        this.re = re;
        return this;
    }

    @PingbackKeep
    public ExitPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        return new String[]{t};
    }
}
