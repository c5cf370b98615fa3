package org.velreren.android.pingback.contract.startupexit;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the Exit pingback; the model sets and sends them.
 */
public abstract class ExitPingback extends BasePingbackModel {
    protected String os;
    protected String re;
    protected String t;
    protected String tm;
}
