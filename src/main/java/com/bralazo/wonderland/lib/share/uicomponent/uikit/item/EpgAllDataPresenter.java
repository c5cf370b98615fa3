/*
 * Item contract whose view accepts the full EPG list.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgAllDataPresenter extends ItemPresenter<EpgAllDataView> {

}
