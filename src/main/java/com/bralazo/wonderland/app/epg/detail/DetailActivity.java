/*
 * Hosts the detail page routed at /detail/main and hands almost all work to a
 * DetailPlayerEventHandler. onCreate reads the EPGData extra and picks EduDetailView for education
 * albums or DetailContainer otherwise. After that, every DetailView show method and each lifecycle
 * callback is forwarded to that handler. Five event-bus listeners are registered in onStart and
 * removed in onStop, so bus events reach the handler only while the activity is started. Key
 * events go to the handler before the default dispatch.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.detail.contract.DetailView;
import com.bralazo.wonderland.app.epg.detail.view.DetailPlayerEventHandler;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;

import java.util.List;

import base.android.app.core.utils.IntentUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

@Route(path = "/detail/main")
public class DetailActivity extends QBaseActivity implements DetailView {
    /**
     * Set from the intent extra in readEpgDataFromIntent. It decides both the handler type and the
     * pingback page type chosen in onCreate.
     */
    private boolean isEduAlbum;
    /**
     * Null until onCreate assigns it. Every forwarding method below dereferences it, so none of
     * them may run before onCreate.
     */
    private DetailPlayerEventHandler detailView;
    /**
     * Each listener is created once per activity, so the same object is passed to registerForName
     * and later to unregisterName.
     */
    private DialogPopListener dialogPopListener = new DialogPopListener();
    private DialogDismissListener dialogDismissListener = new DialogDismissListener();
    private EduVipSuccessListener eduVipSuccessListener = new EduVipSuccessListener();
    private LoginSuccessListener loginSuccessListener = new LoginSuccessListener();
    private VipSuccessListener vipSuccessListener = new VipSuccessListener();
    private String playPageType = PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue();
    private String eduPlayPageType = PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue();

    @ParamsType(Object = "epgdata")
    private void readEpgDataFromIntent() {
        // Stores the extra in the inherited jumpEpgData field and derives isEduAlbum from it right
        // away, so the two always describe the same item.
        jumpEpgData = IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
        isEduAlbum = BuildUtil.isEduAlbum(jumpEpgData);
    }

    /**
     * Called from onStart and paired with unregisterEventListeners in onStop. The event names and
     * listeners in both methods must match, or a listener would stay registered after onStop.
     */
    private void registerEventListeners() {
        EventBusImpl.getDefault().registerForName("on_dialog_pop_event", dialogPopListener);
        EventBusImpl.getDefault().registerForName("on_dialog_dismiss_event", dialogDismissListener);
        EventBusImpl.getDefault().registerForName("login_success_event", loginSuccessListener);
        EventBusImpl.getDefault().registerForName("vip_success_event", vipSuccessListener);
        EventBusImpl.getDefault().registerForName("edu_vip_success_event", eduVipSuccessListener);
    }

    private void unregisterEventListeners() {
        EventBusImpl.getDefault().unregisterName("on_dialog_pop_event", dialogPopListener);
        EventBusImpl.getDefault().unregisterName("on_dialog_dismiss_event", dialogDismissListener);
        EventBusImpl.getDefault().unregisterName("login_success_event", loginSuccessListener);
        EventBusImpl.getDefault().unregisterName("vip_success_event", vipSuccessListener);
        EventBusImpl.getDefault().unregisterName("edu_vip_success_event", eduVipSuccessListener);
    }

    @Override
    public void showEpisode(EPGData epgData) {
        LogUtils2.info("DetailActivity", "setFullPlayerEpgData: " + epgData);
        detailView.showEpisode(epgData);
    }

    @Override
    public void showSeries(List<EPGData> list) {
        // list must be non-null, because its size is logged before it is forwarded. The same holds
        // for the other list-taking show methods.
        LogUtils2.info("DetailActivity", "onVipListData: " + list.size());
        detailView.showSeries(list);
    }

    @Override
    public void showPreview(List<EPGData> list) {
        LogUtils2.info("DetailActivity", "onEduCourseData: " + list.size());
        detailView.showPreview(list);
    }

    @Override
    public void showAlbum(EPGData epgData) {
        LogUtils2.info("DetailActivity", "onDetailEpgData: " + epgData);
        detailView.showAlbum(epgData);
    }

    @Override
    public void showDataModel(EPGDataModel epgDataModel) {
        // Both epgDataModel and its list must be non-null, since the list size is logged.
        LogUtils2.info("DetailActivity", "onScrollListData: " + epgDataModel.getList().size());
        detailView.showDataModel(epgDataModel);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        logKeyEvent(keyEvent);
        suppressKeyLog = true;
        return detailView.onKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void sendPageShowPingback() {
    }

    @Override
    public void showSubject(EPGData epgData) {
        LogUtils2.info("DetailActivity", "setPlayerEpgData: " + epgData);
        detailView.showSubject(epgData);
    }

    @Override
    public void finish() {
        LogUtils2.info("DetailActivity", "finish");
        super.finish();
    }

    @Override
    public void showRecommend(List<EPGData> list) {
        LogUtils2.info("DetailActivity", "onVideoRecData: " + list.size());
        detailView.showRecommend(list);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public void setLoading(boolean isNewPage) {
        LogUtils2.infoJoin("DetailActivity", "playCurrentVideo isNewPage： ", isNewPage);
        detailView.setLoading(isNewPage);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        LogUtils2.info("DetailActivity", "onCreate");
        super.onCreate(bundle);
        // Must run before the handler is chosen, because isEduAlbum is only set here. Both handler
        // types use the same layout and differ in page type.
        readEpgDataFromIntent();
        if (!isEduAlbum) {
            detailView = new DetailContainer(this, R.layout.epg_detail_frame_activity, playPageType);
        } else {
            detailView = new EduDetailView(this, R.layout.epg_detail_frame_activity, eduPlayPageType);
        }
        // The new handler gets the launch intent through onIntentUpdated before its onStart is
        // called. Later intents arrive through onIntentArrived instead.
        detailView.onIntentUpdated(getIntent());
        detailView.onStart();
        setPingbackPage(isEduAlbum ? eduPlayPageType : playPageType);
    }

    /**
     * Lifecycle callbacks map to handler methods with different names: onStart calls onPageHide,
     * onResume calls onDataLoad, onPause calls onPageShow, onStop calls onPageDestroy and
     * onDestroy calls onRefresh. Keep this mapping when editing either side.
     */
    @Override
    protected void onDestroy() {
        LogUtils2.info("DetailActivity", "onDestroy");
        super.onDestroy();
        detailView.onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls return the new one.
        setIntent(intent);
        detailView.onIntentArrived(intent);
    }

    @Override
    protected void onPause() {
        LogUtils2.info("DetailActivity", "onPause");
        super.onPause();
        detailView.onPageShow();
    }

    @Override
    protected void onResume() {
        LogUtils2.info("DetailActivity", "onResume");
        super.onResume();
        detailView.onDataLoad();
    }

    @Override
    protected void onStart() {
        LogUtils2.info("DetailActivity", "onStart");
        super.onStart();
        // Listeners are registered on every start, matching the unregister in onStop, so a
        // restarted activity subscribes again.
        registerEventListeners();
        detailView.onPageHide();
    }

    @Override
    protected void onStop() {
        LogUtils2.info("DetailActivity", "onStop");
        super.onStop();
        unregisterEventListeners();
        detailView.onPageDestroy();
    }

    @Override
    public void showList(List<EPGData> list) {
        LogUtils2.info("DetailActivity", "onSuperListData: " + list.size());
        detailView.showList(list);
    }

    /**
     * A dialog dismiss event calls the handler's onPageStart.
     */
    private class DialogDismissListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            DetailActivity.this.detailView.onPageStart();
        }
    }

    /**
     * A dialog pop event calls the handler's onPageStop, the counterpart of the dismiss listener.
     */
    private class DialogPopListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            DetailActivity.this.detailView.onPageStop();
        }
    }

    /**
     * Marked sticky with main-thread delivery, unlike the two vip listeners, which are not sticky.
     * A login success calls the handler's onResume.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class LoginSuccessListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            DetailActivity.this.detailView.onResume();
        }
    }

    /**
     * A vip success calls onPagePause on the handler directly. The edu variant does the same only
     * after an edu auth request completes.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class VipSuccessListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            DetailActivity.this.detailView.onPagePause();
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class EduVipSuccessListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            // The auth result is only logged. Success and failure both call onPagePause, posted
            // with runOnUiThread so the handler is touched on the UI thread whichever thread
            // delivers the callback.
            CommonDataRequest.requestEduAuth(new CommonDataRequest.EduAuthCallback() {
                @Override
                public void onSuccess(EduAuthData eduAuthData) {
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DetailActivity.this.detailView.onPagePause();
                        }
                    });
                    LogUtils2.info("DetailActivity", "getEduAuthState#onSuccess: " + eduAuthData);
                }

                @Override
                public void onFail(String message) {
                    DetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DetailActivity.this.detailView.onPagePause();
                        }
                    });
                    LogUtils2.info("DetailActivity", "getEduAuthState#onFail: " + message);
                }
            });
        }
    }
}
