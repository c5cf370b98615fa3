/*
 * Binds only the first EPG entry of its model to a receiver view, and skips the update when there
 * is none. getFirstEpgData does the lookup and bindData forwards the entry.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public class SingleEpgItem extends Item implements EpgDataReceiverPresenter {

    /**
     * Returns null for a missing model or a null or empty list; otherwise it returns the entry at
     * index 0.
     */
    private EPGData getFirstEpgData() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        if (datas != null && datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    @Override
    public void bindData(EpgDataReceiver itemPresenter) {
        EPGData data = getFirstEpgData();
        if (data == null) return;

        itemPresenter.updateUI(data);
    }

    @Override
    public int getType() {
        return 5021;
    }
}
