/*
 * Builds a pooled act event whose type t is fixed to "20", carrying page, block, seat, position
 * and an r value. obtain() takes an instance from a two-slot pool or constructs one, reapplies the
 * flags in init(), and writes t. The chained setters supply the remaining nine-field payload,
 * which addParams copies with the act and product parameter sets for the host's "/act" path. reset
 * nulls the fields and gives the object back to the pool, so a caller must not hold on to it
 * afterwards.
 */
package org.velreren.android.pingback.contract.act;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

// t=20&rseat={当前坑位号}&block={当前模块号}&rpage={当前页面号}

@Deprecated
public final class ClickActPingbackModel extends ClickActPingback {

    /**
     * Computed once from the host on the first getUrl and reused by every instance afterwards.
     */
    private static String mUrl;

    /**
     * At most two idle objects are kept; others released while it is full are discarded.
     */
    private static final Pools.SynchronizedPool<ClickActPingbackModel> POOL =
            new Pools.SynchronizedPool<>(2);

    private ClickActPingbackModel() {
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
    public static ClickActPingbackModel obtain() {
        ClickActPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new ClickActPingbackModel();
        }
        obj.init();
        // Written after init so that every obtained instance, new or recycled, reports type "20"
        // even though reset cleared it.
        obj.t = "20";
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
        // Batch and POST are enabled, with no retry, no delay, no guarantee and schema on.
        mSchemaEnabled = true;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("r", r);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("ce", ce);
        pingback.addParamIfNotContains("hu", hu);

        // The event's own fields are added before the shared act and product parameters.
        pingback.appendParameters(ActCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        super.reset();

        // Clearing every field that addParams sends keeps values from one click out of the next
        // click that reuses this object.
        t = null;
        rpage = null;
        block = null;
        rseat = null;
        position = null;
        r = null;
        bstp = null;
        ce = null;
        hu = null;

        // A duplicate release throws IllegalStateException in the support pool. It is caught so
        // that reset stays repeatable.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }


    @PingbackKeep
    public ClickActPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel block(String block) {
        this.block = block;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel rseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel position(String position) {
        this.position = position;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel r(String r) {
        this.r = r;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel bstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel ce(String ce) {
        this.ce = ce;
        return this;
    }

    @PingbackKeep
    public ClickActPingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Four values are signed, as in the "20" case of UserBehaviorPingback. For example, rpage
        // "home", block "b1" and rseat "s3" give {"20","home","b1","s3"}; r, position and the rest
        // are left out.
        return new String[]{t, rpage, block, rseat};
    }
}
