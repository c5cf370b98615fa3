package org.velreren.android.pingback.contract.act;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the BlockViewAct pingback; the model sets and sends them.
 */
public abstract class BlockViewActPingback extends BasePingbackModel {
    protected String block;
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String itemlist;
    protected String position;
    protected String rpage;
    protected String t;
}
