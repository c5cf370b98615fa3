/*
 * View updated with a whole list of EPGData entries.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface EpgListView extends DataUpdater<List<EPGData>> {
}
