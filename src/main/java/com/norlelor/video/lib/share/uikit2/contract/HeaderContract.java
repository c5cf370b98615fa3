package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.norlelor.video.lib.share.uikit2.view.TextCanvas;

/**
 * A card's header (title line): its item and its view.
 */
public interface HeaderContract {
    interface Presenter {
        void setView(View view);

        TextCanvas getTips();

        CardInfoModel getCardInfoModel();
    }

    interface View extends IViewLifecycle<Presenter> {
    }
}
