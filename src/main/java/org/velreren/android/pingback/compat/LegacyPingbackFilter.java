/*
 * Deprecated processor that forwards each pingback to the shared DefaultParamAppender, so it
 * appends the same default parameters and returns that result.
 */
package org.velreren.android.pingback.compat;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.pipeline.BasePingbackProcessor;
import org.velreren.android.pingback.pipeline.DefaultParamAppender;

@Deprecated
public class LegacyPingbackFilter extends BasePingbackProcessor {
    @Override
    public boolean process(@NonNull Pingback pingback) {
        return DefaultParamAppender.getInstance().process(pingback);
    }
}
