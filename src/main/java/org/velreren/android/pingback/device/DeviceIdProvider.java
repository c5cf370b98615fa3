/*
 * Supplies primary and secondary device ids from a Context, plus an availability check.
 */
package org.velreren.android.pingback.device;

import android.content.Context;

public interface DeviceIdProvider {
    String getPrimaryId(Context context);

    String getSecondaryId(Context context);

    boolean isAvailable(Context context);
}
