/*
 * Builds a pooled act event whose type t is fixed to "22", with page, s2, s3, s4 and a few extra
 * fields. obtain() reuses or creates an instance, resets the flags via init() and stamps the type.
 * The setters fill the rest, and addParams writes them with the act and product parameter sets for
 * the host's "/act" path. reset clears the fields and returns the object to a pool of two.
 */
package org.velreren.android.pingback.contract.act;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

// t=22&rpage={当前页面号}
// 用于页面曝光

@Deprecated
public final class PageViewActPingbackModel extends PageViewActPingback {

    /**
     * One value for all instances, built from the host on first use and not rebuilt afterwards.
     */
    private static String mUrl;

    private static final Pools.SynchronizedPool<PageViewActPingbackModel> POOL =
            new Pools.SynchronizedPool<>(2);

    private PageViewActPingbackModel() {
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
    public static PageViewActPingbackModel obtain() {
        PageViewActPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new PageViewActPingbackModel();
        }
        obj.init();
        // Must follow init and runs on each obtain, since reset sets t back to null before the
        // object re-enters the pool.
        obj.t = "22";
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
        mGuarantee = false;
        // Schema is on here, as in the other act models.
        mSchemaEnabled = true;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("s2", s2);
        pingback.addParamIfNotContains("s3", s3);
        pingback.addParamIfNotContains("s4", s4);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("ce", ce);
        pingback.addParamIfNotContains("hu", hu);

        // The shared act and product parameter sets are appended after this event's own fields.
        pingback.appendParameters(ActCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        super.reset();

        // Each field written in addParams is reset here, so s2, s3 and s4 from one page view
        // cannot reach a later one.
        t = null;
        rpage = null;
        s2 = null;
        s3 = null;
        s4 = null;
        bstp = null;
        ce = null;
        hu = null;

        // A double release throws IllegalStateException, which is ignored so that reset always
        // completes.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }

    @PingbackKeep
    public PageViewActPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel s2(String s2) {
        this.s2 = s2;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel s3(String s3) {
        this.s3 = s3;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel s4(String s4) {
        this.s4 = s4;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel bstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel ce(String ce) {
        this.ce = ce;
        return this;
    }

    @PingbackKeep
    public PageViewActPingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Only t and rpage are signed, matching the "22" case of UserBehaviorPingback. With rpage
        // "home" the result is {"22","home"}.
        return new String[]{t, rpage};
    }
}
