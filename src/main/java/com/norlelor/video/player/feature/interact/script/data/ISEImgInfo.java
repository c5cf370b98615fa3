package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.video.player.feature.interact.model.InteractScriptModel;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;

/** An image of an interactive block, as a file of the script package (or its URL). */
public class ISEImgInfo {
    private final String mPath;

    public ISEImgInfo(InteractUIParamImgs params, InteractScriptModel model) {
        mPath = model.getLocalPath(params.getUrl());
    }

    public String getPath() {
        return mPath;
    }
}
