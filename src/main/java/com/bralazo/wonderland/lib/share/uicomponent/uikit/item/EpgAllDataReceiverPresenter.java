/*
 * Item contract that binds an EpgAllDataReceiver.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgAllDataReceiverPresenter extends ItemPresenter<EpgAllDataReceiver> {

}
