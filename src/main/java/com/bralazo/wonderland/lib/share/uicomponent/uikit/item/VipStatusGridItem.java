/*
 * Pushes only the first EPG entry of the model to a VipStatusView. getSourceList keeps any list
 * with at least one entry, and bindFirstData forwards element 0. Lists that are null or empty
 * leave the view untouched.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipStatusPresenter;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipStatusView;

import java.util.List;

public class VipStatusGridItem extends Item implements VipStatusPresenter {

    private List<EPGData> getSourceList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        // The bound is one entry, so any non-empty list is returned; for example, a three-entry
        // list is returned whole.
        if (datas != null && datas.size() >= 1) {
            return datas;
        }
        return null;
    }

    private void bindFirstData(VipStatusView itemPresenter) {
        List<EPGData> data = getSourceList();
        if (CollectionUtils.isListEmpty(data)) return;

        // Only index 0 is sent; with three entries the other two are never shown through this
        // item.
        itemPresenter.updateUI(data.get(0));
    }

    @Override
    public void bindData(VipStatusView itemPresenter) {
        bindFirstData(itemPresenter);
    }

    @Override
    public int getType() {
        return 5010;
    }
}
