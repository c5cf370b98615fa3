/*
 * Names the item contract's presenter within this package.
 */
package com.bralazo.wonderland.lib.share.page;

import com.norlelor.video.lib.share.uikit2.contract.ItemContract;

public interface ItemPresenter extends ItemContract.Presenter {

}
