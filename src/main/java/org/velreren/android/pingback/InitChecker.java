package org.velreren.android.pingback;

/**
 * Called before the SDK is first used, so the app can initialize it lazily.
 */
public interface InitChecker {
    void ensureInit();
}
