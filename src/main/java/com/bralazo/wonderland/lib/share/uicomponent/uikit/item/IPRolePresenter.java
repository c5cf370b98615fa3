package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

/**
 * The clicked view is expected to carry its EPGData as its tag.
 */
public interface IPRolePresenter extends ItemPresenter<IPRoleDataReceiver> {
    /**
     * 点击事件
     */
    void onItemClick(View view);
}
