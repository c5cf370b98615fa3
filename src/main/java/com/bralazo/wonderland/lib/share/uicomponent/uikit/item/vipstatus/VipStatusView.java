/*
 * View contract for VIP status items: a data updater fed with EPGData, implemented by VipBaseView.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.DataUpdater;

public interface VipStatusView extends DataUpdater<EPGData> {
}
