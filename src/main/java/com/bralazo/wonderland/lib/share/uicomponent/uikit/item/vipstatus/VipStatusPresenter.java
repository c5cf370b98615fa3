/*
 * Presenter contract for VIP status items, an item presenter bound to VipStatusView.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus;

import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.ItemPresenter;

public interface VipStatusPresenter extends ItemPresenter<VipStatusView> {
}
