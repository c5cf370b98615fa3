package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 剧集接口
 */
public interface IPRoleDataReceiver extends DataUpdater<EPGData> {

    /**
     * Pushes the VIP state on its own, apart from the episode data.
     */
    void updateUI(boolean isVip);

    /**
     * May receive null when the item has no source list.
     */
    void setAllData(List<EPGData> albumList);
}
