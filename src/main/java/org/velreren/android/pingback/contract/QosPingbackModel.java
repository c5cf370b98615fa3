/*
 * Pooled, concrete qos model with ct and t fields. It follows the same obtain, init, assemble and
 * recycle cycle as the other models, but its init() asks for three retries.
 */
package org.velreren.android.pingback.contract;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.PingbackKeep;
import org.velreren.android.pingback.parameters.QosCommonParameter;
import org.velreren.android.pingback.params.ProductCommonParameters;

@Deprecated
public final class QosPingbackModel extends QosPingback {
    private static String mUrl;
    private static final Pools.SynchronizedPool<QosPingbackModel> POOL = new Pools.SynchronizedPool<>(
            2);

    private QosPingbackModel() {
    }

    @Override
    public String getName() {
        return "qos_pbcldctr";
    }

    @Override
    protected String getUrl() {
        // The host plus /qos, built once per process.
        if (mUrl == null) {
            mUrl = PingbackManager.getPingbackHost() + "/qos";
        }

        return mUrl;
    }

    @PingbackKeep
    public static QosPingbackModel obtain() {
        QosPingbackModel obj = POOL.acquire();
        if (obj == null) {
            obj = new QosPingbackModel();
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
        // 3 passes the mRetry > 0 check in assemble(), so each qos Pingback gets enableRetry(3)
        // unless setRetry changes it after obtain().
        mRetry = 3;
        mDelayTimeInMillis = 0;
        mGuarantee = false;

        mSchemaEnabled = false;
    }

    @Override
    protected void addParams(@NonNull Pingback target) {
        super.addParams(target);

        // The model's own fields are added before the qos and product common parameters.
        target.addParamIfNotContains("ct", ct);
        target.addParamIfNotContains("t", t);

        target.appendParameters(QosCommonParameter.getInstance(), true);
        target.appendParameters(ProductCommonParameters.get(target), true);
    }

    @Override
    protected void reset() {
        super.reset();

        ct = null;
        t = null;

        try {
            // Swallows the IllegalStateException that Pools raises when recycle() is repeated on
            // an instance that is already pooled.
            POOL.release(this);
        } catch (IllegalStateException e) {
            // consumer invoke release repeatedly
        }
    }

    @PingbackKeep
    public QosPingbackModel ct(String value) {
        this.ct = value;

        return this;
    }

    @PingbackKeep
    public QosPingbackModel t(String value) {
        this.t = value;

        return this;
    }

    @Override
    protected String[] getSignatureValues() {
        // The signature order is t then ct: t "2" and ct "play" give "2||play", while a null t
        // with ct "play" gives "||play".
        return new String[] {t, ct};
    }
}
