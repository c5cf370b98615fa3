/*
 * Reports a position change as a parent index plus a child index.
 */
package com.bralazo.wonderland.app.epg.common;

public interface OnPositionChangedListener {
    void onPositionChanged(int parentPosition, int childPosition);
}
