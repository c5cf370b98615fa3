/*
 * Shows an advertisement overlay while playback is paused. When onAdInfo delivers an ad item of
 * type 6, the item is wrapped, the view is sized, and loading starts for its image, optional GIF,
 * QR code or web page, plus decoding of any pause audio. Download and web callbacks record status
 * in shared fields and call checkAndShow, which asks PlayerViewController to show view id 21; the
 * controller then calls show and doShow. Player callbacks hide the ad through checkAndHide and
 * doHide, and onAdHide clears all per-ad state. An exit-with-play-start event fades the view while
 * a main-looper handler plays, then stops, the ad audio.
 */
package com.norlelor.video.player.ads;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.norlelor.playercore.R;
import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AudioBuffer;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.ad.AdHelper;
import com.norlelor.video.player.ui.ad.AdPauseViewParams;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;
import com.norlelor.video.player.ui.ad.IAdContainer;
import com.norlelor.video.player.ui.ad.OnH5StatusListenter;
import com.norlelor.video.player.ui.ad.OnLoadQRListener;
import com.norlelor.video.player.ui.ad.OnOverlayVisibilityChangedListener;
import com.norlelor.video.player.ui.ad.OnRequestImgListener;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.utils.AnimationUtil;
import com.norlelor.video.player.utils.DisPlayUtils;
import com.norlelor.video.webview.data.BridgeParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * One object fills the presenter, audio-state, overlay show-controller and ad-container roles. Its
 * mutable state is plain fields that are touched from load callbacks and from the main-looper
 * handler; only mFading is volatile.
 */
public class PauseAdPresenter implements IAdPresenter, IPauseAudioStateObserver, IShowController, IAdContainer
{
    /**
     * dispatchAdEvent handles this event code by fading the view out with audio, when an audio
     * buffer exists, instead of hiding it at once.
     */
    public static final int AD_EVENT_EXIT_WITH_PLAY_START = 3307;
    /**
     * Hide-type codes pass through checkAndHide into the hide pingbacks: AUTO_HIDE when a GIF
     * finishes scaling, INITIATIVE_HIDE from dispatchAdEvent, and PASSIVE_HIDE from player and
     * trunk callbacks.
     */
    public static final int AUTO_HIDE = 600;
    public static final int INITIATIVE_HIDE = 601;
    public static final int PASSIVE_HIDE = 602;
    /** 请求的广告是图片，图片加载成功 */
    public static final int IMG_DOWN_STATUS_SUCCESS = 301;
    /** 请求的广告是图片，图片加载成失败 */
    public static final int IMG_DOWN_STATUS_FAILED = 302;
    /** 请求的广告是图片，图片加载中 */
    public static final int IMG_DOWN_STATUS_LOADING = 300;
    /**
     * Passed to PauseAdView.showPauseGif and returned in mGifEndListener to choose what follows
     * the GIF: an image (render type 2) or a web page (render type 4).
     */
    private static final int AFTER_GIF_SHOW_TYPE_IMG = 401;
    private static final int AFTER_GIF_SHOW_TYPE_H5 = 402;
    /**
     * Download-type tags are passed to AdHelper and come back in mImgListener, so onFailure knows
     * which status field to mark.
     */
    private static final int DOWN_TYPE_GIF = 100;
    private static final int DOWN_TYPE_IMG = 101;
    /** 请求的广告是gif图片，gif加载成功 */
    public static final int GIF_DOWN_STATUS_SUCCESS = 201;
    /** 请求的广告是gif图片，gif加载中 */
    public static final int GIF_DOWN_STATUS_LOADING = 200;
    /** 请求的广告是gif图片，gif加载失败 */
    public static final int GIF_DOWN_STATUS_FAILED = 202;
    /**
     * Upper bound in milliseconds for both the fade and the audio; a longer audio duration is
     * clipped to it.
     */
    public static final int PAUSE_AUDIO_DURATION = 2000;
    /**
     * Handler messages: START plays audio, STOP ends it after the fade time, and INTERCEPT ends it
     * early and cancels a pending STOP.
     */
    private static final int PAUSE_AD_MSG_START_AUDIO = 1001;
    private static final int PAUSE_AD_MSG_STOP_AUDIO = 1002;
    private static final int PAUSE_AD_MSG_INTERCEPT_AUDIO = 1003;
    /**
     * Show types go into pingbacks; SHOW_TYPE_GIF also makes onAdShow report the GIF URL
     * (getActUrl) instead of the image URL.
     */
    public static final int SHOW_TYPE_GIF = 500;
    public static final int SHOW_TYPE_IMG = 501;
    public static final int SHOW_TYPE_H5 = 502;

    /*默认显示的时候各个元素按比例缩放的大小*/
    private float mLocalScale = 0.84F;
    /**
     * Set only when a GIF download succeeds for the current actUrl; cleared in onAdHide.
     */
    private GifDrawable mGifImg;
    /**
     * Both download statuses start at LOADING and are reset in onAdHide; checkAndShow and doShow
     * read the GIF status to choose between the GIF and its fallback.
     */
    private int mGifDownStatus = GIF_DOWN_STATUS_LOADING;
    // self params
    private boolean mH5LoadSuccess = false;
    private int mImgDownStatus = IMG_DOWN_STATUS_LOADING;
    // params
    private IAdController.AdEventListener mAdEventListener;
    private Bitmap mAdImg;
    private Bitmap mQrImg;

    /**
     * The current ad, or null when there is none. It is set by onAdInfo or
     * showCommonInterationPause and cleared in onAdHide; the load callbacks check it so that
     * results arriving after a hide are dropped.
     */
    private WrapperAdItem mAdItem;
    private AdHelper mHelper;
    private boolean mIsGifType = false;
    /**
     * Returned by isNeedShow to the view controller; it becomes true only when checkAndShow passes
     * and false on any hide.
     */
    private boolean mIsNeedToshow = false;
    private PauseAdTransitionsCallBack mPauseAdTransitionsCallBack;
    private Handler mPauseEventHandler;
    /**
     * Lets checkAndShow and doShow pass without the paused state. showCommonInterationPause sets
     * it true, and a new ad in onAdInfo sets it false.
     */
    private boolean mIsCommonInterationPause = false;
    /**
     * Written only by switchScreen; it starts false, so checkAndShow shows nothing until
     * switchScreen(true) has been called.
     */
    private boolean mIsFullScreen = false;
    private PauseAdView.GifEndListener mGifEndListener = new PauseAdView.GifEndListener() {
		@Override
		public void onGifAnimEnd(int type) {
			if (mAdItem == null) {
				LogUtils.d(TAG, "onGifAnimEnd return mAdItem is null");
				return;
			}
			// For the web-page follow-up, the page is fetched only here, after the GIF animation
			// ends, because loadUrl skips the page when a GIF URL exists.
			if (type == AFTER_GIF_SHOW_TYPE_H5) {
				LogUtils.d(TAG, "onGifAnimEnd loadWebView url=" + mAdItem.getImageUrl());
				mPauseAdView.getWebViewController().setErrorTxt(mPauseAdView.getContext().getResources().getString(R.string.loading_error));
				mPauseAdView.getWebViewController().loadWebView(mAdItem.getImageUrl());
			}
		}

		@Override
		public void onGifScaleEnd(int type) {
			if (mAdItem == null) {
				LogUtils.d(TAG, "onGifScaleEnd return mAdItem is null");
				return;
			}
			// Ends the GIF phase with its own AUTO_HIDE pingback. The follow-up then sends a fresh
			// show pingback, so one ad can report two show/hide pairs.
			AdPingbackUtils.getInstance().sendPauseHidePingback(mAdItem, 2, AUTO_HIDE, SHOW_TYPE_GIF, mAdItem.isNeedQR(), mIsGifType);
			if (type == AFTER_GIF_SHOW_TYPE_IMG) {
				mPauseAdView.showPauseImg(mAdItem, mAdImg);
				onAdShow(SHOW_TYPE_IMG);
			}else if (type == AFTER_GIF_SHOW_TYPE_H5) {
				mPauseAdView.showPauseWeb(mAdItem);
				onAdShow(SHOW_TYPE_H5);
			}
		}
	};

    private OnLoadQRListener mOnQRLoadListener = new OnLoadQRListener()
    {
        public void onSuccess(AdItem item, Bitmap bitmap)
        {
            LogUtils.d(PauseAdPresenter.this.TAG, "OnPauseQRImageFetched(" + bitmap + ")");
            LogUtils.d(PauseAdPresenter.this.TAG, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + PauseAdPresenter.this.mAdItem + ", item=" + item);
            // Matching ids drops a QR bitmap that belongs to an ad replaced while the QR was
            // loading.
            if ((PauseAdPresenter.this.mAdItem != null) && (item != null) && (PauseAdPresenter.this.mAdItem.getId() == item.getId()))
            {
                PauseAdPresenter.this.mQrImg = bitmap;
                PauseAdPresenter.this.checkAndShow();
            }
        }
    };

    /**
     * Installed on mHelper in the constructor; every download result for the current ad arrives
     * here.
     */
    OnRequestImgListener mImgListener = new OnRequestImgListener() {
		@Override
		public void onFailure(Exception e, int downType, int requestId, String url) {
            LogUtils.d(PauseAdPresenter.this.TAG, "updateImageView onFailure," + e.toString() + " type=" + downType);

            if (mAdItem == null) {
            	return;
            }
            
            // Sends stage 5 for the failed URL before any status changes.
            onAdError(url);
            
			switch (downType) {
			// An image failure only marks the status and does not call checkAndShow, so a render
			// type 2 ad without its image never shows.
			case DOWN_TYPE_IMG:
				mImgDownStatus = IMG_DOWN_STATUS_FAILED;
				break;
			case DOWN_TYPE_GIF:
				mGifDownStatus = GIF_DOWN_STATUS_FAILED;
				
				// For render type 4 a failed GIF falls back to loading the page directly; the show
				// check then comes from onH5Show once the page appears.
				if (mAdItem.getRenderType() == 4) {
					LogUtils.d(TAG, "load gif fail then loadWebView url=" + mAdItem.getImageUrl());
					mPauseAdView.getWebViewController().setErrorTxt(mPauseAdView.getContext().getResources().getString(R.string.loading_error));
					mPauseAdView.getWebViewController().loadWebView(mAdItem.getImageUrl());
				}else {
	                checkAndShow();
				}
				
				break;
			default:
				break;
			}
			// Reports the current pair of GIF and image statuses after either kind of failure.
			AdPingbackUtils.getInstance().sendImgRequestPingback(mIsGifType, mAdItem.getRenderType(), mGifDownStatus, mImgDownStatus);
		}

		@Override
		public void onSuccess(String resultUrl, GifDrawable drawable, int downType) {
			LogUtils.d(TAG, "onSuccess url=" + resultUrl);
			if (mAdItem == null) {
            	return;
            }
            onObjLoaded(resultUrl);
            sendAdPingback(mAdItem.getType(), mAdItem.getId(), mAdItem.getImageUrl(), 6);
			
            String url = mAdItem.getActUrl();
            if (!StringUtils2.isEmpty(url) && url.equals(resultUrl)) {
				mGifDownStatus = GIF_DOWN_STATUS_SUCCESS;
				mGifImg = drawable;
                
                checkAndShow();

				AdPingbackUtils.getInstance().sendImgRequestPingback(mIsGifType, mAdItem.getRenderType(), mGifDownStatus, mImgDownStatus);
            }
		}

		@Override
		public void onSuccess(String resultUrl, Bitmap bitmap, int downType, int extra) {
			LogUtils.d(TAG, "onSuccess url=" + resultUrl);
			if (mAdItem == null) {
            	return;
            }
            onObjLoaded(resultUrl);
            
			String url = mAdItem.getImageUrl();
            if (!StringUtils2.isEmpty(url) && url.equals(resultUrl)) {
				if (downType == DOWN_TYPE_IMG) {
					mImgDownStatus = IMG_DOWN_STATUS_SUCCESS;
				}
				
				mAdImg = bitmap;
            
            	checkAndShow();

                AdPingbackUtils.getInstance().sendImgRequestPingback(mIsGifType, mAdItem.getRenderType(), mGifDownStatus, mImgDownStatus);
            }
		}
	};
    
    private OnH5StatusListenter mOnH5LoadListener = new OnH5StatusListenter() {
		@Override
		public void onError() {
			LogUtils.d(TAG, "mOnH5LoadListener onError");
		}

		@Override
		public void onFinish() {
			LogUtils.d(TAG, "onFinish");
		}

		@Override
		public void onH5Show() {
			LogUtils.d(TAG, "mOnH5LoadListener onH5Show");
			// For render type 4 without a usable GIF, checkAndShow passes as soon as it runs, so
			// the page being shown here is what triggers the overlay.
			if (mAdItem != null) {
				mH5LoadSuccess = true;
                
                checkAndShow();
                onObjLoaded(mAdItem.getImageUrl());
			}
		}

		@Override
		public String getFromClientData(int type, BridgeParams params) {
			return null;
		}

		@Override
		public void onLoginSuccess(String cookie, String uid, String uaccount, String uname, String vipDate, int vipType, boolean isLitchi) {
			LogUtils.d(TAG, "onLoginSuccess");
		}

		@Override
		public void onPageFinished() {
			
		}

		@Override
		public void onPurchaseSuccess(String cookie, String uid, String uaccount, String uname, String vipDate, int vipType, boolean isLitchi) {
			LogUtils.d(TAG, "onLoginSuccess");
		}

		@Override
		public void pushToClientData(int type, BridgeParams params) {
			
		}
	};
    
    /**
     * True from the start of a fade until a STOP or INTERCEPT message runs; while true, a repeated
     * exit event does not restart the fade.
     */
    private volatile boolean mFading = false;
    /**
     * The instance hash in the tag tells the log lines of several presenters apart.
     */
    private final String TAG = "Player/Lib/App/PauseAdPresenter@" + Integer.toHexString(hashCode());
    private PauseAdView mPauseAdView;
    private IMediaPlayer mPlayer;
    /**
     * Set by the player callbacks below; only the value 4, written by onPaused, is tested by the
     * show logic.
     */
    private int mState;
    
    /**
     * Registers with PlayerViewController under id 21, the same id used by every show and hide
     * request. The handler is bound to the main looper, so the audio messages run on the UI
     * thread.
     */
    PauseAdPresenter(PauseAdView pauseAdView, IMediaPlayer player) {
        this.mPauseAdView = pauseAdView;
        this.mPlayer = player;
        this.mState = 0;
        
        this.mHelper = new AdHelper(mPauseAdView.getContext());
        this.mHelper.setImgLoadListener(this.mImgListener);
        
        PlayerViewController.getInstance().registerView(21, this);
        mPauseEventHandler = new PauseAdHandler(Looper.getMainLooper());
    }

    /**
     * Clears mIsNeedToshow before asking the controller to hide, so isNeedShow already answers
     * false; the view itself hides when the controller calls hide(int).
     */
    private void checkAndHide(int hideType)
    {
        LogUtils.d(this.TAG, "checkAndHide(), mAdItem=" + this.mAdItem);
        mIsNeedToshow = false;
        PlayerViewController.getInstance().hide(21, hideType);
    }

    /**
     * 暂停广告素材图片下载结束后检测显示条件，条件满足则显示广告
     * 广告素材类型判断。广告图片获取成功，或显示gif gif图片获取成功后，进行显示
     * 显示条件：当前状态为暂停，媒资为全屏，广告图片
     */
    private void checkAndShow() {
        LogUtils.d(this.TAG, "checkAndShow(), mState=" + this.mState + " mIsCommonInterationPause=" + mIsCommonInterationPause + " mAdItem=" + this.mAdItem);

        boolean flag = false;

        // Requires the paused state or a common-interaction pause, and full screen. For example,
        // mState 3 with a common pause in full screen passes, while mState 4 outside full screen
        // returns.
        if ((mState != 4 && !mIsCommonInterationPause) || !mIsFullScreen) return;

        // Render type 2: with a GIF URL whose download has not failed, both the GIF and the image
        // are needed; otherwise the image is needed, plus the QR bitmap and QR item when isNeedQR
        // is true.
        if (mAdItem.getRenderType() == 2) {
            if (!StringUtils2.isEmpty(mAdItem.getActUrl()) && GIF_DOWN_STATUS_FAILED != mGifDownStatus) {
            	flag = this.mGifImg != null && mAdImg != null;
            }else {
				if (mAdItem.isNeedQR()) {
					flag = mQrImg != null && mAdImg != null && mAdItem.getQRItem() != null;
				}else {
					flag = mAdImg != null;
				}
            }
		}else if (mAdItem.getRenderType() == 4) {
			// Render type 4: with no GIF URL or a failed GIF, show at once since the view holds
			// the web page; otherwise wait for the GIF. Any other render type never sets the flag.
			if (StringUtils2.isEmpty(mAdItem.getActUrl()) || GIF_DOWN_STATUS_FAILED == mGifDownStatus) {
				flag = true;
			}else {
				flag = mGifImg != null;
			}
		}

        if (flag) {
            mIsNeedToshow = true;
            PlayerViewController.getInstance().show(21, 0);
        }
    }

    /**
     * Pingbacks and the state reset run only if the view is visible, but the view is hidden either
     * way.
     */
    private void doHide(int hideType)
    {
        LogUtils.d(TAG, "doHidemPauseAdView.isShown() = " + mPauseAdView.isShown() + ")");
        if (mPauseAdView.isShown()) {
            onAdHide(hideType);
        }
        mPauseAdView.hide();
    }

    /**
     * Repeats the pause check but not the full-screen check. The GIF path needs SUCCESS; in every
     * other case the static fallback for the render type is shown.
     */
    private void doShow() {
        LogUtils.d(TAG, "doShow(), mAdItem=" + mAdItem + " mGifImg=" + mGifImg + " mAdImg=" + mAdImg + " mQrImg" + mQrImg);
        if (mAdItem != null) {
            if (!(this.mState != 4 & !mIsCommonInterationPause)) {
                if (mAdItem.getRenderType() == 2) {
                	if (!StringUtils2.isEmpty(mAdItem.getActUrl()) && GIF_DOWN_STATUS_SUCCESS == mGifDownStatus) {
						this.mPauseAdView.showPauseGif(mAdItem, mAdImg, mGifImg, AFTER_GIF_SHOW_TYPE_IMG, mGifEndListener);
						onAdShow(SHOW_TYPE_GIF);
					}else {
	                	if (mAdItem.isNeedQR()) {
	                		this.mPauseAdView.showPauseWithQR(mAdItem, mAdImg, mQrImg);
		                    onAdShow(SHOW_TYPE_IMG);
						}else {
							this.mPauseAdView.showPauseImg(mAdItem, mAdImg);
		                    onAdShow(SHOW_TYPE_IMG);
						}
					}
                }else if (mAdItem.getRenderType() == 4) {
                	if (!StringUtils2.isEmpty(mAdItem.getActUrl()) && GIF_DOWN_STATUS_SUCCESS == mGifDownStatus) {
						this.mPauseAdView.showPauseGif(mAdItem, mAdImg, mGifImg, AFTER_GIF_SHOW_TYPE_H5, mGifEndListener);
						onAdShow(SHOW_TYPE_GIF);
					}else {
						this.mPauseAdView.showPauseWeb(mAdItem);
	                    onAdShow(SHOW_TYPE_H5);
					}
				}
            }
        }
    }

	/**
	 * Sends stage 1 for the image URL first. Render type 4 loads only the GIF when one exists,
	 * since the page comes later from mGifEndListener, or else the page. Render type 2 loads the
	 * GIF if present and always the image. The item's hashCode is the request id.
	 */
	private void loadUrl() {
        String str = mAdItem.getImageUrl();

        LogUtils.d(this.TAG, "loadUrl:" + str);
        onObjLoading(str);
        if (mAdItem.getRenderType() == 4) {
        	LogUtils.d(TAG, "loadUrl: HTML=" + str);
        	if (!StringUtils2.isEmpty(mAdItem.getActUrl())) {
        		LogUtils.d(TAG, "loadUrl: actUrl=" + mAdItem.getActUrl());
        		// mIsGifType records that a GIF was requested; it goes into every show and hide
        		// pingback until onAdHide resets it.
        		mIsGifType = true;
                this.mHelper.loadGif(mAdItem.getActUrl(), DOWN_TYPE_GIF, mAdItem.hashCode());
                onObjLoading(mAdItem.getActUrl());
			}else {
				mPauseAdView.getWebViewController().setErrorTxt(mPauseAdView.getContext().getResources().getString(R.string.loading_error));
				mPauseAdView.getWebViewController().loadWebView(str);
			}
		}else if (mAdItem.getRenderType() == 2) {
			if (!StringUtils2.isEmpty(mAdItem.getActUrl())) {
				LogUtils.d(TAG, "loadUrl: actUrl=" + mAdItem.getActUrl());
				mIsGifType = true;
				this.mHelper.loadGif(mAdItem.getActUrl(), DOWN_TYPE_GIF, mAdItem.hashCode());
                onObjLoading(mAdItem.getActUrl());
			}
			this.mHelper.loadImg(str, DOWN_TYPE_IMG, mAdItem.hashCode());
		}
    }

    private void onAdError(String url)
    {
        LogUtils.d(this.TAG, "onAdError(" + this.mAdItem.getType() + "," + this.mAdItem.getId() + ","+ url + ")");
        sendAdPingback(this.mAdItem.getType(), this.mAdItem.getId(), url, 5);
    }

    /**
     * When there is no ad, or the build type is 1 and the image URL is empty, only mIsNeedToshow
     * is cleared and the loaded resources stay in place.
     */
    private void onAdHide(int hideType) {
    	
    	mIsNeedToshow = false;
    	
        if (mAdItem == null) {
            LogUtils.d(this.TAG, "onAdHide mAdItem == null");
            return ;
        }
        
        if (StringUtils2.isEmpty(mAdItem.getImageUrl()) && Build.getBuildType() == 1) {
            LogUtils.d(this.TAG, "onAdHide mAdItem.getImageUrl() == null");
            return;
        }
        
        LogUtils.d(this.TAG, "onAdHide(" + this.mAdItem.getType() + "," + this.mAdItem.getId() + "," + this.mAdItem.getRenderType() + "," + this.mAdItem.getImageUrl() + ")");
        // Stage 4 hide pingback first, then a per-render-type hide pingback, while mAdItem is
        // still set; the fields are cleared only after this.
        sendAdPingback(this.mAdItem.getType(), this.mAdItem.getId(), this.mAdItem.getImageUrl(), 4);
        if (mAdItem.getRenderType() == 4) {
        	AdPingbackUtils.getInstance().sendPauseHidePingback(mAdItem, 4, hideType, SHOW_TYPE_H5, false, mIsGifType);
		}else if (mAdItem.getRenderType() == 2) {
			AdPingbackUtils.getInstance().sendPauseHidePingback(mAdItem, 2, hideType, SHOW_TYPE_IMG, mAdItem.isNeedQR(), mIsGifType);
		}
        // After this reset, late download callbacks see a null mAdItem and return early.
        mAdImg = null;
        mQrImg = null;
        mGifImg = null;
        mAdItem = null;
        mIsGifType = false;
        
        mGifDownStatus = GIF_DOWN_STATUS_LOADING;
		mImgDownStatus = IMG_DOWN_STATUS_LOADING;
		mH5LoadSuccess = false;
		
		if (mAdEventListener != null)
		{
			// Event 3300 goes to the listener after the reset, so it sees no current ad.
			ArrayList<Integer> typeList = new ArrayList<Integer>();
			typeList.add(Integer.valueOf(3300));
			LogUtils.d(this.TAG, "startRequestEvent(" + typeList);
			this.mAdEventListener.onAdEvent(typeList);
		}
    }

    /**
     * Stage 3 show pingback, a render-type pingback, then event 3304. Like onAdHide, this does
     * nothing when the build type is 1 and the image URL is empty.
     */
    private void onAdShow(int showType)
    {
        if (StringUtils2.isEmpty(mAdItem.getImageUrl()) && Build.getBuildType() == 1) {
            LogUtils.d(TAG, "onAdShow AdItem.getImageUrl()) == null");
            return;
        }
        
        LogUtils.d(TAG, "onAdShow(" + mAdItem.getType() + "," + mAdItem.getId() + "," + mAdItem.getImageUrl() + ")");
        sendAdPingback(mAdItem.getType(), mAdItem.getId(), showType == SHOW_TYPE_GIF ? mAdItem.getActUrl() : mAdItem.getImageUrl(), 3);
        if (mAdItem.getRenderType() == 4) {
        	AdPingbackUtils.getInstance().sendPauseShowPingback(mAdItem, 4, showType, false, mIsGifType);
		}else if (mAdItem.getRenderType() == 2) {
			AdPingbackUtils.getInstance().sendPauseShowPingback(mAdItem, 2, showType, mAdItem.isNeedQR(), mIsGifType);
		}
        
        if (mAdEventListener != null) {
            ArrayList<Integer> eventList = new ArrayList<Integer>();
            eventList.add(Integer.valueOf(3304));
            mAdEventListener.onAdEvent(eventList);
        }
    }

    /**
     * Stage 2, sent for each loaded resource.
     */
    private void onObjLoaded(String url)
    {
        LogUtils.d(this.TAG, "onObjLoaded(" + this.mAdItem.getType() + "," + this.mAdItem.getId() + "," + url + ")");
        sendAdPingback(this.mAdItem.getType(), this.mAdItem.getId(), url, 2);
    }

    /**
     * Stage 1, sent when a resource request starts.
     */
    private void onObjLoading(String url)
    {
        LogUtils.d(this.TAG, "onObjLoading(" + this.mAdItem.getType() + "," + this.mAdItem.getId() + "," + url + ")");
        sendAdPingback(this.mAdItem.getType(), this.mAdItem.getId(), url, 1);
    }

    /**
     * Every stage pingback from this class passes through here to AdManager.
     */
    private void sendAdPingback(int adType, int adId, String resourceUrl, int stage)
    {
        AdManager.getInstance().sendAdPingback(adType, adId, resourceUrl, stage);
    }

    /**
     * Plays only when the buffer and its byte array exist; otherwise nothing happens and no
     * pingback is sent.
     */
    private void startAudio() {
        if ((this.mAdItem != null) && (this.mAdItem.getAudioBuffer() != null) && (this.mAdItem.getAudioBuffer().getBuffer() != null))
        {
            AudioPlayManager.getInstance().playAudio(this.mAdItem.getAudioBuffer());
            AdPingbackUtils.getInstance().sendPauseAdAudioPlayPingBack();
        }
    }

    private void stopAudio() {
        AudioPlayManager.getInstance().stopAudio();
    }
    
    /**
     * Returns false without a pingback when there is no ad or no audio URL. With a URL it reports
     * "0" and returns false if the buffer, its length or its bytes are missing or empty, and
     * otherwise reports "1" and returns true.
     */
    public boolean checkAudioDataReady()
    {
        boolean isReady = false;
        if ((this.mAdItem != null) && (!StringUtils2.isEmpty(this.mAdItem.getAudioResourceUrl()))) {
            if ((this.mAdItem.getAudioBuffer() == null) 
                    || (this.mAdItem.getAudioBuffer().getLength() <= 0)
                    || (this.mAdItem.getAudioBuffer().getBuffer() == null) 
                    || (this.mAdItem.getAudioBuffer().getBuffer().length <= 0)) {
                AdPingbackUtils.getInstance().sendPauseAdAudioDownloadPingBack("0");
            	return false;
            }else {
            	AdPingbackUtils.getInstance().sendPauseAdAudioDownloadPingBack("1");
            	isReady = true;
            }
        }else {
        	return false;        	
		}

        return isReady;
    }

    @Override
	public boolean dispatchAdEvent(int event)
	{
    	// Both events act only while the view is shown. 3304 is the event onAdShow sends, and here
    	// it hides the ad.
    	if (this.mPauseAdView.isShown() && 3304 == event) {
    		checkAndHide(INITIATIVE_HIDE);
    		return true;
		}else if (this.mPauseAdView.isShown() && AD_EVENT_EXIT_WITH_PLAY_START == event) {
            // The fade path needs a buffer with positive length and positive duration; otherwise
            // the ad is hidden at once. Both paths return true, even when a fade is already
            // running.
            boolean hasAudioBuffer = this.mAdItem != null && this.mAdItem.getAudioBuffer() != null
                    && this.mAdItem.getAudioBuffer().getLength() > 0 && this.mAdItem.getAudioBuffer().getDuration() > 0;
            
            if (hasAudioBuffer) {
            	if (!mFading) {
                    mFading = true;
                    // Example: a duration of 3500 ms is clipped to 2000, and a duration of 1200 ms
                    // stays 1200 for both the fade and the STOP delay.
                    int time = mAdItem.getAudioBuffer().getDuration();
                    LogUtils.d(this.TAG, "real duration = " + time);
                    if (time > PAUSE_AUDIO_DURATION) {
                        time = PAUSE_AUDIO_DURATION;
                    }
                    AnimationUtil.fadeOutAnimation(this.mPauseAdView, 1f, time, new Animation.AnimationListener()
                    {
                        public void onAnimationEnd(Animation animation)
                        {
                            // Only the view is set to GONE here; onAdHide is not called from this
                            // path.
                            PauseAdPresenter.this.mPauseAdView.setVisibility(View.GONE);
                        }

                        public void onAnimationRepeat(Animation animation)
                        {
                        }

                        public void onAnimationStart(Animation animation)
                        {
                        }
                    });
                    // Audio starts at once and is stopped by PAUSE_AD_MSG_STOP_AUDIO after the same time the fade
                    // uses, which keeps sound and fade in step.
                    mPauseEventHandler.sendEmptyMessage(PAUSE_AD_MSG_START_AUDIO);
                    mPauseEventHandler.sendEmptyMessageDelayed(PAUSE_AD_MSG_STOP_AUDIO, time);
                }else {
                	LogUtils.d(this.TAG, "isFading");
				}
            }else {
            	//直接隐藏暂停广告
            	checkAndHide(INITIATIVE_HIDE);
			}
    		return true;
		}
		return false;
	}
    
    @Override
	public View getAdView()
	{
		return mPauseAdView;
	}

    public boolean getAdViewFading() {
        return this.mFading;
    }

 
	/**
	 * Returned so the web view can report page status to mOnH5LoadListener.
	 */
	public OnH5StatusListenter getH5StatusListener()
	{
		return mOnH5LoadListener;
	}

    /**
     * With no ad this returns default params. Otherwise AdHelper computes them from the item's
     * scales, sizes and QR need, with mLocalScale 0.84.
     */
    public AdPauseViewParams getPauseAdParams() {
        AdPauseViewParams theParams = new AdPauseViewParams();
        
        if (mAdItem != null) {
			theParams = mHelper.figurePauseAdZone(mAdItem.getImageWidthScale(), mAdItem.getImageHeightScale(), mAdItem.getImageWidth(), mAdItem.getImageHeight(), mAdItem.isNeedQR(), mLocalScale);
		}
        
        return theParams;
    }

    @Override
    public Rect getRect() {
        return mPauseAdView.getNeedRect();
    }
    
    /**
     * The id is ignored. Regions from PlayerViewController are narrowed to 94, 95 and 96; if none
     * of these match, all three are returned. The rect is read even when the view is hidden.
     */
    public HashSet<Integer> getRegion(int id) {
    	HashSet<Integer> sets = new HashSet<Integer>();
        LogUtils.d(TAG, "getRegion mPauseAdView.isShown() = " + mPauseAdView.isShown());
            Rect rect = mPauseAdView.getNeedRect();
            LogUtils.d(TAG, "getRegion = " + rect.left + "/" + rect.right + "/" + rect.top + "/" + rect.bottom);
            Set<Integer> reginSets = PlayerViewController.getInstance().getRegions(rect, DisPlayUtils.getScreenWidth(), DisPlayUtils.getScreenHeight());
            Iterator iterator = reginSets.iterator();
            while (iterator.hasNext()) {
            	Object object = iterator.next();
            	if (object.equals(95) 
            			|| object.equals(96) 
            			|| object.equals(94)) {
                    LogUtils.d(TAG, "regin = " + (Integer)object);
            		sets.add((Integer) object);
				}
            }
            if (sets.isEmpty()) {
            	sets.add(95);
            	sets.add(96);
            	sets.add(94);
            }
        
        return sets;
    }
    
	@Override
	public boolean handleTrunkAdEvent(int event, Object extra) {
        boolean isHandled = false;
        switch (event) {
        case 6:
            // For event 6, extra must be an Integer; the ad hides only when it equals 6. Event 9
            // hides with no condition.
            if (((Integer)extra).intValue() == 6) {
                checkAndHide(PASSIVE_HIDE);
                isHandled = true;
            }
            break;
        case 9:
            checkAndHide(PASSIVE_HIDE);
            isHandled = true;
            break;
        }
        
        return isHandled;
	}

    /**
     * Called by PlayerViewController after checkAndHide; acts only on a visible view.
     */
    public void hide(int hideType)
    {
        if (this.mPauseAdView.isShown()) doHide(hideType);
    }

    @Override
    public boolean isAudioPlaying()
    {
        // Reports the fade window: true from fade start until STOP or INTERCEPT, including the
        // moment before START has run.
        return mFading;
    }
    
    /**
     * Polled by PlayerViewController; mirrors the last checkAndShow or hide decision.
     */
    public boolean isNeedShow(int id, Bundle bundle)
    {
        return this.mIsNeedToshow;
    }
    
    @Override
    public boolean isOverLapped(Rect rect)
    {
        // Overlap is tested against the view's show rect, not the rect from getNeedRect used by
        // getRect.
        return PlayerAdUiUtils.isOverLapped(this.mPauseAdView.getShowRect(), rect);
    }

	@Override
	public void onAdEnd(IMediaPlayer player, IMedia media, int type) {
		mState = 8;
	}

	@Override
	public void onAdStarted(IMediaPlayer player, IMedia media, int type, boolean flag) {
		// A starting ad hides this one as a passive hide.
		mState = 7;
        checkAndHide(PASSIVE_HIDE);
	}

	@Override
	public void onAdInfo(IMediaPlayer player, int what, Object extra) {
		// Only what 100 with an item of type 6 is handled; other ad info is ignored.
		if (what == 100) {
			AdItem item = (AdItem) extra;
			
            if ((item != null) && (item.getType() == 6)) {
                LogUtils.d(this.TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
                
                this.mIsCommonInterationPause = false;
                
                mPauseAdView.init();
                mAdItem = new WrapperAdItem(item);
                // Must follow the assignment of mAdItem, because getPauseAdParams returns defaults
                // when mAdItem is null.
                mPauseAdView.figureZone(getPauseAdParams());
                
                // Nothing loads without an image URL, and the QR request starts only when a QR is
                // needed and its URL is non-empty.
                if (!StringUtils2.isEmpty(mAdItem.getImageUrl())) {
                    loadUrl();
                    LogUtils.d(this.TAG, "mAdItem.isNeedQR() = " + this.mAdItem.isNeedQR());
                    AdItem.QRItem qrItem = this.mAdItem.getQRItem();
                    if (this.mAdItem.isNeedQR() && qrItem != null) {
                        String qrUrl = qrItem.getUrl();
                        if (!StringUtils2.isEmpty(qrUrl)) {
                        	PlayerAdUiUtils.startQRImageAsync(qrUrl, this.mOnQRLoadListener, this.mAdItem);
                        }
                    }
                }
                
                if (!StringUtils2.isEmpty(item.getAudioResourceUrl())) {
                    this.mAdItem.setAudioResourceUrl(item.getAudioResourceUrl());
                    // A new listener is installed for each ad; it stores a buffer only when the
                    // buffer's URL matches the current ad's audio URL.
                    UniPlayerSdk.getInstance().setAudioBufferListener(new OnAudioBufferListenerImpl());
                    UniPlayerSdk.getInstance().decodePauseAudioData(item.getAudioResourceUrl());
                }
                
			}
		}
	}

	@Override
	public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
		// Records error state -1 and returns false.
		mState = -1;
        return false;
	}

	@Override
	public void onCompleted(IMediaPlayer player, IMedia media) {
		mState = 5;
	}

	@Override
	public void onPaused(IMediaPlayer player, IMedia media) {
		mState = 4;
	}

	@Override
	public void onStarted(IMediaPlayer player, IMedia media, boolean flag) {
		mState = 3;
        // Playback starting again hides the ad as a passive hide.
        checkAndHide(PASSIVE_HIDE);
	}

	@Override
	public void onStopping(IMediaPlayer player, IMedia media) {
		// Hides without changing mState; onStopped sets it afterwards.
		checkAndHide(PASSIVE_HIDE);
	}

	@Override
	public void onStopped(IMediaPlayer player, IMedia media) {
		mState = 6;
	}

	@Override
	public void onSleeped(IMediaPlayer player, IMedia media) {
		mState = 9;
	}

	@Override
	public void onWakeuped(IMediaPlayer player, IMedia media) {
		mState = 3;
	}

	@Override
	public void onPrepared(IMediaPlayer player, IMedia media) {
		mState = 2;
	}

	@Override
	public void onPreparing(IMediaPlayer player, IMedia media) {
		mState = 3;
	}

	@Override
	public void onAdPaused(IMediaPlayer player, IMedia media) {
		//nothing
	}

	@Override
	public void onAdResumed(IMediaPlayer player, IMedia media) {
		//nothing
	}

	@Override
	public void setAdEventListener(IAdController.AdEventListener listener) {
		this.mAdEventListener = listener;
	}

	@Override
	public void release() {
		//nothing
	}
    
    public void setOnOverlayVisibilityChangedListener(OnOverlayVisibilityChangedListener listener)
    {
        this.mPauseAdView.setOnOverlayVisibilityChangedListener(listener);
    }

    public void setPauseAdTransitionsCallBack(PauseAdTransitionsCallBack callBack)
    {
        this.mPauseAdTransitionsCallBack = callBack;
    }

    /**
     * Called by PlayerViewController after checkAndShow; doShow runs only when the view is not
     * already visible.
     */
    public void show(int id, Bundle bundle)
    {
        if (!this.mPauseAdView.isShown()) doShow();
    }
    
    /**
     * Shows an ad whose image is already loaded, so no download starts. The view is reset and
     * hidden before the zone is computed again, and the common-pause flag lets checkAndShow pass
     * outside the paused state.
     */
    public void showCommonInterationPause(WrapperAdItem adItem, Bitmap adImg) {
        this.mAdImg = adImg;
        this.mAdItem = adItem;
        
        AdPauseViewParams theParams = this.mHelper.figurePauseAdZone(adItem.getImageWidthScale(), adItem.getImageHeightScale(), adItem.getImageWidth(), adItem.getImageHeight(), adItem.isNeedQR(), this.mLocalScale);
        
        this.mPauseAdView.init();
        mPauseAdView.hide();
        this.mPauseAdView.figureZone(theParams);
        this.mIsCommonInterationPause = true;
        
        checkAndShow();
    }
    
    @Override
    public void switchScreen(boolean isFullScreen, float scale)
    {
        // Leaving full screen hides id 21 if it is visible and intercepts any running audio, which
        // also cancels the pending STOP.
        this.mIsFullScreen = isFullScreen;
        if ((!isFullScreen) && (this.mPauseAdView.isShown())) {
        	PlayerViewController.getInstance().hide(21);
        }

        if ((!isFullScreen) && (this.mPauseEventHandler != null)) {
            this.mPauseEventHandler.sendEmptyMessage(PAUSE_AD_MSG_INTERCEPT_AUDIO);
        }
    }
    
	@Override
	public List<Integer> getShownAdType()
	{
		//nothing
		return null;
	}

	public IShowController.ViewStatus getCurrentState() {
		return null;
	}

	public void onShowReady(int id, Bundle bundle)
	{
	}

	public boolean canShowTogetherWith(int id, int otherId)
	{
		return false;
	}

	public int getHideDelayTime(int id, int otherId)
	{
		return 0;
	}

	public int getPriority(int id)
	{
		// Priority value reported to PlayerViewController for view id 21.
		return 7;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return false;
	}

	public boolean isNeedClear() {
		return false;
	}

    @Override
    public List<Integer> getClickThroughAdType() {
        return null;
    }
    
    @Override
    public String getAdInfo(IMediaPlayer player, int what, Object extra) {
    	return null;
    }
    
    @Override
    public void requestNamingAd(int type, INamingAdDataProvider adDataProvider) {
    }
    
    /**
     * Called when a STOP or INTERCEPT message has ended the fade audio.
     */
    public static abstract interface PauseAdTransitionsCallBack
    {
        public abstract void onPauseAdTransitionEnd();
    }

	class OnAudioBufferListenerImpl
    implements UniPlayerSdk.OnAudioBufferListener
{
    OnAudioBufferListenerImpl() {}

    public void onBufferReady(AudioBuffer buffer)
    {
        LogUtils.d("onBufferReady " + buffer.toString());

        // Buffers for any other URL, or those arriving after the ad was cleared, are dropped.
        if ((PauseAdPresenter.this.mAdItem != null) && (StringUtils2.equals(PauseAdPresenter.this.mAdItem.getAudioResourceUrl(), buffer.getUrl())))
        {
            LogUtils.d("is Current AudioBuffer");
            PauseAdPresenter.this.mAdItem.setAudioBuffer(buffer);
        }
    }
}
	
	/**
	 * Runs on the main looper; START and STOP come from dispatchAdEvent, INTERCEPT from
	 * switchScreen.
	 */
	private class PauseAdHandler extends Handler {
		public PauseAdHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAUSE_AD_MSG_START_AUDIO:
				startAudio();
				// Stage 9 pingback with an empty URL marks the start of the audio.
				if (mAdItem != null)
					PauseAdPresenter.this.sendAdPingback(mAdItem.getType(), mAdItem.getId(), "", 9);
				return;
			case PAUSE_AD_MSG_STOP_AUDIO:
				// Ends the fade state, stops the audio, notifies the callback, then sends the
				// stage 10 pingback.
				mFading = false;
				stopAudio();
				if (mPauseAdTransitionsCallBack != null) {
					mPauseAdTransitionsCallBack.onPauseAdTransitionEnd();
				}
				if (mAdItem != null) {
					PauseAdPresenter.this.sendAdPingback(mAdItem.getType(), mAdItem.getId(), "", 10);					
				}
				return;
			case PAUSE_AD_MSG_INTERCEPT_AUDIO:
				mFading = false;
				stopAudio();
				if (mPauseAdTransitionsCallBack != null) {
					mPauseAdTransitionsCallBack.onPauseAdTransitionEnd();
				}
				// Removing the pending STOP keeps the callback from firing twice and skips the
				// stage 10 pingback.
				removeMessages(PAUSE_AD_MSG_STOP_AUDIO);
				return;
			}
		}
	}

}
