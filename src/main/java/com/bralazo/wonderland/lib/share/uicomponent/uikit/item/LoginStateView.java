/*
 * Adds a boolean VIP overload beside the inherited EPGData updateUI.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface LoginStateView extends DataUpdater<EPGData> {
    void updateUI(boolean isVip);
}
