package org.velreren.android.pingback.internal.sender;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Result of one request.
 */
public interface SenderCallback {
    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, Exception exception);
}
