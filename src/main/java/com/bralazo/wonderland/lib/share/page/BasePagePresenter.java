/*
 * Presenter that connects a page data source (the model) to a UIKit engine and a PageView. The
 * subclass creates the model lazily; register adds this presenter as its listener, and bindEngine
 * hands it the engine. bindEngine has to run before data events arrive, because handleDataEvent
 * calls the engine directly. Model events are dispatched by type into replacing the data set,
 * appending a page, updating a card or removing one, and an empty result becomes a network or
 * unknown error on the view. Page pingbacks are deferred until a loaded page supplies an rpage.
 */
package com.bralazo.wonderland.lib.share.page;

import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.buildtools.MinePageCardBuildTool;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.uikit.event.PageEventInfo;
import com.bralazo.wonderland.lib.share.uikit.event.UikitDataSource;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class BasePagePresenter<D extends UikitDataSource> implements HomePageCallback, UikitDataSource.DataListener {
    private static final String TAG = "BasePagePresenter";

    /**
     * Created on first use by getModel; read it through getModel rather than directly.
     */
    private D model;
    protected PageView view;
    private UIKitEngine engine;
    /**
     * Set when sendPingbackStatics runs before any rpage is known, and cleared once a page
     * pingback has been sent.
     */
    private boolean pingbackPending;
    private Pingback pingback;

    public BasePagePresenter(PageView view) {
        this.view = view;
    }

    @Override
    public void register() {
        getModel().addListener(this);
    }

    @Override
    public void bindEngine(UIKitEngine engine) {
        this.engine = engine;
        getModel().setEngine(this.engine);
    }

    @Override
    public void unregister() {
        getModel().removeListener(this);
    }

    @Override
    public void onNetworkChanged(boolean isChanged) {
        LogUtils2.debug(TAG, "Network connected,isChanged=" + isChanged);
        // Reloads only when the state really changed and no cards are shown, so a reconnect does
        // not throw away a page that already has content.
        if (isChanged && isPageEmpty()) {
            startLoad();
        }
    }

    @Override
    public void startLoad() {
        // Loading is shown first and then the model is asked to refresh; the result comes back
        // later through onDataChanged.
        view.showLoading();
        onCleared();
        getModel().refresh();
    }

    @Override
    public void onDataChanged(PageEventInfo event) {
        handleDataEvent(event);
    }

    protected abstract D createModel();

    /**
     * Called for each model event; an event type not listed in the switch is ignored.
     */
    private void handleDataEvent(PageEventInfo event) {
        LogUtils2.debug(TAG, "handleDataEvent-->event.eventType = " + event.eventType);
        switch (event.eventType) {
            case 32:
                // A missing page, or one without cards, is shown as a network or unknown error,
                // and the engine keeps its current data.
                if (event.pageInfo == null || CollectionUtils.isListEmpty(event.pageInfo.getCards())) {
                    checkNetworkAndShowError();
                    return;
                }

                //pingback
                if (event.pageInfo.getPingback() != null) {
                    // A pingback whose rpage is empty is still stored, so later
                    // sendPingbackStatics calls keep deferring.
                    pingback = event.pageInfo.getPingback();

                    // pingbackPending is true only when sendPingbackStatics was called before a
                    // pingback rpage was known. The page pingback deferred then is sent now.
                    if (pingbackPending) {
                        if (pingback != null && !StringUtils2.isEmpty(pingback.rpage)) {
                            BabelStatics staticsPingback = this.view.createStatics(pingback.rpage);
                            sendPingbackStatics(staticsPingback);
                        }
                    }
                }

                // The pingback was stored before setData, so any sendPingbackStatics call from
                // here on can use its rpage.
                engine.setData(event.pageInfo);
                this.view.onDataLoaded();

                break;
            case 33:
                // With no base info there is nothing to append, so the loading indicator is
                // replaced by the footer.
                if (event.pageInfo == null || event.pageInfo.getBase() == null) {
                    engine.getPage().hideLoading();
                    engine.getPage().showFooter();
                    return;
                }
                LogUtils2.debug(TAG, "add cards , has next = " + event.pageInfo.getBase().getHasnext()
                        + ",next pos = " + event.pageInfo.getBase().getRequest_pos()
                        + ", pageNo = " + event.pageInfo.getBase().getPage_index()
                        + ", card size = " + (CollectionUtils.isListEmpty(event.pageInfo.getCards()) ? "null" : event.pageInfo.getCards().size()));
                // 结束加载.
                if (CollectionUtils.isListEmpty(event.pageInfo.getCards()) && !event.pageInfo.getBase().getHasnext()) {
                    engine.getPage().hideLoading();
                    engine.getPage().showFooter();
                    return;
                }
                // Reached when the page brings cards, or brings none but reports a next page; for
                // example, zero cards with hasnext true still calls appendData.
                engine.appendData(event.pageInfo);
                break;
            case 37:
                engine.updateCaredModel(event.cardInfo);
                break;
            case 101:
                engine.removeCardModel(event.cardInfo, false);
                break;
            case 34:
                LogUtils2.info(TAG, "update card");
                // A fresh latch is put on the shared static field before the update, and it is
                // counted down after updateCaredModel returns, which releases code waiting on that
                // latch.
                MinePageCardBuildTool.updateCardCountDownLatch = new CountDownLatch(1);

                engine.updateCaredModel(event.cardInfo);

                MinePageCardBuildTool.updateCardCountDownLatch.countDown();

                LogUtils2.info(TAG, "updateCard finish");
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // The base of the last loaded page model is the point the model continues from. With no
        // page models nothing is requested.
        List<PageInfoModel> pageInfoModels = engine.getPage().getModel();
        if (pageInfoModels != null && pageInfoModels.size() > 0) {
            PageInfoModel pageInfoModel = pageInfoModels.get(pageInfoModels.size() - 1);
            getModel().loadMore(pageInfoModel.getBase());
        }
    }

    protected boolean isPageEmpty() {
        // Also true when no engine or page is bound yet, so onNetworkChanged can trigger a first
        // load.
        return engine == null || engine.getPage() == null || CollectionUtils.isListEmpty(engine.getPage().getCards());
    }

    private void onCleared() {
    }

    protected D getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public void cancelTasks() {
        getModel().showPlaceholder();
    }

    public void loadPage(int cardIndex) {
        getModel().updateCard(cardIndex);
    }

    /**
     * Without a known rpage only the flag is set and the statics passed in are not kept; the
     * deferred send in handleDataEvent creates new statics through the view.
     */
    public void sendPingbackStatics(BabelStatics pingbackStatics) {
        if (this.pingback == null || StringUtils2.isEmpty(this.pingback.rpage)) {
            pingbackPending = true;
            return;
        }
        PingbackUtil.sendRpageMsg(this.pingback.rpage);
        // The rpage message goes out even when pingbackStatics is null; the statics only add the
        // Babel pingback.
        if (pingbackStatics != null) {
            pingbackStatics.setEventType(this.pingback.rpage);
            BabelPingback.sendRpage(pingbackStatics);
        }
        pingbackPending = false;
    }

    public void loadCardModel(int cardPosition, CardInfoProvider cardInfoProvider) {
        getModel().loadCardInfo(cardPosition, cardInfoProvider);
    }

    public void reload() {
        getModel().reloadPage();
    }

    private void checkNetworkAndShowError() {
        LogUtils2.debug(TAG, "showFailed");

        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int result) {
                // The choice between the network error and the unknown error rests on
                // NetworkUtils.isNetworkAvailable, read inside the callback.
                boolean isConnected = NetworkUtils.isNetworkAvailable();
                LogUtils2.debug(TAG, "checkNetWork = " + isConnected);
                if (!isConnected) {
                    view.showNetworkError();
                } else {
                    view.showUnknownError();
                }
            }
        });
    }
}
