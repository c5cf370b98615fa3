package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 详情页卡片接口
 */
public interface StandardResourceContract extends DataUpdater<EPGData> {
}
