package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipStatusPresenter;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipStatusView;

import java.util.List;

/**
 * VIP购买状态Item
 */
public class MinePageVipItem extends Item implements VipStatusPresenter {

    /**
     * Returns null instead of an empty list, so callers only have one empty state to handle.
     */
    private List<EPGData> getDataList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> dataList = itemInfoModel.getSourceItemData();
        if (dataList == null || dataList.size() < 1) {
            return null;
        }

        return dataList;
    }

    private void updateView(VipStatusView sink) {
        List<EPGData> data = getDataList();

        // Only the first entry reaches the view. Nothing is pushed when there is no data.
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }

        sink.updateUI(data.get(0));
    }

    @Override
    public void bindData(VipStatusView sink) {
        updateView(sink);
    }
    @Override
    public int getType() {
        return 5022;
    }
}
