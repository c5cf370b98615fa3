/*
 * Drives a paster ad view from the player's ad callbacks. When onAdInfo code 100 delivers an
 * AdItem of type 1, 2 or 10, the item is stored, the view is shown and a self-rescheduling
 * countdown loop starts on the main looper. Each tick refreshes the remaining time, and once
 * skipping is allowed it reports event codes to the AdEventListener, once per item. Event codes
 * sent back through dispatchAdEvent open the detail page, skip the ad or resume the countdown.
 * End, stop and start callbacks hide the view, and clearing mAdItem ends the loop. Many paths read
 * mAdItem without a null check, so they need an item set first.
 */
package com.norlelor.video.player.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ads.interact.AdInteractController;
import com.norlelor.video.player.feature.interact.view.IInetractViewListener;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.OnAdStateChangeListener;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;
import com.norlelor.video.player.utils.InteractPingbackUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PasterAdPresenter implements IAdPresenter, IInetractViewListener {

    /**
     * The instance hash in hex lets log lines from separate presenters be told apart.
     */
    private final String TAG = "Player/ads/PasterAdPresenter@" + Integer.toHexString(hashCode());

    /**
     * The only message what the worker acts on; each delivery refreshes the countdown and queues
     * the next tick.
     */
    private static final int MSG_AD_COUNT_DOWN_TIME = 98;
    private PasterAdView mPasterAdView;
    private AdItem mAdItem;
    private AbsMediaPlayer mPlayer;
    /**
     * Bound to the main looper, so ticks and the view updates they make run on the main thread
     * whatever thread built the presenter.
     */
    private MyWorker mHandler;
    private IAdController.AdEventListener mAdEventListener;
    /**
     * Counts consecutive ticks whose delay to the next second was under 200 ms; any delay of 200
     * ms or more resets it to 0.
     */
    private int refreshAdFrequentlyTimes = 0;
    private Context mContext;
    private AdInteractController mAdInteractController;

    PasterAdPresenter(PasterAdView adView, AbsMediaPlayer player, Context context) {
        mPasterAdView = adView;
        mPlayer = player;
        mHandler = new MyWorker(Looper.getMainLooper());
        mContext = context;
        mAdInteractController = new AdInteractController(mContext, mPlayer);
        // A shown block makes the interact view visible only while the player reports an ad
        // playing; at other times the event is ignored.
        mAdInteractController.addOnInteractBlockShowListener(new OnInteractBlockShowListener() {
            @Override
            public void onInteractBlockShow(String blockId) {
                boolean adPlaying = mPlayer.isAdPlaying();
                LogUtils.i(TAG, "onInteractBlockShow,adPlaying:" + adPlaying);
                if (adPlaying) {
                    mPasterAdView.showInteractAdView(View.VISIBLE);
                }
            }
        });
        // Block data reaches the view and the pingback helper only while an ad is playing.
        mAdInteractController.addOnInteractBlockInfoListener(new OnInteractBlockInfoListener() {
            @Override
            public void onInteractBlockInfoReady(InteractBlockInfo interactBlockInfo) {
                if (mPlayer.isAdPlaying()) {
                    LogUtils.i(TAG, "onInteractBlockInfoReady,adPlaying:");
                    mPasterAdView.setInteractData(interactBlockInfo);
                    //set current interaction desc
                    InteractPingbackUtils.getInstance()
                            .setCurInteractBlockDesc(interactBlockInfo.getDes());
                }
            }
        });
        mPasterAdView.setInteractViewListener(this);
    }

    /**
     * Only changes visibility; pending countdown ticks stay queued, so callers that need the loop
     * stopped call stopAdCountDown as well.
     */
    private void doHide() {
        LogUtils.d(TAG, "doHide() visible=" + Integer.toString(mPasterAdView.getVisibility()));

        if (mPasterAdView.isShown()) {
            mPasterAdView.hide();
        }
    }

    /**
     * The show and the countdown start happen only when the view is not shown yet, so a repeat
     * call while visible restarts neither.
     */
    private void doShow() {
        LogUtils.d(TAG, "doShow() visible=" + Integer.toString(mPasterAdView.getVisibility()));

        if (!mPasterAdView.isShown()) {
            mPasterAdView.show(mAdItem);
            startAdCountDown();
        }
    }

    /**
     * True only when an item exists, its click-through type is 1, 2 or 6, its URL is non-empty and
     * no QR code is needed. For example, type 6 with a URL and isNeedQR false gives true, while
     * type 3 gives false.
     */
    private boolean enableEnterDetail() {
        if (mAdItem == null) {
            return false;
        }

        LogUtils.d(TAG, mAdItem.toString());

        boolean result = (mAdItem.getClickThroughType() == 1
                || mAdItem.getClickThroughType() == 6
                || mAdItem.getClickThroughType() == 2) && !StringUtils2
                .isEmpty(mAdItem.getClickThroughUrl()) && !mAdItem.isNeedQR();

        LogUtils.d(TAG, "enableEnterDetail(" + result + ")");

        return result;
    }

    /**
     * In build type 1 the result comes from the item and the countdown; in any other build the
     * view decides. Countdown and skippable time are both divided by 1000 before comparing against
     * the duration.
     */
    private boolean enableSkip() {
        int adCountDownTime = mPlayer.getAdCountDownTime();

        boolean result;
        if (Build.getBuildType() == 1) {
            // Example: deliver type 2, duration 15, skippable time 5000. A countdown of 9500 gives
            // 9500/1000+1 = 10 <= 15-5 = 10, so it can skip; 10500 gives 11 > 10, so not yet.
            result = mAdItem.getAdDeliverType() == 2
                    && adCountDownTime >= 0
                    && (adCountDownTime / 1000 + 1) <= (mAdItem.getDuration() - mAdItem.getSkippableTime() / 1000);

            LogUtils.d(TAG, mAdItem.toString());

            // A middle origin paster can be skipped whatever its deliver type or remaining time.
            if (isMiddleOriginPaster()) {
                result = true;
            }

            // type 10 ads can always be skipped
            if (mAdItem.getType() == 10) {
                result = true;
            }
        } else {
            result = mPasterAdView.isEnableSkip();
        }

        LogUtils.d(TAG, "enableSkip(" + result + ")");

        return result;
    }

    private boolean isMiddleOriginPaster() {
        return mAdItem.getType() == 2 && mAdItem.getAdDeliverType() == 4;
    }

    /**
     * Runs on each worker tick. It updates the shown time, reports skip-related codes once per
     * item, then schedules the next tick near the next whole second.
     */
    private void refreshCountDownTime() {
        // With no player the view is refreshed with 0.
        int adCountDown = mPlayer != null ? mPlayer.getAdCountDownTime() : 0;

        mPasterAdView.refreshTime(mAdItem.getType(), adCountDown);

        // Checked on every tick until skipping becomes allowed; after the codes are sent, the flag
        // blocks repeats until onAdInfo brings a new item.
        if (!mCountDownRequestedEvent
                && enableSkip()) {
            // 3303 is always sent; 3301 joins it when the detail page can open, and 3306 joins for
            // type 10 and middle origin pasters.
            if (enableEnterDetail()) {
                ArrayList<Integer> log = new ArrayList<Integer>();
                log.add(3303);
                log.add(3301);
                if (mAdItem.getType() == 10 || isMiddleOriginPaster()) {
                    log.add(3306);
                }
                startRequestEvent(log);
            } else {
                ArrayList<Integer> log = new ArrayList<Integer>();
                log.add(3303);
                if (mAdItem.getType() == 10 || isMiddleOriginPaster()) {
                    log.add(3306);
                }
                startRequestEvent(log);
            }
            mCountDownRequestedEvent = true;
        }

        // Clearing first keeps at most one countdown tick queued.
        mHandler.removeMessages(MSG_AD_COUNT_DOWN_TIME);

        // The delay is the time left to the next whole second: a countdown of 4350 gives 350 ms,
        // so the next tick lands near 4000.
        int delay = adCountDown % 1000;

        // A countdown stuck at 5100 gives delays of 100, 100, then 1100 from the third tick on,
        // until a remainder of 200 or more resets the counter. This keeps ticks from firing every
        // few milliseconds.
        if (delay < 200) {
            if (++refreshAdFrequentlyTimes > 2) {
                delay += 1000;
            }
        } else {
            refreshAdFrequentlyTimes = 0;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = MSG_AD_COUNT_DOWN_TIME;

        mHandler.sendMessageDelayed(msg, delay);

        LogUtils.d(TAG, "handleMessage adCountDown=" + adCountDown + ", delay=" + delay);
    }

    private void show5sToast() {
        if (mAdItem.getType() == 10 && mAdItem.getAdDeliverType() == 13) {
            mPasterAdView.show5sToast(mAdItem);
        }
    }

    /**
     * The function value goes to the player and the pingback: dispatchAdEvent passes 0 for 3303
     * and 1 for 3306.
     */
    private void skipAd(int function) {
        if (!enableSkip()) {
            return;
        }

        LogUtils.d(TAG, "skipAd(),mAdItem=" + mAdItem);

        boolean skipAd = true;
        // In build type 0, type 10 and middle origin pasters are neither hidden nor skipped on the
        // player here.
        if (Build.getBuildType() == 0
                && (mAdItem.getType() == 10 || isMiddleOriginPaster())) {
            skipAd = false;
        }

        if (skipAd) {
            doHide();
            mPlayer.skipAd(mAdItem.getType(),mAdItem.getId(),function);

        }

        // Sent whenever enableSkip passed, even when the ad itself was not skipped above.
        AdPingbackUtils.getInstance().sendPasterAdSkipedPingback(mAdItem, function);

    }

    /**
     * Drops everything queued and posts an immediate tick; that tick refreshes only if mAdItem is
     * set.
     */
    private void startAdCountDown() {
        LogUtils.d(TAG, "startAdCountDown()");
        mHandler.removeCallbacksAndMessages(null);
        Message msg_down_time = mHandler.obtainMessage();
        msg_down_time.what = MSG_AD_COUNT_DOWN_TIME;
        mHandler.removeMessages(MSG_AD_COUNT_DOWN_TIME);
        mHandler.sendMessage(msg_down_time);
    }

    /**
     * True once this item's skip-related codes have been reported; reset to false in onAdInfo when
     * a new item arrives.
     */
    private boolean mCountDownRequestedEvent = false;

    /**
     * Without a listener the codes are dropped, so codes raised before setAdEventListener are
     * lost.
     */
    private void startRequestEvent(List<Integer> eventCodes) {
        LogUtils.d(TAG, "startRequestEvent(" + eventCodes + ")");

        if (mAdEventListener != null) {
            mAdEventListener.onAdEvent(eventCodes);
        }
    }

    private void stopAdCountDown() {
        LogUtils.d(TAG, "stopAdCountDown()");
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener eventListener) {
        mAdEventListener = eventListener;
    }

    @Override
    public boolean handleTrunkAdEvent(int what, Object object) {
        boolean result = true;
        switch (what) {
        case 8:
            if (mPasterAdView != null) {
                mPasterAdView.startPurchasePage();
            } else {
                result = false;
            }
            break;

        case 9:
            doHide();
            mAdItem = null;
            break;

        default:
            result = false;
            break;
        }

        return result;
    }

    @Override
    public boolean dispatchAdEvent(int eventCode) {
        LogUtils.d(TAG, "dispatchAdEvent(" + eventCode + ")");

        // With no current item every event code is reported as not handled.
        if (mAdItem == null) {
            return false;
        }

        boolean handled = true;
        switch (eventCode) {
        case 3301:
            if (enableEnterDetail()) {
                // Opening the detail page stops the countdown, and 3304 below restarts it and
                // hides the jump view.
                stopAdCountDown();
                mPasterAdView.jumpFrontAd();
            } else {
                handled = false;
            }
            break;

        case 3304:
            if (enableEnterDetail()) {
                startAdCountDown();
                mPasterAdView.hideJumpAd();
            } else {
                handled = false;
            }
            break;

        case 3303:
            if (enableSkip()) {
                skipAd(0);
            }
            // 3303 and 3306 always return false, even after a skip has run.
            handled = false;
            break;

        case 3306:
            if (enableSkip()) {
                skipAd(1);
            }
            handled = false;
            break;

        default:
            handled = false;
            break;
        }

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN goes to the view; every other action returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return mPasterAdView.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public void onAdInfo(IMediaPlayer player, int what, Object extra) {
        switch (what) {
        case 100:
            AdItem item = (AdItem)extra;

            // Items of any other type, or null, are ignored and the current item and view stay as
            // they were.
            if (item != null && (item.getType() == 1
                    || item.getType() == 2
                    || item.getType() == 10)) {

                LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");

                // Reset before showing so the new item can report its skip codes once. If the view
                // is already shown, doShow does nothing, and the running loop keeps going while
                // reading the new item.
                mCountDownRequestedEvent = false;
                mAdItem = item;
                mPasterAdView.init();
                doShow();
                show5sToast();

                if (enableEnterDetail()) {
                    ArrayList<Integer> log = new ArrayList<Integer>();
                    log.add(3301);
                    startRequestEvent(log);
                }

                AdPingbackUtils.getInstance().sendPasterAdShowPingback(mAdItem);
                // Deliver type 14 also sends the max-view pingback and uses ad pingback code 8;
                // every other item uses 7.
                if (item.getAdDeliverType() == 14) {
                    AdPingbackUtils.getInstance().sendMaxViewAdShowPingback();
                    AdManager.getInstance().sendAdPingback(item.getType(), item.getId(), item.getUrl(), 8);
                } else {
                    AdManager.getInstance().sendAdPingback(item.getType(), item.getId(), item.getUrl(), 7);
                }
                InteractPingbackUtils.getInstance().clear();
            }
            break;

        // Reports 3300 and hides the view, but countdown ticks stay queued while an item is set.
        case 200:
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
             ArrayList<Integer> log = new ArrayList<Integer>();
             log.add(3300);
             startRequestEvent(log);
             doHide();
            break;

        case 900:
        case 300:
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
            doHide();
            break;
        case 301:
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
            // Only build type 1 shows the middle-ad toast; other builds ignore code 301.
            if (Build.getBuildType() == 1){ //apk版本
                mPasterAdView.showMiddleAdToast();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public String getAdInfo(IMediaPlayer player, int what, Object extra) {
        // This presenter supplies no ad info or type lists; these calls all return null.
        return null;
    }

    @Override
    public List<Integer> getShownAdType() {
        return null;
    }

    @Override
    public List<Integer> getClickThroughAdType() {
        return null;
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia advertisement, int count, boolean isLiveAd) {
    }

    @Override
    public void onAdPaused(IMediaPlayer player, IMedia advertisement) {
    }

    @Override
    public void onAdResumed(IMediaPlayer player, IMedia advertisement) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia advertisement, int count) {
        stopAdCountDown();
        mPasterAdView.hide();
        ArrayList<Integer> log = new ArrayList<Integer>();
        log.add(3300);
        startRequestEvent(log);
        mAdItem = null;
        mPasterAdView.onAdEnd();
    }

    @Override
    public void release() {
        LogUtils.d(TAG, "release()");
        mHandler.removeCallbacksAndMessages(null);
    }

    private class MyWorker extends Handler {
        public MyWorker(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "handleMessage(" + msg + ", " + msg.what + ")");

            switch (msg.what) {
            case MSG_AD_COUNT_DOWN_TIME:
                // A tick with no item does not reschedule itself, which is how the countdown loop
                // ends.
                if (mAdItem != null) {
                    refreshCountDownTime();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public View getAdView() {
        return mPasterAdView;
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia advertisement) {

    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia advertisement) {

    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {

    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia advertisement, boolean isRest) {
        stopAdCountDown();
        mPasterAdView.hide();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia advertisement) {
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia advertisement) {
        mPasterAdView.hide();
        stopAdCountDown();
        mPasterAdView.onAdEnd();
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia advertisement) {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia advertisement, ISdkError e) {
        mPasterAdView.onAdEnd();
        return false;
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia advertisement) {
        mPasterAdView.onAdEnd();
    }

    @Override
    public void switchScreen(boolean isFullScreen, float fromZoomRatio) {
        mPasterAdView.switchScreen(isFullScreen, fromZoomRatio);
    }

    @Override
    public void onInteractBtnClick(InteractBlockInfo blockInfo, InteractButtonInfo btnInfo, boolean isAutoClick) {
        LogUtils.d(TAG, "onInteractBtnClick isAutoClick ", isAutoClick, " maditem = ", mAdItem);
        mAdInteractController.setInteractButtonSelected(btnInfo, isAutoClick);

        String btnName = "btn_" + btnInfo.getText();
        String clickType = isAutoClick ? "2" : "1";
        AdPingbackUtils.getInstance().sendInteractAdClickPingBack(mAdItem, "adhdchoice", btnName, clickType);

        // only report user click
        if (!isAutoClick) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tvId", mAdItem.getQipuId());
                jsonObject.put("cla", "inter_button");
                AdManager.getInstance().sendAdPingback(100, mAdItem.getId(), "", 3, jsonObject.toString());
            } catch (Exception e) {
                LogUtils.d(TAG, "onInteractBtnClick exceptiong ", e);
            }
        }
    }

    @Override
    public void onInteractViewHide() {
        LogUtils.d(TAG, "onInteractViewHide()");
        ArrayList<Integer> log = new ArrayList<Integer>();
        if (enableEnterDetail()) {
            log.add(3301);
        } else {
            log.add(3300);
        }
        startRequestEvent(log);
        mPasterAdView.onInteractViewHide();
        PlayerViewController.getInstance().hide(26);
    }

    @Override
    public void onInteractViewShow(InteractBlockInfo blockInfo) {
        LogUtils.d(TAG, "onInteractViewShow()");
        AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(), "", 13);
        AdPingbackUtils.getInstance().sendInteractAdBlockShowPingback(mAdItem);
        ArrayList<Integer> log = new ArrayList<Integer>();
        // Both branches add 3305, so the reported code is the same whatever enableEnterDetail
        // returns.
        if (enableEnterDetail()) {
            log.add(3305);
        } else {
            log.add(3305);
        }
        startRequestEvent(log);
        mPasterAdView.onInteractViewShow();
        PlayerViewController.getInstance().show(26);

    }

    /**
     * Acts only for deliver type 14. With isUpdate true the ad pingback code 4 is skipped, but the
     * max-view pingback is still sent and the QR view still refreshes when shown.
     */
    public void showMaxViewQR(boolean isUpdate) {
        if (mAdItem != null && mAdItem.getAdDeliverType() == 14) {
            AdPingbackUtils.getInstance().sendMaxViewAdShowPingback();
            if (!isUpdate)
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(), mAdItem.getUrl(), 4);
            LogUtils.d(TAG, ">>updateMaxView showMaxViewQR()");
            if (mPasterAdView.isShown()) {
                mPasterAdView.showQR(mAdItem);
            }
        }
    }

    @Override
    public void onInteractGuideShow() {

    }

    @Override
    public void onInteractGuideHide() {

    }

    @Override
    public void requestNamingAd(int playOrder, INamingAdDataProvider provider) {

    }

    public OnAdStateChangeListener getOnAdStateChangeListener() {
        return mOnAdStateChangeListener;
    }

    /**
     * Handed out through getOnAdStateChangeListener; its callbacks report click-through and tip
     * changes back to the player and the event listener.
     */
    OnAdStateChangeListener mOnAdStateChangeListener = new OnAdStateChangeListener() {
        @Override
        public void onAdSkip(int func, int adType, String clickThroughUrl) {
        }

        @Override
        public void onAdDynamicTipShow(String text) {
            LogUtils.d(TAG, "onAdDynamicTipShow");
            mPlayer.notifyAdInfo(1901, text);
        }

        @Override
        public void onAdTipClicked(int func, int adType, String bundle) {
            mPlayer.notifyAdInfo(502, bundle);
        }

        @Override
        public void onClickThroughAdHide(int func, int adType, String clickThroughUrl, Bundle bundle) {
            LogUtils.d(TAG, "onClickThroughAdHide(" + func + "," + adType + "," + clickThroughUrl + ")");
            mPlayer.notifyAdInfo(501, bundle);
            // A purchase action returns before mPlayer.start, so playback stays paused after a
            // successful purchase.
            if (bundle != null) {
                LogUtils.d(TAG, "onAdInfo, bundle=" + bundle);

                String action = bundle.getString("action");
                if ("purchase".equals(action)) {
                    LogUtils.d(TAG, "onClickThroughAdHide(), purchase success!");
                    return;
                }
            }
            // Playback resumes and codes are reported again: 3301 always, plus 3303 when
            // skippable, and 3306 too for type 10 and middle origin pasters.
            mPlayer.start();
            if (enableSkip()) {
                List<Integer> requestEvent = new ArrayList<Integer>();
                requestEvent.add(3301);
                requestEvent.add(3303);
                if (mAdItem.getType() == 10 || isMiddleOriginPaster()) {
                    requestEvent.add(3306);
                }
                startRequestEvent(requestEvent);
            } else {
                List<Integer> requestEvent = new ArrayList<Integer>();
                requestEvent.add(3301);
                startRequestEvent(requestEvent);
            }
        }

        @Override
        public void onClickThroughAdShow(int func, int adType, String clickThroughUrl) {
            LogUtils.d(TAG, "onClickThroughAdShow(" + func + "," + adType + "," + clickThroughUrl + ")");
            String detail = "";
            if (mAdItem.getAdDeliverType() == 10 || mAdItem.getAdDeliverType() == 11) {
                JSONObject json = new JSONObject();
                try {
                    json.put("tvId", mAdItem.getQipuId());
                    detail = json.toString();
                } catch (Exception e) {
                    LogUtils.d(TAG, "onClickThroughAdShow e = " + e.toString());
                }
            }

            AdManager.getInstance().sendAdPingback(100, mAdItem.getId(), clickThroughUrl, 3, detail);
            mPlayer.pause();
            mPlayer.notifyAdInfo(500, null);
            List<Integer> requestEvent = new ArrayList<Integer>();
            if (mAdItem.getClickThroughType() == 1 || mAdItem.getClickThroughType() == 2) {
                requestEvent.add(3305);
            }
            requestEvent.add(3304);
            startRequestEvent(requestEvent);
        }
    };
}
