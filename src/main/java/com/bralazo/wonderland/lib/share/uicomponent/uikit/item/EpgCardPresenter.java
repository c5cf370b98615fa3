package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

/**
 * Binds the first entry of a card item's source data to an EpgCardView.
 */
public interface EpgCardPresenter extends ItemPresenter<EpgCardView> {
}
