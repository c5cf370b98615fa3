/*
 * Pooled, concrete evt model with ct and st fields. obtain() takes or builds an instance and runs
 * init(), and the base assemble() adds ct, st and the evt and product common parameters. recycle()
 * nulls both fields and returns the instance to a two-slot pool.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.EvtCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class EvtPingbackModel extends EvtPingback {
    /**
     * The host plus /evt, built once on first use and never rebuilt.
     */
    private static String mUrl;
    private static final Pools.SynchronizedPool<EvtPingbackModel> POOL = new Pools.SynchronizedPool<>(
            2);

    private EvtPingbackModel() {
    }

    @Override
    public String getName() {
        return "evt_pbcldctr";
    }

    @Override
    protected String getUrl() {
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/evt";
        }

        return mUrl;
    }

    @PingbackKeep
    public static EvtPingbackModel obtain() {
        EvtPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new EvtPingbackModel();
        }

        obj.init();
        return obj;
    }

    @Override
    protected void init() {
        super.init();

        mSupportBatch = true;
        mSupportPost = true;
        mDisableAutoParams = false;
        // Retry 0 and delay 0 fail the positive checks in assemble(), so neither is configured;
        // schema stays off.
        mRetry = 0;
        mDelayTimeInMillis = 0;
        mGuarantee = false;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback target) {
        super.addParams(target);

        target.addParamIfNotContains("ct", ct);
        target.addParamIfNotContains("st", st);

        target.appendParameters(EvtCommonParameter.getInstance(), true);
        target.appendParameters(ProductCommonParameters.get(target), true);
    }

    @Override
    protected void reset() {
        super.reset();

        ct = null;
        st = null;

        try {
            // An IllegalStateException here means an earlier recycle() already pooled this
            // instance; it is ignored.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // consumer invoke recycle() method repeatedly
        }
    }

    @PingbackKeep
    public EvtPingbackModel ct(String value) {
        this.ct = value;

        return this;
    }

    @PingbackKeep
    public EvtPingbackModel st(String value) {
        this.st = value;

        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // Only ct forms the signature: ct "click" gives "click", and a null ct gives {null}, so
        // "||" is cut to an empty string.
        return new String[] {ct};
    }
}
