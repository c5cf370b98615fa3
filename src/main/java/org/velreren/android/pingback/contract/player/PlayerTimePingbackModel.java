/*
 * Pooled, chainable builder for a pingback named "player_pbcldctr" with type field t fixed to "2",
 * posted to the pingback host plus "/b". It carries the same player fields as the start model plus
 * a tm value. The lifecycle is obtain, then the setters, then addParams copying fields onto the
 * outgoing Pingback before the player and product common sets. reset clears every field and
 * returns the instance to a static pool of two, after which the caller must drop its reference.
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
public final class PlayerTimePingbackModel extends PlayerTimePingback {

    /**
     * Thread-safe pool holding up to two idle instances; any further release is dropped rather
     * than stored.
     */
    private static final Pools.SynchronizedPool<PlayerTimePingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Static cache, so every instance of this class posts to the same URL, computed once.
     */
    private static String mUrl;

    @Override
    public String getName() {
        return "player_pbcldctr";
    }

    /**
     * Private so new instances are only created inside obtain when the pool is empty.
     */
    private PlayerTimePingbackModel() {
    }

    @Override
    protected String getUrl() {
        // The host is read on the first call only, and every later call returns the cached string.
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static PlayerTimePingbackModel obtain() {
        // Reuses an idle instance when there is one; a null from acquire means the pool was empty.
        PlayerTimePingbackModel p = POOL.acquire();
        if (p == null) {
            p = new PlayerTimePingbackModel();
        }
        // init comes first because a recycled instance may still hold settings from its last use.
        p.init();
        // t is written after init and cleared by reset, so every obtained instance carries "2".
        p.t = "2";
        return p;
    }

    @Override
    protected void init() {
        // Same send settings as the start model: batch and POST on, zero retries, zero delay,
        // guarantee on, schema off.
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
        // addParamIfNotContains skips any key already on the Pingback, so earlier values,
        // including those from super.addParams, are never overwritten here.
        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("tm", tm);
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
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // tm is cleared with the rest so a reused instance cannot resend an old value.
        super.reset();
        t = null;
        tm = null;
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
        try {
            // A second reset on the same instance makes the pool throw IllegalStateException,
            // which is ignored here.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // already in the pool
        }
    }

    @PingbackKeep
    public PlayerTimePingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel c1(String c1) {
        this.c1 = c1;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel r(String r) {
        this.r = r;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel ve(String ve) {
        this.ve = ve;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel ht(String ht) {
        this.ht = ht;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel pt(String pt) {
        this.pt = pt;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel isdm(String isdm) {
        this.isdm = isdm;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel duby(String duby) {
        this.duby = duby;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel ra(String ra) {
        this.ra = ra;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel clt(String clt) {
        this.clt = clt;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel s2(String s2) {
        this.s2 = s2;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel s3(String s3) {
        this.s3 = s3;
        return this;
    }


    @PingbackKeep
    public PlayerTimePingbackModel s4(String s4) {
        this.s4 = s4;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel ps2(String ps2) {
        this.ps2 = ps2;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel ps3(String ps3) {
        this.ps3 = ps3;
        return this;
    }


    @PingbackKeep
    public PlayerTimePingbackModel ps4(String ps4) {
        this.ps4 = ps4;
        return this;
    }

    @PingbackKeep
    public PlayerTimePingbackModel stype(String stype) {
        this.stype = stype;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // The signature is built from t alone.
        return new String[]{t};
    }
}
