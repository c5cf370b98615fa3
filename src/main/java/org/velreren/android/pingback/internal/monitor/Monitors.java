/*
 * Builds the starting list of pingback monitors, always seeded with the instance from
 * QosMonitor.getInstance().
 */
package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.ArrayList;

import org.velreren.android.pingback.internal.qos.QosMonitor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Monitors {

    private Monitors() {

    }

    @NonNull
    public static ArrayList<IPingbackMonitor> init(int monitorCount) {
        // This sets capacity only. With monitorCount 3 the capacity is 5 and the size is 1. A
        // monitorCount below -2 makes ArrayList throw IllegalArgumentException.
        ArrayList<IPingbackMonitor> monitors = new ArrayList<>(monitorCount + 2);
        monitors.add(QosMonitor.getInstance());
        return monitors;
    }
}
