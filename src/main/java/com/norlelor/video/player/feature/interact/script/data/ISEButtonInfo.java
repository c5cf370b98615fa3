package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;

import java.util.List;

/** A choice button of an interactive block. */
public class ISEButtonInfo implements InteractButtonInfo, IISEButtonInfo {
    private final InteractUIParamBtns mParams;
    private final String mBlockId;

    public ISEButtonInfo(InteractUIParamBtns params, String blockId) {
        mParams = params;
        mBlockId = blockId;
    }

    public String getId() {
        return mParams.getId();
    }

    public String getText() {
        return mParams.getText();
    }

    public String getMarkType() {
        return mParams.getMarkType();
    }

    public boolean isDefaultSelect() {
        return mParams.isDefaultSelect();
    }

    public List<InteractAction> getInteractActions() {
        return mParams.getActions();
    }

    public String getInteractBlockId() {
        return mBlockId;
    }

    @Override
    public String toString() {
        return "ISEButtonInfo{" + getText() + ", block=" + mBlockId + "}";
    }
}
