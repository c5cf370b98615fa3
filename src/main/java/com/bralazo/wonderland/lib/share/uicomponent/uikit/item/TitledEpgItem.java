/*
 * Binds the model's first EPG entry to a view after copying the model's show-title flag onto that
 * entry. getFirstEpgData prepares the entry, and bindEpgData forwards it only when it is non-null.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class TitledEpgItem extends Item implements EpgDataPresenter {

    private EPGData getFirstEpgData() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        if (datas != null && datas.size() > 0) {
            // Writes isShowTitle into the list's own first entry before returning it, so each bind
            // overwrites the flag with the model's current value.
            datas.get(0).isShowTitle = itemInfoModel.isShowTitle();
            return datas.get(0);
        }
        return null;
    }

    private void bindEpgData(EpgDataView itemPresenter) {
        EPGData data = getFirstEpgData();
        if (data == null) return;

        itemPresenter.updateUI(data);
    }

    @Override
    public void bindData(EpgDataView itemPresenter) {
        bindEpgData(itemPresenter);
    }

    @Override
    public int getType() {
        return 5007;
    }
}
