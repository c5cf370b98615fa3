/*
 * Abstract base for the act pingback contract: it holds the string fields a concrete model fills
 * in and picks which of them form the signature, based on the value of t; the annotation records
 * the contract name, default parameter class, schema flag and /act path.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.ActCommonParameter;

@Deprecated
@PingbackContract(
        name = "act_pbcldctr",
        defaultParamClazz = ActCommonParameter.class,
        enableSchema = true,
        url = "/act")
public abstract class ActPingback extends BasePingbackModel {
    protected String t;
    protected String rpage;
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String block;
    protected String position;
    protected String rseat;
    protected String r;
    protected String s2;
    protected String s3;
    protected String s4;
    protected String itemlist;
    protected String tm;

    @Override
    protected String[] getSignatureValues() {
        if (TextUtils.isEmpty(t)) {
            return new String[0];
        }

        // With t "20", rpage "home", block "top" and rseat null, the base joins these into
        // "20||home||top||"; any t not listed here gives an empty signature.
        if ("20".equals(t)) {
            return new String[] {t, rpage, block, rseat};
        }

        if ("21".equals(t)) {
            return new String[] {t, rpage, block};
        }

        if ("22".equals(t) || "30".equals(t)) {
            return new String[] {t, rpage};
        }

        return new String[0];
    }
}
