/*
 * View that is updated with a single EPGData entry.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface EpgDataView extends DataUpdater<EPGData> {
}
