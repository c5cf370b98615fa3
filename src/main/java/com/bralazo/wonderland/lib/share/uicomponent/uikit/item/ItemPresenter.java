/*
 * Base contract for items: bindData pushes data into a DataUpdater-typed displayer.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.uikit.action.base.BaseItemAction;

public interface ItemPresenter<T extends DataUpdater> extends BaseItemAction {

    void bindData(T displayer);
}
