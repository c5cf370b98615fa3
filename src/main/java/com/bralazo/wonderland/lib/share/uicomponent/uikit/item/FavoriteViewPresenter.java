package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

/**
 * Binds the first entry of an item's source data to an EpgDataView.
 */
public interface FavoriteViewPresenter extends ItemPresenter<EpgDataView> {
}
