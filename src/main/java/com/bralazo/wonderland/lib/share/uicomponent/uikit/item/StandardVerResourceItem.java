package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 详情页详情item对象
 */
public class StandardVerResourceItem extends Item implements StandardVerResourcePresenter {

    /**
     * Copies the model's isShowTitle onto the first entry, so the detail view reads it from the
     * data itself.
     */
    private EPGData getFirstData() {
        ItemInfoModel itemInfoModel = getModel();

        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> data = itemInfoModel.getSourceItemData();

        if (data != null && data.size() > 0) {
            data.get(0).isShowTitle = itemInfoModel.isShowTitle();
            return data.get(0);
        }

        return null;
    }

    protected void updateView(StandardVerResourceContract sink) {
        EPGData data = getFirstData();

        // With no model or empty data the view is not updated.
        if (data == null) {
            return;
        }

        sink.updateUI(data);
    }

    @Override
    public void bindData(StandardVerResourceContract sink) {
        updateView(sink);
    }

    @Override
    public int getType() {
        return 5009;
    }
}
