/*
 * Item contract that binds an EpgAllDataSink view.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public interface EpgAllDataSinkPresenter extends ItemPresenter<EpgAllDataSink> {

}
