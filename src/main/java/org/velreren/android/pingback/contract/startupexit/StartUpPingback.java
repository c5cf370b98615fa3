package org.velreren.android.pingback.contract.startupexit;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * Fields of the StartUp pingback; the model sets and sends them.
 */
public abstract class StartUpPingback extends BasePingbackModel {
    protected String os;
    protected String re;
    protected String t;
    protected String tm;
}
