/*
 * Predicate deciding whether a given Pingback is accepted.
 */
package org.velreren.android.pingback.filter;

import org.velreren.android.pingback.Pingback;

public interface PingbackFilter {
    boolean accept(Pingback p);
}
