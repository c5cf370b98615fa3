package org.velreren.android.pingback.contract;

/**
 * Fields of the StartExit pingback; the model sets and sends them.
 */
public abstract class StartExitPingback extends BasePingbackModel {
    protected String os;
    protected String re;
    protected String t;
    protected String tm;
}
