/*
 * Item that passes the first EPGData in its model's source list to a bound small-window sink. If
 * the model is absent, or the list is null or empty, the sink is not updated at all.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 视频小窗口 item对象
 */
public class SmallWindowResourceItem extends Item implements SmallWindowResourcePresenter {

    /**
     * Returns null when there is no model or when the source list is null or empty; otherwise it
     * returns index 0.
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

    private void updateView(SmallWindowResourceContract sink) {
        EPGData data = getFirstData();

        if (data == null) {
            return;
        }

        sink.updateUI(data);
    }

    @Override
    public int getType() {
        // The same fixed type code is returned for every instance.
        return 5003;
    }

    @Override
    public void bindData(SmallWindowResourceContract sink) {
        updateView(sink);
    }
}
