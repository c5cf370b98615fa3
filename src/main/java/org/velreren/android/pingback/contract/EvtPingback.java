package org.velreren.android.pingback.contract;

/**
 * Fields of the Evt pingback; the model sets and sends them.
 */
public abstract class EvtPingback extends BasePingbackModel {
    protected String ct;
    protected String st;
}
