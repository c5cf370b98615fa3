/*
 * Item contract that binds an EpgDataReceiver view.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgDataReceiverPresenter extends ItemPresenter<EpgDataReceiver> {
}
