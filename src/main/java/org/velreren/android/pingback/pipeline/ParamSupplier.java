/*
 * Yields a parameter value on demand, called each time ParamStore applies its parameters.
 */
package org.velreren.android.pingback.pipeline;

public interface ParamSupplier {
    String get();
}
