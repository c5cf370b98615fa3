package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Markers for the string kinds a QoS report takes: the prefix ("local" or "net"), the business
 * type and the business error type.
 */
public final class QosTypeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface QosTypePrefix {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface QosBizType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface QosBizErrorType {
    }
}
