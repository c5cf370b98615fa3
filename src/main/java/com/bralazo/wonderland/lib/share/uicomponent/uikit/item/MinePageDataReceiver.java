package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 详情界面索引接口
 */
public interface MinePageDataReceiver extends DataUpdater<EPGData> {
}
