/*
 * Item contract that binds a view receiving lists of EPGData.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgListPresenter extends ItemPresenter<EpgListView> {
}
