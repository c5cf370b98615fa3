/*
 * View taking single EPGData entries plus a full list through setAllData.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface EpgAllDataView extends DataUpdater<EPGData> {
    void setAllData(List<EPGData> datas);
}
