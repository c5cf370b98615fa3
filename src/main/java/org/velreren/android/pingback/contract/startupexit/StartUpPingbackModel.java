/*
 * Pooled builder for a pingback named "startupexit_pbcldctr", like the exit model but with t fixed
 * to "3", posted to the pingback host plus "/b". obtain hands out a recycled or new instance, and
 * the os, re and tm setters chain. addParams adds those fields before the start/exit and product
 * common sets. reset clears the fields and returns the instance to a static pool of two.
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
public final class StartUpPingbackModel extends StartUpPingback {

    /**
     * Shared, synchronized pool that keeps up to two idle instances and drops any extra release.
     */
    private static final Pools.SynchronizedPool<StartUpPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    private static String mUrl;

    @Override
    public String getName() {
        return "startupexit_pbcldctr";
    }

    private StartUpPingbackModel() {
    }

    @Override
    protected String getUrl() {
        // The host is read only on the first call; the static result is reused afterwards.
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static StartUpPingbackModel obtain() {
        StartUpPingbackModel p = POOL.acquire();
        if (p == null) {
            p = new StartUpPingbackModel();
        }
        // init runs before t is set, so a recycled instance gets the same send settings and type
        // code as a new one.
        p.init();
        p.t = "3";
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
        // Each key is added only when absent, so values already on the Pingback, including those
        // from super.addParams, take precedence.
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
            // Swallows the IllegalStateException the pool raises when this instance was already
            // released.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // already in the pool
        }
    }

    @PingbackKeep
    public StartUpPingbackModel os(String os) {
        this.os = os;
        return this;
    }

    @PingbackKeep
    public StartUpPingbackModel re(String re) {
        this.re = re;
        return this;
    }

    @PingbackKeep
    public StartUpPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        return new String[]{t};
    }
}
