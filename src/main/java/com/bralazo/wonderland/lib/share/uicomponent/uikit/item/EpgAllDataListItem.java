/*
 * Binds an EpgAllDataReceiver by giving it the model's full source list and keeping the receiver
 * in a field.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class EpgAllDataListItem extends Item implements EpgAllDataReceiverPresenter {
    EpgAllDataReceiver dataView;

    private List<EPGData> getSourceList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel != null && itemInfoModel.getSourceItemData() != null) {
            return itemInfoModel.getSourceItemData();
        }
        return null;
    }

    @Override
    public void bindData(EpgAllDataReceiver itemPresenter) {
        this.dataView = itemPresenter;
        // setAllData is called even when getSourceList returns null, so the receiver must handle a
        // null list.
        itemPresenter.setAllData(getSourceList());
    }

    @Override
    public int getType() {
        return 5029;
    }
}
