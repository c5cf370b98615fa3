package org.velreren.android.pingback.privacy;

/**
 * Tells whether the user has agreed to the privacy terms, before device ids are read.
 */
public interface PrivacyChecker {
    boolean isPrivacyGranted();
}
