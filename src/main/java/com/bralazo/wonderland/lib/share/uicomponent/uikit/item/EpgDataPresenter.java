/*
 * Item contract that binds an EpgDataView for a single entry.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgDataPresenter extends ItemPresenter<EpgDataView> {
}
