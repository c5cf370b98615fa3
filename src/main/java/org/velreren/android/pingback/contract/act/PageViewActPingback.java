package org.velreren.android.pingback.contract.act;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the PageViewAct pingback; the model sets and sends them.
 */
public abstract class PageViewActPingback extends BasePingbackModel {
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String rpage;
    protected String s2;
    protected String s3;
    protected String s4;
    protected String t;
}
