package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;

import java.util.List;

/** The play button (PLAYER control) of an interactive block, shown as a choice. */
public class ISEPlayCtrlsButtonInfo implements InteractButtonInfo, IISEButtonInfo {
    private final InteractUIParamCtrls mParams;
    private final String mBlockId;

    public ISEPlayCtrlsButtonInfo(InteractUIParamCtrls params, String blockId) {
        mParams = params;
        mBlockId = blockId;
    }

    public String getId() {
        return mParams.getControlType();
    }

    public String getText() {
        return mParams.getText();
    }

    public String getMarkType() {
        return "";
    }

    public boolean isDefaultSelect() {
        return false;
    }

    public List<InteractAction> getInteractActions() {
        return mParams.getActions();
    }

    public String getInteractBlockId() {
        return mBlockId;
    }
}
