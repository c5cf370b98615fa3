/*
 * Requests detail and related data through DetailDataRequest and posts each result to the main
 * thread before passing it to the PlayerView. Each posted handler stops early when the view is
 * finishing. On an error string most handlers show an empty value in place of data, while
 * onPlayerEpgData shows nothing. setView must be called before a load, since the handlers call the
 * view without a null check.
 */
package com.bralazo.wonderland.app.epg.player.presenter;

import android.os.Handler;
import android.os.Looper;

import com.bralazo.wonderland.app.epg.player.contract.PlayerPresenter;
import com.bralazo.wonderland.app.epg.player.contract.PlayerView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresenterImpl implements PlayerPresenter {

    private static final String TAG = "PlayerPresenter";

    /**
     * Callbacks post through this handler so that view calls run on the main looper, whatever
     * thread the callback came in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlayerView view;
    @Override
    public PlayerView getView() {
        return view;
    }

    @Override
    public void setView(PlayerView view) {
        this.view = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * One callback serves both loads; five of its methods reach the view, and the other five are
     * empty.
     */
    private DetailDataRequest.DetailCallback dataCallback = new DetailDataRequest.DetailCallback() {
        @Override
        public void onDetailEpgData(String error, EPGData epgData) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // A non-empty error shows null detail data; a null or empty error string
                    // counts as success.
                    if (error != null && !error.isEmpty()) {
                        //TODO  错误处理
                        view.showEpgData(null);
                        return;
                    }
                    view.showEpgData(epgData);
                }
            });
        }

        @Override
        public void onDefaultList(String error, List<EPGData> albumList) {

        }

        @Override
        public void onScrollListData(String error, EPGDataModel dataModel) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // On error a new empty EPGDataModel is shown in place of the result.
                    if (error != null && !error.isEmpty()) {
                        //TODO  错误处理
                        view.showDataModel(new EPGDataModel());
                        return;
                    }
                    view.showDataModel(dataModel);
                }
            });
        }

        @Override
        public void onSuperList(String error, List<EPGData> actorList) {

        }

        @Override
        public void onPlayerEpgData(String error, EPGData epgData) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // On error neither the album info nor the loading state changes.
                    if (error != null && !error.isEmpty()) {
                        //TODO  错误处理
                        return;
                    }
                    view.showAlbumInfo(epgData);
                    // Runs only after the album info has been shown, and passes true, which the
                    // view names isFirstPage.
                    view.setLoading(true);
                }
            });

        }

        @Override
        public void onSeriesList(String error, List<EPGData> ipAlbumsData) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // On error the view still gets a non-null, empty list.
                    if (error != null && !error.isEmpty()) {
                        //TODO  错误处理
                        view.showAlbumList(new ArrayList<>());
                        return;
                    }
                    view.showAlbumList(ipAlbumsData);
                }
            });
        }

        @Override
        public void onRelatedEpgList(String error, List<EPGData> ipData, String rpage) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // The request's rpage goes to the view on both paths.
                    if (error != null && !error.isEmpty()) {
                        //TODO  错误处理
                        view.showIpList(new ArrayList<>(), rpage);
                        return;
                    }
                    view.showIpList(ipData, rpage);
                }
            });
        }

        @Override
        public void onEduCourseList(String error, List<EPGData> data) {

        }

        @Override
        public void onVideoRecList(String error, List<EPGData> data) {

        }

        @Override
        public void onPlayerDetailData(String error, EPGData epgData) {

        }

    };

    @Override
    public void startLoadData(EPGData epgData) {
        if (epgData != null) {
            // Results come back through dataCallback; the final true flag is passed to
            // DetailDataRequest as is.
            DetailDataRequest.loadDetailPageData(epgData, dataCallback, true);
        } else {
            LogUtils2.debug(TAG, "startLoadData epgData = null");
        }
    }

    @Override
    public void loadIpAlbum(EPGData playerData, String rpage) {
        if (playerData != null) {
            // Related items come back through onRelatedEpgList and reach the view through
            // showIpList, carrying rpage with them.
            DetailDataRequest.loadRelatedEpg(playerData, rpage, dataCallback);
        }else {
            LogUtils2.debug(TAG, "loadIpAlbum epgData = null");
        }
    }
}
