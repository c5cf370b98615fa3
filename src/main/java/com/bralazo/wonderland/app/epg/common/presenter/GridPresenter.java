/*
 * Drives a paged grid. updateRequest resets the position to 0, and loadMore asks the DataLoader
 * for the page at the current position. The loader then calls onSuccess, which advances the
 * position and hasMore and pushes the items to the GridView. setDataModel and attachView must come
 * before loadMore, since results are handed to the view without a null check.
 */
package com.bralazo.wonderland.app.epg.common.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralazo.wonderland.app.epg.common.contract.GridPresenterContract;
import com.bralazo.wonderland.app.epg.common.contract.GridView;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

import java.util.ArrayList;
import java.util.List;

public class GridPresenter<RequestBean>
        implements GridPresenterContract<RequestBean>, DataCallback<ResData> {
    private static final String TAG = "GridPresenter";
    private GridView view;
    private DataLoader<RequestBean, ResData> model;
    private RequestBean requestBean;
    private Bundle bundle;
    /**
     * Position of the next page to ask for; replaced by each non-empty result's pos.
     */
    private int pos = 0;
    private boolean hasMore = true;

    @Override
    public GridView getView() {
        return view;
    }

    @Override
    public void attachView(GridView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        model.destroy();
    }


    @Override
    public void loadMore() {
        LogUtils2.info(TAG, "onLoad: mHasMore=", hasMore);
        if (!hasMore) {
            LogUtils2.infoText(TAG, "onLoad: no more data");
            return;
        }
        // An unset model or unsupported request is reported to the view as error -1 instead of
        // being fetched.
        if (model != null && model.isInputSupported(requestBean)) {
            model.request(requestBean, pos, bundle);
        } else {
            onError(-1);
        }
    }

    @Override
    public void deleteItem(EPGData itemData) {
        model.delete(itemData);
    }


    @Override
    public void setDataModel(@NonNull DataLoader<RequestBean, ResData> model) {
        this.model = model;
        // Registers this presenter as the loader's callback, so onSuccess and onError below
        // receive its results.
        this.model.setCallback(this);
    }

    @Override
    public void clear() {
        model.clear();
    }

    @Override
    public void updateRequest(@NonNull RequestBean t, @Nullable Bundle ext) {
        LogUtils2.infoText(TAG, "onRequestBeanUpdate: ");
        this.requestBean = t;
        this.bundle = ext;
        // A new request restarts paging at 0 and re-enables loadMore.
        this.pos = 0;
        this.hasMore = true;
    }

    @Override
    public void onSuccess(ResData result, @Nullable Bundle ext) {
        LogUtils2.info(TAG, "onDataResponse: ", result);
        view.showError(0);
        // startPos is the position before this result, where the view places the new items.
        // Example: pos 0, result pos 20 and total 57 give showData(items, 0, 57, ext), and the
        // next loadMore asks from 20.
        int startPos = pos;
        int total = 0;
        List<EPGData> dataList;
        if (result == null || result.epg == null) {
            // A null result or item list ends paging: loadMore returns early until the next
            // updateRequest, and pos stays where it was.
            hasMore = false;
            dataList = new ArrayList<>();
        } else {
            dataList = result.epg;
            pos = result.pos;
            hasMore = result.hasMore;
            total = result.total;
        }

        view.showData(dataList, startPos, total, ext);
        view.setHasMore(hasMore);
    }


    @Override
    public void onError(int error) {
        LogUtils2.error(TAG, "onError: code=", error);
        view.showError(error);
    }
}
