package org.velreren.android.pingback.contract;

/**
 * Fields of the Qos pingback; the model sets and sends them.
 */
public abstract class QosPingback extends BasePingbackModel {
    protected String ct;
    protected String t;
}
