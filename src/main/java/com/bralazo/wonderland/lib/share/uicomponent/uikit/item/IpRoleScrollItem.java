package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.List;

/**
 * 剧集item对象
 */
public class IpRoleScrollItem extends Item implements IPRolePresenter {
    IPRoleDataReceiver albumView;

    /**
     * Returns the whole source list, or null when there is no model or no list.
     */
    private List<EPGData> getAllData() {
        ItemInfoModel itemInfoModel = getModel();
        return itemInfoModel != null && itemInfoModel.getSourceItemData() != null ? itemInfoModel.getSourceItemData() : null;
    }

    private EPGData getFirstData() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> data = itemInfoModel.getSourceItemData();

        if (data != null && data.size() > 0) {
            return data.get(0);
        }

        return null;
    }

    @Override
    public int getType() {
        return 5015;
    }

    /**
     * Reads the target from the view's tag. Views without a tag do nothing.
     */
    @Override
    public void onItemClick(View view) {
        EPGData data = (EPGData)view.getTag();
        if (data != null) {
            JumpAction.jumpItem(data, view.getContext());
        }

    }

    /**
     * VIP state is pushed first, then the first entry. Here the entry is pushed even when it is
     * null.
     */
    protected void bindVipState(IPRoleDataReceiver view) {
        view.updateUI(UserManager.getInstance().isVip());
        view.updateUI(getFirstData());
    }

    @Override
    public void bindData(IPRoleDataReceiver sink) {
        // The view is kept in albumView. The full list is pushed last and may be null.
        albumView = sink;
        bindVipState(sink);
        albumView.setAllData(getAllData());
    }
}
