package org.velreren.android.pingback.params;

/**
 * Gives a parameter's value when a pingback is built.
 */
public interface StringParamGetter {
    String get();
}
