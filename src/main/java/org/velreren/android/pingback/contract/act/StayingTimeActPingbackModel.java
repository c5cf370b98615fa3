/*
 * Builds a pooled act event whose type t is fixed to "30", carrying a page, a duration tm and
 * three optional fields. obtain() recycles or creates an instance, reapplies the flags in init()
 * and sets the type. The setters fill the payload, which addParams sends with the act and product
 * parameter sets to the host's "/act" path. reset clears everything and returns the object to a
 * two-slot pool.
 */
package org.velreren.android.pingback.contract.act;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

// t=30&tm={停留时长}&rpage={当前页面号}
// 用于停留时长类型

@Deprecated
public final class StayingTimeActPingbackModel extends StayingTimeActPingback {

    /**
     * Cached after the first getUrl and shared by all instances of this class.
     */
    private static String mUrl;

    private static final Pools.SynchronizedPool<StayingTimeActPingbackModel> POOL =
            new Pools.SynchronizedPool<>(2);

    private StayingTimeActPingbackModel() {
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
    public static StayingTimeActPingbackModel obtain() {
        StayingTimeActPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new StayingTimeActPingbackModel();
        }
        obj.init();
        // Applied after init, on fresh and recycled objects alike, because reset leaves t null.
        obj.t = "30";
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
        mSchemaEnabled = true;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("tm", tm);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("ce", ce);
        pingback.addParamIfNotContains("hu", hu);

        // The event fields are added first, followed by the act and product parameter sets.
        pingback.appendParameters(ActCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        super.reset();

        // All six fields are nulled so that a reused instance starts empty apart from the t set by
        // obtain.
        t = null;
        rpage = null;
        tm = null;
        bstp = null;
        ce = null;
        hu = null;

        // An IllegalStateException from releasing an object that is already pooled is swallowed.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }

    @PingbackKeep
    public StayingTimeActPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @PingbackKeep
    public StayingTimeActPingbackModel tm(String tm) {
        this.tm = tm;
        return this;
    }

    @PingbackKeep
    public StayingTimeActPingbackModel bstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    @PingbackKeep
    public StayingTimeActPingbackModel ce(String ce) {
        this.ce = ce;
        return this;
    }

    @PingbackKeep
    public StayingTimeActPingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // tm is not signed. "30" has no case in UserBehaviorPingback's type switch, but this
        // override fixes the values, so rpage "home" always gives {"30","home"}.
        return new String[]{t, rpage};
    }
}
