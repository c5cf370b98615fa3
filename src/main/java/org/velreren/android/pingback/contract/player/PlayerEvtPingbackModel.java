/*
 * Builds a pooled player pingback whose t is fixed at "12" and that carries fa along with the
 * common player fields. obtain() reuses an instance from a two-slot synchronized pool or creates
 * one, re-runs init() for the delivery flags and sets t. Callers then set the other fields through
 * chained setters. During request building addParams sends each field under its own name before
 * merging the player and product common sets, and reset() nulls the fields and returns the
 * instance to the pool.
 */
package org.velreren.android.pingback.contract.player;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class PlayerEvtPingbackModel extends PlayerEvtPingback {
    /**
     * Computed from the pingback host on first use and then shared by all instances, so the host
     * is read only once.
     */
    private static String mUrl;
    /**
     * Holds up to two instances; acquire() yields null when empty and release() drops the instance
     * when full.
     */
    private static final Pools.SynchronizedPool<PlayerEvtPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Private so that construction goes only through obtain().
     */
    private PlayerEvtPingbackModel() {
    }

    @Override
    public String getName() {
        return "player_pbcldctr";
    }

    @Override
    protected String getUrl() {
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static PlayerEvtPingbackModel obtain() {
        // A null result only means that the pool had nothing free.
        PlayerEvtPingbackModel pingback = POOL.acquire();
        if (pingback == null) {
            pingback = new PlayerEvtPingbackModel();
        }
        // init() restores the flags, and t must be set afterwards because reset() nulled it on any
        // recycled instance.
        pingback.init();
        pingback.t = "12";
        return pingback;
    }

    @Override
    protected void init() {
        super.init();
        // Set on every obtain(), so flag changes made during a pooled instance's earlier use are
        // undone.
        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;

        // No retries and no delay, with mGuarantee switched on.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = true;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

            // Each key matches its field's name; after t, fa is the only field that this event
            // adds to the shared player set.
            pingback.addParamIfNotContains("t", t);

            pingback.addParamIfNotContains("fa", fa);

            pingback.addParamIfNotContains("c1", c1);

            pingback.addParamIfNotContains("r", r);

            pingback.addParamIfNotContains("ve", ve);

            pingback.addParamIfNotContains("ht", ht);

            pingback.addParamIfNotContains("pt", pt);

            pingback.addParamIfNotContains("hu", hu);

            pingback.addParamIfNotContains("isdm", isdm);

            pingback.addParamIfNotContains("duby", duby);

            pingback.addParamIfNotContains("ra", ra);

            pingback.addParamIfNotContains("clt", clt);

            pingback.addParamIfNotContains("s2", s2);

            pingback.addParamIfNotContains("s3", s3);

            pingback.addParamIfNotContains("s4", s4);

            pingback.addParamIfNotContains("ps2", ps2);

            pingback.addParamIfNotContains("ps3", ps3);

            pingback.addParamIfNotContains("ps4", ps4);

            pingback.addParamIfNotContains("stype", stype);

        // Player-wide and then product-wide common parameters are merged after the event fields,
        // each with the flag true.
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);

        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // Clearing comes before release so that the pool never hands out an instance that still
        // has old values.
        super.reset();
            t = null;
            fa = null;
            c1 = null;
            r = null;
            ve = null;
            ht = null;
            pt = null;
            hu = null;
            isdm = null;
            duby = null;
            ra = null;
            clt = null;
            s2 = null;
            s3 = null;
            s4 = null;
            ps2 = null;
            ps3 = null;
            ps4 = null;
            stype = null;
        // A second reset() makes SynchronizedPool.release throw IllegalStateException because the
        // instance is already pooled; the exception is ignored.
        try {
            POOL.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
    /**
     * The setters assign the value and return this for chaining, e.g. obtain().fa(x).c1(y);
     * setting a field twice keeps the last value.
     */
    @PingbackKeep
    public PlayerEvtPingbackModel fa(String val) {
        this.fa = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel c1(String val) {
        this.c1 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel r(String val) {
        this.r = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ve(String val) {
        this.ve = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ht(String val) {
        this.ht = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel pt(String val) {
        this.pt = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel hu(String val) {
        this.hu = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel isdm(String val) {
        this.isdm = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel duby(String val) {
        this.duby = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ra(String val) {
        this.ra = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel clt(String val) {
        this.clt = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel s2(String val) {
        this.s2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel s3(String val) {
        this.s3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel s4(String val) {
        this.s4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ps2(String val) {
        this.ps2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ps3(String val) {
        this.ps3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel ps4(String val) {
        this.ps4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEvtPingbackModel stype(String val) {
        this.stype = val;
        return this;
    }

    /**
     * Only t is signed, so a freshly obtained instance gives {"12"}.
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[] { t };
    }
}
