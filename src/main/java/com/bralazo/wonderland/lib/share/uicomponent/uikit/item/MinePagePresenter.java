package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface MinePagePresenter extends ItemPresenter<MinePageDataReceiver>  {
    /**
     * Returns the index value carried by this item.
     */
    public int getIndex();
}
