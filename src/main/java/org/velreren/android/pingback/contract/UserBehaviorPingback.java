/*
 * Base for user-behaviour act events. It declares the fifteen fields its subclass fills and uses
 * the event type held in t to choose which of them form the signature.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

import org.velreren.android.pingback.annotations.PingbackContract;
import org.velreren.android.pingback.parameters.UserBehaviorCommonParameter;

@PingbackContract(url = "/v5/alt/act", defaultParamClazz = UserBehaviorCommonParameter.class, name = "act_pbcldctr", isBabel = false)
@Deprecated
abstract class UserBehaviorPingback extends BasePingbackModel {

    String t;
    String rpage;
    String block;
    String rseat;
    String bstp;
    String position;
    String purl;
    String s2;
    String s3;
    String s4;
    String p2;
    String qpid;
    String mcnt;
    String c1;
    String aid;

    @Override
    protected String[] getSignatureValues() {
        // The signature grows with the type: t "20" gives four values, "21" three and "22" two.
        // For example, t="22" with rpage="home" yields {"22","home"}. A null, empty or any other t
        // yields an empty array.
        if (TextUtils.isEmpty(t)) {
            return new String[0];
        } else if ("20".equals(t)) {
            return new String[]{t, rpage, block, rseat};
        } else if ("21".equals(t)) {
            return new String[]{t, rpage, block};
        } else if ("22".equals(t)) {
            return new String[]{t, rpage};
        }
        return new String[0];
    }
}
