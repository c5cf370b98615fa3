package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 卡片item对象
 */
public class StandardResourceItem extends Item implements StandardResourcePresenter {
    /**
     * Copies the model's isShowTitle flag onto the first entry before returning it. This changes
     * the entry in the shared source list.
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

    protected void updateView(StandardResourceContract sink) {
        EPGData data = getFirstData();

        // No data means no update, so the view keeps its old content.
        if (data == null) {
            return;
        }

        sink.updateUI(data);
    }

    @Override
    public void bindData(StandardResourceContract sink) {
        updateView(sink);
    }

    @Override
    public int getType() {
        return 5006;
    }
}
