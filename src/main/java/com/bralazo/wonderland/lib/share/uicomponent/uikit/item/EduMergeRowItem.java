package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

/**
 * 获取全量数据的item对象
 */
public class EduMergeRowItem extends Item implements EpgAllDataSinkPresenter {
    EpgAllDataSink sink;

    /**
     * Returns the model's whole source list, or null when there is no model or no list. An empty
     * list is passed through as it is.
     */
    private List<EPGData> getAllData() {
        ItemInfoModel itemInfoModel = getModel();
        return itemInfoModel != null && itemInfoModel.getSourceItemData() != null ? itemInfoModel.getSourceItemData() : null;
    }

    @Override
    public int getType() {
        return 5028;
    }

    /**
     * Keeps the sink in a field and always pushes the list to it, even when the list is null.
     */
    @Override
    public void bindData(EpgAllDataSink sink) {
        this.sink = sink;
        sink.setAllData(getAllData());
    }
}
