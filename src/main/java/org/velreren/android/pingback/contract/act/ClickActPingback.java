package org.velreren.android.pingback.contract.act;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the ClickAct pingback; the model sets and sends them.
 */
public abstract class ClickActPingback extends BasePingbackModel {
    protected String block;
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String position;
    protected String r;
    protected String rpage;
    protected String rseat;
    protected String t;
}
