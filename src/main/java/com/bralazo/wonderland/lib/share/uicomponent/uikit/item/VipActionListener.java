/*
 * Click callbacks for joining VIP and opening the VIP area, plus ItemPresenter duties.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

public interface VipActionListener extends ItemPresenter<EpgDataSink> {
    void onJoinVipClick(View view);
    void onVipAreaClick(View view);
}
