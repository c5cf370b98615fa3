package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;

public class MinePageLoginItem extends Item implements MinePagePresenter {

    /**
     * Model local data must be set, and its text must parse as an integer; otherwise this throws.
     */
    @Override
    public int getIndex() {
        return Integer.parseInt(getModel().getLocalData().toString());

    }

    @Override
    public int getType() {
        return 5023;
    }

    @Override
    public void bindData(MinePageDataReceiver view) {

    }

}
