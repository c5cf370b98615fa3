package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * An item (presenter) and its view.
 */
public interface ItemContract {
    interface Presenter {
        ItemInfoModel getModel();
    }

    interface View {
    }
}
