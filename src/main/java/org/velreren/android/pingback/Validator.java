package org.velreren.android.pingback;

import java.util.Map;

/**
 * Checks a pingback's parameters in debug builds.
 */
public interface Validator {
    void validate(String url, Map<String, String> params);
}
