package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 小窗口接口
 */
public interface SmallWindowResourceContract extends DataUpdater<EPGData> {
}
