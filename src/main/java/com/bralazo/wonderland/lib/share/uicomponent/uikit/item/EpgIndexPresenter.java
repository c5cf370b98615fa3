package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgIndexPresenter extends ItemPresenter<EpgIndexView>  {
    /**
     * Returns the index value carried by this item.
     */
    public int getIndex();
}
