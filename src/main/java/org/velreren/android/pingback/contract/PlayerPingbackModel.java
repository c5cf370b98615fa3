/*
 * Pooled, concrete player model: callers obtain() an instance, fill its inherited string fields
 * with chained setters and send or assemble it. recycle() then nulls every field and returns the
 * instance to a two-slot pool. Its init() differs from the other models here by marking each
 * message as guaranteed, and its signature is t alone.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.PlayerCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class PlayerPingbackModel extends PlayerPingback {
    /**
     * The host plus /b, cached statically on the first getUrl() call, so later host changes are
     * not seen.
     */
    private static String mUrl;
    /**
     * Holds at most two idle instances; SynchronizedPool locks acquire and release, so obtain and
     * recycle may run on different threads.
     */
    private static final Pools.SynchronizedPool<PlayerPingbackModel> POOL = new Pools.SynchronizedPool<>(
            2);

    private PlayerPingbackModel() {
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
    public static PlayerPingbackModel obtain() {
        PlayerPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new PlayerPingbackModel();
        }

        // init() is applied to pooled and new instances alike, restoring the player defaults
        // whatever flags a previous user set.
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
        // Guaranteed delivery is on by default for player messages and is passed to
        // Pingback.setGuaranteed in assemble().
        mGuarantee = true;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback target) {
        super.addParams(target);

        // Each field goes through addParamIfNotContains; the player and product common parameters
        // are appended after all eighteen fields, and the base adds the extras after these.
        target.addParamIfNotContains("t", t);
        target.addParamIfNotContains("c1", c1);
        target.addParamIfNotContains("r", r);
        target.addParamIfNotContains("ve", ve);
        target.addParamIfNotContains("ht", ht);
        target.addParamIfNotContains("pt", pt);
        target.addParamIfNotContains("hu", hu);

        target.addParamIfNotContains("isdm", isdm);
        target.addParamIfNotContains("duby", duby);
        target.addParamIfNotContains("ra", ra);
        target.addParamIfNotContains("clt", clt);

        target.addParamIfNotContains("s2", s2);
        target.addParamIfNotContains("s3", s3);
        target.addParamIfNotContains("s4", s4);
        target.addParamIfNotContains("ps2", ps2);
        target.addParamIfNotContains("ps3", ps3);
        target.addParamIfNotContains("ps4", ps4);

        target.addParamIfNotContains("stype", stype);

        target.appendParameters(PlayerCommonParameter.getInstance(), true);
        target.appendParameters(ProductCommonParameters.get(target), true);
    }

    @Override
    protected void reset() {
        // Base options are reset before the fields, and the instance is released last, so no other
        // thread can acquire it while it still holds old values.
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
            // A second recycle() finds the instance already pooled, and Pools throws
            // IllegalStateException, which is ignored.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // consumer invoke release repeatedly
        }
    }

    /**
     * Each setter stores the value as given, null included, and returns this so calls chain; the
     * value is only read when assemble() runs.
     */
    @PingbackKeep
    public PlayerPingbackModel t(String value) {
        this.t = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel c1(String value) {
        this.c1 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel r(String value) {
        this.r = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ve(String value) {
        this.ve = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ht(String value) {
        this.ht = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel pt(String value) {
        this.pt = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel hu(String value) {
        this.hu = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel isdm(String value) {
        this.isdm = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel duby(String value) {
        this.duby = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ra(String value) {
        this.ra = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel clt(String value) {
        this.clt = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel s2(String value) {
        this.s2 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel s3(String value) {
        this.s3 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel s4(String value) {
        this.s4 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ps2(String value) {
        this.ps2 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ps3(String value) {
        this.ps3 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel ps4(String value) {
        this.ps4 = value;

        return this;
    }

    @PingbackKeep
    public PlayerPingbackModel stype(String value) {
        this.stype = value;

        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Only t forms the signature: t "1" gives "1", and a null t gives an empty string.
        return new String[] {t};
    }
}
