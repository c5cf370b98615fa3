/*
 * Loads data for a paging base and reports it through a DataCallback.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import com.norlelor.video.lib.share.uikit2.model.Base;

public interface DataLoader<T> {
    void load(Base base, DataCallback<T> callback);
}
