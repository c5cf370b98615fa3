/*
 * Pushes the model's EPG list to a list view only when it holds two or more entries. getSourceList
 * applies the size rule and bindList forwards the result.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class EpgListItem extends Item implements EpgListPresenter {

    private List<EPGData> getSourceList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        // Fewer than two entries yields null; for example, a single-entry list never reaches
        // updateUI.
        if (datas != null && datas.size() >= 2) {
            return datas;
        }
        return null;
    }

    private void bindList(EpgListView itemPresenter) {
        List<EPGData> data = getSourceList();
        if (CollectionUtils.isListEmpty(data)) return;

        itemPresenter.updateUI(data);
    }

    @Override
    public void bindData(EpgListView itemPresenter) {
        bindList(itemPresenter);
    }

    @Override
    public int getType() {
        return 5005;
    }
}
