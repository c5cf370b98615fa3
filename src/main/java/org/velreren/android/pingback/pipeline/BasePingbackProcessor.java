package org.velreren.android.pingback.pipeline;

/**
 * Unlike AbstractPingbackProcessor, this base runs no init checks before process.
 */
@Deprecated()
public abstract class BasePingbackProcessor implements PingbackProcessor {
    protected BasePingbackProcessor() {
    }

}
