/*
 * Declares the presenter side of a paged grid: updateRequest sets the request bean and an optional
 * Bundle, loadMore fetches the next page through the DataLoader given to setDataModel, and the
 * results go to a GridView.
 */
package com.bralazo.wonderland.app.epg.common.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.presenter.Presenter;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

public interface GridPresenterContract<RequestBean> extends Presenter<GridView> {
    void deleteItem(EPGData itemData);
    void updateRequest(@NonNull RequestBean request, @Nullable Bundle ext);
    void loadMore();
    void setDataModel(DataLoader<RequestBean, ResData> dataLoader);

    void clear();
}
