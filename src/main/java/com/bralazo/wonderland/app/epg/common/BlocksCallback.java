/*
 * Callback hooks around a BlocksView: binding each holder into its parent, reporting the first and
 * last visible positions, and signalling that data is ready.
 */
package com.bralazo.wonderland.app.epg.common;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

public interface BlocksCallback {
    void onBindHolder(ViewGroup parent, BlocksView.ViewHolder holder);
    void onRangeChanged(int firstVisible , int lastVisible);
    void onDataReady();
}
