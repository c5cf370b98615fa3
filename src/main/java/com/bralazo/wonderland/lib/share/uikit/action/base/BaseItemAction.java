package com.bralazo.wonderland.lib.share.uikit.action.base;

import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * What every item offers its view: the model it was built from.
 */
public interface BaseItemAction {
    ItemInfoModel getModel();
}
