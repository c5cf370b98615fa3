/*
 * Deprecated lookup for the product-level P1 common appender. get returns the pingback manager's
 * own appender when one is set, otherwise the process-wide override from
 * setProductCommonParameters, otherwise a default that adds nothing.
 */
package org.velreren.android.pingback.params;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class ProductCommonParameters {

    private static final PingbackParameterAppender DEFAULT_P1_PARAMETERS = new DefaultP1Parameters();
    /**
     * Null means no override, so get falls back to DEFAULT_P1_PARAMETERS; passing null to the
     * setter restores that.
     */
    private static PingbackParameterAppender sProductCommonParameters = null;

    private ProductCommonParameters() {
        // no instances allowed
    }

    @NonNull
    public static PingbackParameterAppender get() {
        // The no-argument form skips the per-manager lookup entirely.
        return get(null);
    }

    @NonNull
    public static PingbackParameterAppender get(Pingback pingback) {

        PingbackParameterAppender appender = null;

        if (pingback != null) {
            appender = pingback.myManager().getP1CommonParameter();
            if (appender != null) {
                return appender;
            }
        }

        return sProductCommonParameters == null ? DEFAULT_P1_PARAMETERS : sProductCommonParameters;
    }

    public static void setProductCommonParameters(PingbackParameterAppender productP1CommonParameters) {
        sProductCommonParameters = productP1CommonParameters;
    }


    public static class DefaultP1Parameters extends BaseCommonParameterAppender {

        /**
         * Adds no parameters and returns false.
         */
        @Override
        public boolean appendParameter(@NonNull Pingback pingback) {

            return false;
        }
    }

}
