/*
 * Pooled, concrete act model. obtain() takes an idle instance from a two-slot pool or builds one,
 * and init() sets its send flags. Callers chain the setters, and the base assemble() turns the
 * model into a Pingback carrying these fields plus the act and product common parameters.
 * recycle(), through reset(), clears every field and hands the instance back to the pool, so the
 * caller must drop its reference afterwards: a later obtain() may return the same object to
 * someone else.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class ActPingbackModel extends ActPingback {
    /**
     * Built once per process from the pingback host on the first getUrl() call; later host changes
     * are not picked up.
     */
    private static String mUrl;
    /**
     * SynchronizedPool keeps at most two idle instances; a release into a full pool is not kept,
     * and that object is left to the garbage collector.
     */
    private static final Pools.SynchronizedPool<ActPingbackModel> POOL = new Pools.SynchronizedPool<>(
            2);

    private ActPingbackModel() {
    }

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String getUrl() {
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/act";
        }

        return mUrl;
    }

    @PingbackKeep
    public static ActPingbackModel obtain() {
        ActPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new ActPingbackModel();
        }

        // init() runs on every obtain, whether the instance is pooled or new, so the flags it sets
        // never carry over from a previous user; the string fields were already nulled by reset()
        // when the instance was released.
        obj.init();
        return obj;
    }

    @Override
    protected void init() {
        super.init();

        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;
        // A retry of 0 and a delay of 0 fail the > 0 checks in assemble(), so the Pingback gets no
        // retry or delay.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = false;

        // Unlike the evt, player and qos models, act turns schema on, which matches enableSchema
        // in the contract annotation.
        mSchemaEnabled = true;
    }

    @Override
    protected void addParams(@NonNull Pingback target) {
        super.addParams(target);

        target.addParamIfNotContains("t", t);
        target.addParamIfNotContains("rpage", rpage);
        target.addParamIfNotContains("bstp", bstp);
        target.addParamIfNotContains("ce", ce);
        target.addParamIfNotContains("hu", hu);
        target.addParamIfNotContains("block", block);
        target.addParamIfNotContains("position", position);
        target.addParamIfNotContains("rseat", rseat);
        target.addParamIfNotContains("r", r);

        target.addParamIfNotContains("s2", s2);
        target.addParamIfNotContains("s3", s3);
        target.addParamIfNotContains("s4", s4);

        target.addParamIfNotContains("itemlist", itemlist);
        target.addParamIfNotContains("tm", tm);

        // The common act and product parameters are appended after the model's own fields, and the
        // base adds the extra() parameters after this method returns.
        target.appendParameters(ActCommonParameter.getInstance(), true);
        target.appendParameters(ProductCommonParameters.get(target), true);
    }

    @Override
    protected void reset() {
        super.reset();

        t = null;
        rpage = null;
        bstp = null;
        ce = null;
        hu = null;
        block = null;
        position = null;
        rseat = null;
        r = null;

        s2 = null;
        s3 = null;
        s4 = null;

        itemlist = null;
        tm = null;

        try {
            // Pools.release throws IllegalStateException when the instance is already in the pool,
            // which happens if recycle() is called twice; catching it means a double recycle does
            // not crash the caller.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // consumer invoke release repeatedly
        }
    }

    @PingbackKeep
    public ActPingbackModel t(String value) {
        this.t = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel rpage(String value) {
        this.rpage = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel bstp(String value) {
        this.bstp = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel ce(String value) {
        this.ce = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel hu(String value) {
        this.hu = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel block(String value) {
        this.block = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel position(String value) {
        this.position = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel rseat(String value) {
        this.rseat = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel r(String value) {
        this.r = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel s2(String value) {
        this.s2 = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel s3(String value) {
        this.s3 = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel s4(String value) {
        this.s4 = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel itemlist(String value) {
        this.itemlist = value;

        return this;
    }

    @PingbackKeep
    public ActPingbackModel tm(String value) {
        this.tm = value;

        return this;
    }
}
