/*
 * Callbacks a grid's owner receives on data loads and item count changes.
 */
package com.bralazo.wonderland.app.epg.common.view;

public interface GridFragmentUpdateListener {
    void onDataUpdated(boolean update, int count, int total);

    void onCountChanged(int currentPage, int totalPage);
}
