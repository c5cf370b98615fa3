package org.velreren.android.pingback.parameters;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.android.pingback.params.GlobalParameterAppender;

/**
 * Adds the global parameters; the groups of each pingback kind build on it.
 */
public class GlobalParameters extends BaseCommonParameterAppender {
    protected GlobalParameters() {
    }

    @Override
    public boolean appendParameter(@NonNull Pingback pingback) {
        return GlobalParameterAppender.getInstance().appendParameter(pingback);
    }
}
