/*
 * Binds a model's tab list to a tab view and turns the model's pingback JSON into a Pingback
 * through fastjson. Subclasses supply the rest of the item, such as getType.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;

import java.util.List;

public abstract class CardTabItem extends Item implements CardTabPresenter {

    /**
     * Returns null for a missing model and for a null or empty list, so bindData pushes only a
     * non-empty list.
     */
    private List<CardTab> getTabList() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<CardTab> datas = itemInfoModel.getTabListData();
        if (datas != null && datas.size() > 0) {
            return datas;
        }
        return null;
    }

    @Override
    public Pingback getPingback() {

        // Reads the pingback from getModel() without a null check and converts it with
        // JSON.toJavaObject.
        return JSON.toJavaObject(getModel().getPingback(), Pingback.class);
    }

    @Override
    public void bindData(CardTabView itemPresenter) {

        List<CardTab> data = getTabList();
        if (data == null) return;

        itemPresenter.updateUI(data);
    }

}
