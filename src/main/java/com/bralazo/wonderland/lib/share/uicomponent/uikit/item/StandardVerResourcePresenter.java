package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

/**
 * Binds the first entry of a detail item's source data to an StandardVerResourceContract.
 */
public interface StandardVerResourcePresenter extends ItemPresenter<StandardVerResourceContract> {
}
