/*
 * Presenter that asks DetailDataRequest for a detail page and gets each section back through one
 * callback object. Each result is posted to the main thread and handed to the view unless the view
 * is finishing. When a list or model section fails, an empty value is passed; when the album
 * fails, null is passed; when the player sections fail, the view is left as it is. Separately, an
 * event-bus subscriber registered in onCreate feeds gift events in: a qualifying gift is claimed,
 * and its result drives login, toast and refresh calls. setView must be called before any data
 * arrives.
 */
package com.bralazo.wonderland.app.epg.detail.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.bralazo.wonderland.app.epg.detail.contract.DetailPresenter;
import com.bralazo.wonderland.app.epg.detail.contract.DetailView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.NewGiftDialog;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenterImpl implements DetailPresenter {

    /**
     * The runnables call view.isFinishing without a null check, so the view must be set before
     * loadData results come back.
     */
    private DetailView view;
    /**
     * Set true by onCreate and false by onPause; read only by onResume.
     */
    private boolean visible;
    private DetailPresenterImpl.GiftEventSubscriber eventSubscriber;
    /**
     * Written by showGift and read in the success callback, so a newer showGift call changes which
     * gift the toast reports.
     */
    private NewGiftData giftData;
    /**
     * Bound to the main looper, so every posted view update runs on the UI thread whatever thread
     * the request answers on.
     */
    private final Handler mainHandler;

    public DetailPresenterImpl() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A single subscriber instance is created so that onDestroy unregisters the same object
        // that onCreate registered.
        this.eventSubscriber = new DetailPresenterImpl.GiftEventSubscriber();
    }

    /**
     * On success it runs, in order, a silent login with the source "silence_login", a toast for
     * the stored gift and a gift-state refresh with true.
     */
    private NewGiftManager.GiftReceiveCallback giftCallback = new NewGiftManager.GiftReceiveCallback() {
        @Override
        public void onSuccess() {
            UserManager.getInstance().loginWithSourceAsync("silence_login");
            NewGiftManager.getInstance().showGiftReceivedToast(DetailPresenterImpl.this.giftData);
            NewGiftManager.getInstance().refreshNewGiftState(true);

        }

        @Override
        public void onError(String msg) {
            // Failure only shows the error toast; the stored giftData is left as it was.
            NewGiftManager.getInstance().showGiftErrorToast(msg);
        }
    };

    @Override
    public DetailView getView() {
        return view;
    }

    @Override
    public void setView(DetailView detailView) {
        this.view = detailView;
    }

    @Override
    public void loadData(EPGData epgData) {
        // A null item is only logged, so no callback fires and the view gets no data.
        if (epgData != null) {
            DetailDataRequest.loadDetailPage(epgData, epgCallback);
        } else {
            LogUtils2.w("SingleListPresenter", "startLoadData epgData = null");
        }
    }

    // results arrive off the main thread; the view is only touched on the main thread
    private DetailDataRequest.DetailCallback epgCallback = new DetailDataRequest.DetailCallback() {
        @Override
        public void onRelatedEpgList(String errMsg, List<EPGData> durationList, String duration) {

        }

        @Override
        public void onDefaultList(String errMsg, List<EPGData> seriesList) {
            // Any non-null, non-empty errMsg counts as failure, and the view then gets a new empty
            // list; an empty string counts as success.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        view.showSeries(new ArrayList<>());
                    } else {
                        view.showSeries(seriesList);
                    }
                }
            });
        }

        @Override
        public void onPlayerEpgData(String errMsg, final EPGData targetAlbum) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // On success the subject is shown first and loading is then set to true; on
                    // failure neither call is made.
                    if (errMsg == null || errMsg.isEmpty()) {
                        view.showSubject(targetAlbum);
                        view.setLoading(true);
                    }
                }
            });
        }

        @Override
        public void onScrollListData(String errMsg, EPGDataModel epgDataModel) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        // A new EPGDataModel stands in as the empty model on failure.
                        view.showDataModel(new EPGDataModel());
                    } else {
                        view.showDataModel(epgDataModel);
                    }
                }
            });
        }

        @Override
        public void onVideoRecList(String errMsg, List<EPGData> recommendList) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        view.showRecommend(new ArrayList<>());
                    } else {
                        view.showRecommend(recommendList);
                    }
                }
            });
        }

        @Override
        public void onDetailEpgData(String errMsg, final EPGData targetAlbum) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        // On failure showAlbum gets null, so implementations must handle a null
                        // album.
                        view.showAlbum(null);
                    } else {
                        view.showAlbum(targetAlbum);
                    }
                }
            });
        }

        @Override
        public void onEduCourseList(String errMsg, final List<EPGData> previewList) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        view.showPreview(new ArrayList<>());
                    } else {
                        view.showPreview(previewList);
                    }
                }
            });
        }

        @Override
        public void onSuperList(String errMsg, List<EPGData> list) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    if (errMsg != null && !errMsg.isEmpty()) {
                        view.showList(new ArrayList<>());
                    } else {
                        view.showList(list);
                    }
                }
            });
        }

        @Override
        public void onPlayerDetailData(String errMsg, final EPGData albumInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isFinishing()) {
                        return;
                    }
                    // Episodes are shown only on success; a failure leaves the episode view
                    // unchanged.
                    if (errMsg == null || errMsg.isEmpty()) {
                        view.showEpisode(albumInfo);
                    }
                }
            });
        }

        @Override
        public void onSeriesList(String errMsg, List<EPGData> list) {

        }
    };

    @Override
    public void showGift(NewGiftData newGiftData) {
        // newGiftData and its currGift must be non-null. The data is stored before the request so
        // that the success callback can report it.
        giftData = newGiftData;
        NewGiftManager.getInstance().receiveGift(newGiftData.currGift.giftId, giftCallback);
    }

    @Override
    public void onCreate() {
        // Registering here and unregistering in onDestroy keeps the subscriber's lifetime matched
        // to the page.
        EventBusImpl.getDefault().register(this.eventSubscriber);
        this.visible = true;
    }


    @Override
    public void onDestroy() {
        // Must pair with onCreate, because the bus keeps the subscriber registered until this
        // runs.
        EventBusImpl.getDefault().unregister(this.eventSubscriber);
    }

    @Override
    public void onPause() {
        this.visible = false;
    }

    @Override
    public void onResume() {
        // The refresh runs, with false, only when visible is false, which follows an onPause.
        if (!this.visible) {
            NewGiftManager.getInstance().refreshNewGiftState(false);
        }
    }

    /**
     * A gift is claimed only when currGift is present, the user is logged in and mCurrSignDays is
     * above 1. For example, 1 sign day does nothing, while 2 days with a login calls showGift.
     */
    private void onGiftDetailEvent(NewGiftData newGiftData) {
        LogUtils2.d("SingleListPresenter", "GiftDetailEvent data: ", newGiftData);
        if (newGiftData != null && newGiftData.currGift != null) {
            if (newGiftData.mCurrSignDays > 1L && UserManager.getInstance().isLoggedIn()) {
                showGift(newGiftData);
            }
        } else {
            LogUtils2.i("SingleListPresenter", "newGiftData currGift is null!");
        }
    }

    @Override
    public void showGiftDialog(final Context context, NewGiftData giftData) {
        // On dismiss, click result 1 opens a web page by type 0 with -1, result 2 shows the later
        // toast, and any other result does nothing. The giftData argument is not read.
        final NewGiftDialog dialog = new NewGiftDialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                if (dialog.isClickResult(1)) {
                    JumpAction.openWebPageByType(context, 0, -1);
                } else if (dialog.isClickResult(2)) {
                    NewGiftManager.getInstance().showGiftLaterToast();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void destroy() {

    }

    /**
     * The MAIN thread mode asks the bus to deliver these events on the main thread.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, executeInOneThread = true)
    private class GiftEventSubscriber implements EventBusApi.Subscriber<GiftDataHolder> {
        @Override
        public void onEvent(GiftDataHolder data) {
            // data is dereferenced directly, so the bus must never deliver a null holder; a holder
            // with null gift data is handled in onGiftDetailEvent.
            DetailPresenterImpl.this.onGiftDetailEvent(data.getGiftData());
        }
    }
}
