/*
 * Marker interface that declares no members beyond those inherited from VipStatusView.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipStatusView;

public interface EpgDataSink extends VipStatusView {
}
