package org.velreren.android.corejar.debug;

/**
 * A target that {@link RedirectionManager} hands log lines on to.
 */
public interface Redirectable {
    void print(String tag, String message);
}
