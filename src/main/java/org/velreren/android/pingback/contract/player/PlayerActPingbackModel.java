/*
 * Builds and sends a pooled player pingback whose t is fixed at "5" and that also carries drgfr
 * and drgto. Callers take an instance from obtain(), which reuses one from a small synchronized
 * pool or constructs a new one, runs init() to set the delivery flags, then sets t. Callers then
 * fill fields through chained setters. When the base class builds the request, addParams copies
 * each field under a key equal to its name and then merges the player-wide and product-wide common
 * parameter sets. reset() nulls every field and hands the instance back to the pool, so a
 * reference must not be used after reset.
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
public final class PlayerActPingbackModel extends PlayerActPingback {
    /**
     * Built from the pingback host on the first getUrl() call and shared by every instance
     * afterwards, so a host change after that first call is not picked up.
     */
    private static String mUrl;
    /**
     * Keeps at most two released instances: acquire() returns null when the pool is empty, and
     * release() on a full pool drops the instance for garbage collection.
     */
    private static final Pools.SynchronizedPool<PlayerActPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Private so that instances are created only through obtain() and can be recycled through the
     * pool.
     */
    private PlayerActPingbackModel() {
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
    public static PlayerActPingbackModel obtain() {
        // Null here just means no pooled instance is free, not an error.
        PlayerActPingbackModel pingback = POOL.acquire();
        if (pingback == null) {
            pingback = new PlayerActPingbackModel();
        }
        // A recycled instance arrives with every field nulled by reset(), so init() has to restore
        // the flags and t has to be set again after it; skipping this line would send t as null.
        pingback.init();
        pingback.t = "5";
        return pingback;
    }

    @Override
    protected void init() {
        super.init();
        // These assignments run on every obtain(), so a flag that a caller changed during an
        // earlier use of a pooled instance does not carry over.
        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;

        // Zero retries and zero delay, with mGuarantee switched on.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = true;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

            // Fields go in one by one in a fixed order with t first, each under the key that
            // matches its own name, e.g. drgfr is sent as "drgfr".
            pingback.addParamIfNotContains("t", t);

            pingback.addParamIfNotContains("drgfr", drgfr);

            pingback.addParamIfNotContains("drgto", drgto);

            pingback.addParamIfNotContains("a", a);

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

        // The event's own fields are added first; the player-wide common set and then the
        // product-wide set built from this pingback are merged after them, both with the flag
        // true.
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);

        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // Fields are cleared before release so that the synchronized pool never hands another
        // thread an instance that still holds the previous event's values.
        super.reset();
            t = null;
            drgfr = null;
            drgto = null;
            a = null;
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
        // SynchronizedPool.release throws IllegalStateException when this same instance is already
        // pooled, for example when reset() runs twice; the exception is swallowed so the second
        // call does nothing further.
        try {
            POOL.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
    /**
     * Each setter stores the value and returns this so that calls chain, e.g.
     * obtain().drgfr(a).drgto(b); calling a setter again overwrites the earlier value.
     */
    @PingbackKeep
    public PlayerActPingbackModel drgfr(String val) {
        this.drgfr = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel drgto(String val) {
        this.drgto = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel a(String val) {
        this.a = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel c1(String val) {
        this.c1 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel r(String val) {
        this.r = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ve(String val) {
        this.ve = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ht(String val) {
        this.ht = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel pt(String val) {
        this.pt = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel hu(String val) {
        this.hu = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel isdm(String val) {
        this.isdm = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel duby(String val) {
        this.duby = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ra(String val) {
        this.ra = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel clt(String val) {
        this.clt = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel s2(String val) {
        this.s2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel s3(String val) {
        this.s3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel s4(String val) {
        this.s4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ps2(String val) {
        this.ps2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ps3(String val) {
        this.ps3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel ps4(String val) {
        this.ps4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerActPingbackModel stype(String val) {
        this.stype = val;
        return this;
    }

    /**
     * Only t feeds the signature, so an instance fresh from obtain() yields {"5"} whatever its
     * other fields hold.
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[] { t };
    }
}
