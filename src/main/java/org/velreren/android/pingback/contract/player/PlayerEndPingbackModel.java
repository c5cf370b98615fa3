/*
 * Builds a pooled player pingback whose t is fixed at "13" and that also carries tm and endtp
 * alongside the shared player fields. An instance is obtained from a two-slot synchronized pool or
 * newly built, init() resets its delivery flags, and obtain() then sets t; callers chain setters
 * to fill the remaining fields. addParams sends every field under a key named after that field and
 * then merges the player and product common parameter sets. reset() clears all fields and returns
 * the object to the pool for reuse.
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
public final class PlayerEndPingbackModel extends PlayerEndPingback {
    /**
     * Lazily built once from the pingback host and shared by all instances, so later host changes
     * are not reflected.
     */
    private static String mUrl;
    /**
     * Capacity two: an empty pool makes acquire() return null, and a release into a full pool
     * simply discards the instance.
     */
    private static final Pools.SynchronizedPool<PlayerEndPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Private so that every instance comes from obtain() and can go back to the pool.
     */
    private PlayerEndPingbackModel() {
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
    public static PlayerEndPingbackModel obtain() {
        // Null here only means that no released instance is waiting.
        PlayerEndPingbackModel pingback = POOL.acquire();
        if (pingback == null) {
            pingback = new PlayerEndPingbackModel();
        }
        // reset() left t null on any pooled instance, so t is set again after init(); without it
        // the event would go out with no t.
        pingback.init();
        pingback.t = "13";
        return pingback;
    }

    @Override
    protected void init() {
        super.init();
        // Re-applied on every obtain() so that a recycled instance starts from these delivery
        // flags rather than from whatever its previous use left behind.
        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;

        // Zero retries and no delay, with mGuarantee set to true.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = true;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

            // Keys equal the field names and are added in this order, t first, then tm and endtp.
            pingback.addParamIfNotContains("t", t);

            pingback.addParamIfNotContains("tm", tm);

            pingback.addParamIfNotContains("endtp", endtp);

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

        // The common player set and the product set computed from this pingback are merged after
        // the event fields, each with the flag true.
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);

        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // All fields are nulled before release so that a concurrent obtain() cannot receive an
        // instance still carrying this event's values.
        super.reset();
            t = null;
            tm = null;
            endtp = null;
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
        // SynchronizedPool.release throws IllegalStateException when the instance is already in
        // the pool, for example on a second reset(); ignoring it makes the repeat call do nothing
        // more.
        try {
            POOL.release(this);
        } catch (IllegalStateException ignored) {
        }
    }
    /**
     * Each setter stores its value and returns this for chaining, e.g. obtain().tm(x).endtp(y); a
     * repeated call replaces the earlier value.
     */
    @PingbackKeep
    public PlayerEndPingbackModel tm(String val) {
        this.tm = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel endtp(String val) {
        this.endtp = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel c1(String val) {
        this.c1 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel r(String val) {
        this.r = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ve(String val) {
        this.ve = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ht(String val) {
        this.ht = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel pt(String val) {
        this.pt = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel hu(String val) {
        this.hu = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel isdm(String val) {
        this.isdm = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel duby(String val) {
        this.duby = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ra(String val) {
        this.ra = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel clt(String val) {
        this.clt = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel s2(String val) {
        this.s2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel s3(String val) {
        this.s3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel s4(String val) {
        this.s4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ps2(String val) {
        this.ps2 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ps3(String val) {
        this.ps3 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel ps4(String val) {
        this.ps4 = val;
        return this;
    }

    @PingbackKeep
    public PlayerEndPingbackModel stype(String val) {
        this.stype = val;
        return this;
    }

    /**
     * The signature depends on t alone, giving {"13"} for an instance straight from obtain().
     */
    @Override
    protected String[] getSignatureValues() {
        return new String[] { t };
    }
}
