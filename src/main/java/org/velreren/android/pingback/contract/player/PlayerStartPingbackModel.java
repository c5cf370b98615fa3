/*
 * Pooled, chainable builder for one pingback named "player_pbcldctr". Its type field t is fixed to
 * "15", and it is posted to the pingback host plus "/b". A caller takes an instance from obtain
 * and fills fields through the setters. addParams then copies those fields onto the outgoing
 * Pingback, followed by the player and product common parameter sets. reset wipes the fields and
 * hands the instance back to a two-slot static pool, so the instance must not be touched after
 * reset.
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
public final class PlayerStartPingbackModel extends PlayerStartPingback {

    /**
     * Shared by all threads. It keeps at most two idle instances, and a release into a full pool
     * just drops the instance.
     */
    private static final Pools.SynchronizedPool<PlayerStartPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    /**
     * Static, so one cached URL serves every instance of this class.
     */
    private static String mUrl;

    @Override
    public String getName() {
        return "player_pbcldctr";
    }

    /**
     * Private so instances come only from obtain and can be recycled.
     */
    private PlayerStartPingbackModel() {
    }

    @Override
    protected String getUrl() {
        // Built from the host on the first call and reused afterwards, so the host is read once
        // per process for this class.
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/b";
        }
        return mUrl;
    }

    @PingbackKeep
    public static PlayerStartPingbackModel obtain() {
        // acquire returns null when the pool is empty, and then a fresh instance is made.
        PlayerStartPingbackModel p = POOL.acquire();
        if (p == null) {
            p = new PlayerStartPingbackModel();
        }
        // init runs on every obtain, so a recycled instance starts from the same send settings as
        // a new one.
        p.init();
        // Set after init because reset leaves t null. This fixed code is also the only value
        // getSignatureValues returns.
        p.t = "15";
        return p;
    }

    @Override
    protected void init() {
        // Batching, POST and automatic parameters are on, there are no retries and no delay,
        // guarantee is on and schema is off.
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
        // Each key below is added only if the Pingback does not already hold it, so values put
        // there earlier, including by super.addParams, win over these fields.
        super.addParams(pingback);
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
        pingback.appendParameters(PlayerCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        // Fields are cleared before release so the next obtain never sees values from this send.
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
        try {
            // The pool throws IllegalStateException when this instance is already in it, so a
            // second reset is swallowed here instead of failing.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // already in the pool
        }
    }

    @PingbackKeep
    public PlayerStartPingbackModel c1(String c1) {
        this.c1 = c1;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel r(String r) {
        this.r = r;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ve(String ve) {
        this.ve = ve;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ht(String ht) {
        this.ht = ht;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel pt(String pt) {
        this.pt = pt;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel isdm(String isdm) {
        this.isdm = isdm;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel duby(String duby) {
        this.duby = duby;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ra(String ra) {
        this.ra = ra;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel clt(String clt) {
        this.clt = clt;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel s2(String s2) {
        this.s2 = s2;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel s3(String s3) {
        this.s3 = s3;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel s4(String s4) {
        this.s4 = s4;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ps2(String ps2) {
        this.ps2 = ps2;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ps3(String ps3) {
        this.ps3 = ps3;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel ps4(String ps4) {
        this.ps4 = ps4;
        return this;
    }

    @PingbackKeep
    public PlayerStartPingbackModel stype(String stype) {
        this.stype = stype;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Only the fixed type code t feeds the signature; the other fields do not.
        return new String[]{t};
    }
}
