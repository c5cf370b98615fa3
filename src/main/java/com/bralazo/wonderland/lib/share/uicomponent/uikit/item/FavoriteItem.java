package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 详情页海报item对象
 */
public class FavoriteItem extends Item implements FavoriteViewPresenter {

    /**
     * Only the first entry of the source list is used. Returns null when the model or list is
     * missing or empty.
     */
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

    private void updateView(EpgDataView sink) {
        EPGData data = getFirstData();

        // When there is no data nothing is pushed, so the view keeps what it showed before.
        if (data == null) {
            return;
        }

        sink.updateUI(data);
    }

    @Override
    public void bindData(EpgDataView sink) {
        updateView(sink);
    }

    @Override
    public int getType() {
        return 5008;
    }
}
