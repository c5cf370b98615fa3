/*
 * Receiver of one EPGData entry through updateUI.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface EpgDataReceiver extends DataUpdater<EPGData> {
}
