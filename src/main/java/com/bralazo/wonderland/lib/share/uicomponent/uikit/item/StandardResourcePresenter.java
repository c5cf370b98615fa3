package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

/**
 * Binds the first entry of a card item's source data to an StandardResourceContract.
 */
public interface StandardResourcePresenter extends ItemPresenter<StandardResourceContract> {
}
