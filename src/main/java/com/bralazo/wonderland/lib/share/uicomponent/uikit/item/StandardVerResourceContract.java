package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 详情页详情接口
 */
public interface StandardVerResourceContract extends DataUpdater<EPGData> {
}
