package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 详情页海报接口
 */
public interface EpgDataView extends DataUpdater<EPGData> {
}
