package org.velreren.android.pingback.contract.act;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the StayingTimeAct pingback; the model sets and sends them.
 */
public abstract class StayingTimeActPingback extends BasePingbackModel {
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String rpage;
    protected String t;
    protected String tm;
}
