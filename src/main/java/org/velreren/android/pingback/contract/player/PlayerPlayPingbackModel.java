/*
 * Builds a pooled player pingback whose t is fixed at "1" and that carries only the common player
 * fields, with no event-specific extras. obtain() takes an instance from a two-slot synchronized
 * pool or creates one, re-applies the flags through init(), then sets t. addParams sends each
 * field under its own name and appends the player and product common sets, and reset() clears
 * everything and returns the instance to the pool.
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
public final class PlayerPlayPingbackModel extends PlayerPlayPingback {
    /**
     * Built once from the pingback host on first request and shared by every instance afterwards.
     */
    private static String mUrl;
    /**
     * Two slots: acquire() gives null when empty, and release() into a full pool lets the instance
     * be garbage-collected.
     */
    private static final Pools.SynchronizedPool<PlayerPlayPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Private so that instances are only made through obtain().
     */
    private PlayerPlayPingbackModel() {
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
    public static PlayerPlayPingbackModel obtain() {
        PlayerPlayPingbackModel pingback = POOL.acquire();
        if (pingback == null) {
            pingback = new PlayerPlayPingbackModel();
        }
        // A recycled instance has t nulled by reset(), so t is set after init() every time.
        pingback.init();
        pingback.t = "1";
        return pingback;
    }

    @Override
    protected void init() {
        super.init();
        // Reapplied on each obtain() so that a reused instance does not keep flags from its last
        // use.
        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;

        // Zero retries and zero delay, with mGuarantee on.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = true;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

            // t comes first, then the shared fields in a fixed order, each under its own name.
            pingback.addParamIfNotContains("t", t);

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

        // Common player and then product parameters are merged after the event fields, each with
        // the flag true.
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);

        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // Fields are nulled before the instance goes back to the pool, so no other caller can
        // acquire it with stale values.
        super.reset();
            t = null;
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
        // IllegalStateException from release means the instance is already pooled, for example
        // after a double reset(), and it is ignored.
        try {
            POOL.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
    /**
     * Setters store the value and return this so they chain; a repeated call overwrites the
     * earlier value.
     */
    @PingbackKeep
    public PlayerPlayPingbackModel c1(String val) {
        this.c1 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel r(String val) {
        this.r = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ve(String val) {
        this.ve = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ht(String val) {
        this.ht = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel pt(String val) {
        this.pt = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel hu(String val) {
        this.hu = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel isdm(String val) {
        this.isdm = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel duby(String val) {
        this.duby = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ra(String val) {
        this.ra = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel clt(String val) {
        this.clt = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel s2(String val) {
        this.s2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel s3(String val) {
        this.s3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel s4(String val) {
        this.s4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ps2(String val) {
        this.ps2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ps3(String val) {
        this.ps3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel ps4(String val) {
        this.ps4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerPlayPingbackModel stype(String val) {
        this.stype = val;
        return this;
    }

    /**
     * The signature covers t only, giving {"1"} for an instance fresh from obtain().
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[] { t };
    }
}
