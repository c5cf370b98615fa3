/*
 * Builds a pooled act event whose type t is fixed to "21" and whose fields describe a page, block,
 * item list and position. obtain() recycles or creates an instance, runs init() to set the send
 * flags, and then stamps t. The setters fill the other fields, and t has no setter. addParams
 * sends the eight fields with the act and product parameter sets to the host's "/act" path. reset
 * clears them all and returns the instance to a pool of at most two.
 */
package org.velreren.android.pingback.contract.act;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.ActCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

// t=21&block={当前模块号}&rpage={当前页面号}

@Deprecated
public final class BlockViewActPingbackModel extends BlockViewActPingback {

    /**
     * Cached across instances after the first getUrl. The path is "/act", not the "/v5/alt/act"
     * used by UserBehaviorPingbackModel.
     */
    private static String mUrl;

    private static final Pools.SynchronizedPool<BlockViewActPingbackModel> POOL =
            new Pools.SynchronizedPool<>(2);

    private BlockViewActPingbackModel() {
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
    public static BlockViewActPingbackModel obtain() {
        BlockViewActPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new BlockViewActPingbackModel();
        }
        obj.init();
        // Set after init because reset nulls t. This line is the only place that puts "21" back on
        // a recycled instance.
        obj.t = "21";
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
        // Schema is enabled for this model, as in the other act models, while the two models in
        // the parent package leave it off.
        mSchemaEnabled = true;
    }

    @Override
    protected void addParams(@NonNull Pingback pingback) {
        super.addParams(pingback);

        pingback.addParamIfNotContains("t", t);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("itemlist", itemlist);
        pingback.addParamIfNotContains("bstp", bstp);
        pingback.addParamIfNotContains("ce", ce);
        pingback.addParamIfNotContains("hu", hu);

        // The model's own fields go in first, and the two shared parameter sets are appended after
        // them.
        pingback.appendParameters(ActCommonParameter.getInstance(), true);
        pingback.appendParameters(ProductCommonParameters.get(pingback), true);
    }

    @Override
    protected void reset() {
        super.reset();

        // t is cleared with the rest and comes back only through obtain, so a reset instance has
        // no type until it is obtained again.
        t = null;
        rpage = null;
        block = null;
        position = null;
        itemlist = null;
        bstp = null;
        ce = null;
        hu = null;

        // An IllegalStateException from a repeated release is ignored, so resetting twice leaves
        // the pool as it was.
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            return;
        }
    }


    @PingbackKeep
    public BlockViewActPingbackModel rpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel block(String block) {
        this.block = block;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel position(String position) {
        this.position = position;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel itemlist(String itemlist) {
        this.itemlist = itemlist;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel bstp(String bstp) {
        this.bstp = bstp;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel ce(String ce) {
        this.ce = ce;
        return this;
    }

    @PingbackKeep
    public BlockViewActPingbackModel hu(String hu) {
        this.hu = hu;
        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // The signed values match the "21" case of UserBehaviorPingback. For rpage "home" and
        // block "b1" the result is {"21","home","b1"}; position, itemlist, bstp, ce and hu are not
        // signed.
        return new String[]{t, rpage, block};
    }
}
