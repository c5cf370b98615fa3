/*
 * Builds a pooled user-behaviour act event with fifteen string fields, sent to the "/v5/alt/act"
 * path of the pingback host. obtain() takes an instance from a two-slot pool or creates one, and
 * init() resets the send flags. The caller then sets t and the other fields through chained
 * setters. addParams copies every field plus one shared parameter set into a Pingback. reset nulls
 * the fields and releases the instance to the pool. Because the signature comes from the inherited
 * type switch, the value given to t() decides which fields are signed.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.UserBehaviorCommonParameter;

@Deprecated
public final class UserBehaviorPingbackModel extends UserBehaviorPingback {

    /**
     * Filled on first use and then shared by all instances, so a later change of host is not
     * picked up.
     */
    private static String mUrl;

    /**
     * Synchronized pool of at most two instances. obtain falls back to the private constructor
     * when it is empty.
     */
    private static final Pools.SynchronizedPool<UserBehaviorPingbackModel> POOL = new Pools.SynchronizedPool<>(2);

    private UserBehaviorPingbackModel() {

    }

    @Override
    public String getName() {
        // Same name as in the base class's @PingbackContract annotation.
        return "act_pbcldctr";
    }

    @Override
    protected String getUrl() {
        if (mUrl == null) {
            // Same path as the annotation's url, prefixed with the host read on the first call.
            mUrl = PingbackManager.getPingbackHost() + "/v5/alt/act";
        }
        return mUrl;
    }

    @PingbackKeep
    public static UserBehaviorPingbackModel obtain() {
        UserBehaviorPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new UserBehaviorPingbackModel();
        }
        // Unlike the act models, obtain leaves t null. If the caller never sets it, the inherited
        // getSignatureValues returns an empty array.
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
        // Guarantee and schema stay off here. StartExitPingbackModel turns guarantee on, and the
        // act models turn schema on.
        mGuarantee = false;
        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("purl", purl);
        pingback.addParamIfNotContains("s2", s2);
        pingback.addParamIfNotContains("s3", s3);
        pingback.addParamIfNotContains("s4", s4);
        pingback.addParamIfNotContains("p2", p2);
        pingback.addParamIfNotContains("qpid", qpid);
        pingback.addParamIfNotContains("mcnt", mcnt);
        pingback.addParamIfNotContains("c1", c1);
        pingback.addParamIfNotContains("aid", aid);
        // Only UserBehaviorCommonParameter is appended here. The other models in this package also
        // append ProductCommonParameters.
        pingback.appendParameters(UserBehaviorCommonParameter.getInstance(), true);
    }

    @Override
    protected void reset() {
        super.reset();

        // Every field passed in addParams is nulled here. A field left out of this list would
        // carry its value into the next event that reuses the pooled instance.
        t = null;
        rpage = null;
        block = null;
        rseat = null;
        bstp = null;
        position = null;
        purl = null;
        s2 = null;
        s3 = null;
        s4 = null;
        p2 = null;
        qpid = null;
        mcnt = null;
        c1 = null;
        aid = null;

        // A second release of the same object makes the support pool throw IllegalStateException.
        // Catching it lets reset run more than once without failing.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }

    /**
     * The caller chooses the type. "20", "21" and "22" each select a different set of signed
     * fields.
     */
    @PingbackKeep
    public UserBehaviorPingbackModel t(String t) {
        this.t = t;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel block(String block) {
        this.block = block;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel rseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel bstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel position(String position) {
        this.position = position;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel purl(String purl) {
        this.purl = purl;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel s2(String s2) {
        this.s2 = s2;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel s3(String s3) {
        this.s3 = s3;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel s4(String s4) {
        this.s4 = s4;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel p2(String p2) {
        this.p2 = p2;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel qpid(String qpid) {
        this.qpid = qpid;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel mcnt(String mcnt) {
        this.mcnt = mcnt;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel c1(String c1) {
        this.c1 = c1;
        return this;
    }

    @PingbackKeep
    public UserBehaviorPingbackModel aid(String aid) {
        this.aid = aid;
        return this;
    }

}
