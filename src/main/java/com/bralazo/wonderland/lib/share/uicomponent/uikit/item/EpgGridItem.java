/*
 * Pushes the model's EPG list to a list view, but only when the list holds at least two entries.
 * getSourceList filters the list and bindList forwards what passes.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class EpgGridItem extends Item implements EpgListPresenter {

    private List<EPGData> getSourceList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        // For example, a one-entry list returns null and the view is not updated, while three
        // entries are passed on whole.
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
        return 5016;
    }
}
