/*
 * A web view for player ads that turns AbsWebView's load callbacks into OnH5StatusListenter events
 * and can show a black loading and error overlay. The overlay is built once by
 * isNeedLoading(true), sized by the current ratio, spun by startLoading and rescaled by
 * switchScreen. mIsErrorStatus is set by showErrorView and cleared by onHide, and it decides
 * whether showSuccessView reports onH5Show. Key events and the JS bridge from getJSInterfaceObject
 * connect the page to the player.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.widget.AbsWebView;

public class PlayerWebView extends AbsWebView implements AbsWebView.IWebViewLoad{
	private static final String TAG = "Player/UI/PlayerWebView";
	
	/**
	 * Shown in the error view only when both this text and the overlay exist.
	 */
	private String mErrorTxt = null;
	/**
	 * Scale applied to the loading image and the error text size; full screen forces it to 1.
	 */
	private float mRatio = 1f;
	
	//是否显示loading
	private boolean mIsNeedLoading;
	
	//当前是否处于错误状态
	private boolean mIsErrorStatus;
	
	//Loading 相关控件
	private RelativeLayout mLoadingView;
	private LinearLayout mProgressBar;
	private ImageView mLoadingImage;
	private RotateAnimation mLoadingAnimation;
	private TextView mErrorView;
	/**
	 * Guards the one-time overlay build in isNeedLoading.
	 */
	private boolean mInit;	
	
	private OnH5StatusListenter mOnH5StatusListenter;

	private JSONObject mJsonObject;
	private FunctionSDKBase mBase;
	private FunctionSDKUser mUser;
	private FunctionSDKClientData mClientData;

	public PlayerWebView(Context context) {
		super(context);
	}

	public PlayerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void initView() {
	}

	protected boolean isLoadDelayed() {
		return false;
	}
	
	protected boolean isDisplayLoading() {
		return mIsNeedLoading;
	}
    
	/**
	 * With loading on, onH5Show fires even after an error. With loading off, an error since the
	 * last onHide suppresses it.
	 */
	protected void showSuccessView() {
		LogUtils.d(TAG, "showSuccessView()");
		// 不显示loading时，错误状态下不回调onH5Show
		if(mOnH5StatusListenter != null){
			if(mIsNeedLoading){
				mOnH5StatusListenter.onH5Show();
			} else {
				if(!mIsErrorStatus){
					mOnH5StatusListenter.onH5Show();
				}
			}
		}
	}

	/**
	 * Flags the error before notifying, so a later showSuccessView sees it.
	 */
	protected void showErrorView(String errorCode) {
		LogUtils.d(TAG, "showErrorView()");
		mIsErrorStatus = true;
		if(mErrorView !=  null && mErrorTxt != null) {
			mErrorView.setText(mErrorTxt);
			mErrorView.setVisibility(View.VISIBLE);
		}
		if(mOnH5StatusListenter != null){
			mOnH5StatusListenter.onError();
		}
	}

	/**
	 * Null until isNeedLoading(true) has built the overlay.
	 */
	protected View getLoadingView() {
		LogUtils.d(TAG, "getLoadingView()" + mLoadingView);
		if(mLoadingView != null){
			return mLoadingView;
		}
		
		return null;
	}

	protected LinearLayout getProgressBarItem() {
		LogUtils.d(TAG, "getProgressBarItem()" + mProgressBar);
		if(mProgressBar != null){
			return mProgressBar;
		}
		return null;
	}
	
	protected void setHVScrollBar(boolean isShow) {
		super.setHVScrollBar(isShow);
	}
	
	/**
	 * Requires setOnH5StatusListenter to have been called before the page finishes.
	 */
	protected void onPageFinished() {
		LogUtils.d(TAG, "onPageFinished()");
		mOnH5StatusListenter.onPageFinished();
	}
	
	/**
	 * Besides hiding the view, resets the error flag and stops the spinner so the next load starts
	 * clean.
	 */
	public void onHide() {
		LogUtils.d(TAG, "onHide()");
		setVisibility(View.GONE)  ;
		mIsErrorStatus = false;
		
		if(mErrorView != null){
			mErrorView.setVisibility(View.GONE);
		}
		if(mLoadingAnimation != null){
			mLoadingAnimation.cancel();
		}
	}
	
	
	public void onWebViewLoadCompleted() {
		LogUtils.d(TAG, "onWebViewLoadCompleted()");
		showResult();
	}

	public void onWebViewLoadFailed(String errorCode) {
		LogUtils.d(TAG, "onWebViewLoadFailed()");
		onLoadFailedPost(errorCode);
	}
	
	public void setOnH5StatusListenter(OnH5StatusListenter h5StatusListenter){
		mOnH5StatusListenter = h5StatusListenter;
	}
	
	/**
	 * Without the loading overlay, false is returned and nothing is dispatched. On key-down,
	 * volume keys are refused so they fall through to the system. An inline page (type 0) may
	 * consume the key through the JS handler. Anything unconsumed, and every key-up, goes to the
	 * superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.d(TAG, "dispatchKeyEvent() event=" + event);
		if(!mIsNeedLoading){
			LogUtils.d(TAG, "do not handle keyevent");
			return false;
		}
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)){
				return false;
			}
			if(isInsideH5Type()){
				if(handleJsKeyEvent(event)){
					LogUtils.d(TAG, "dispatchKeyEvent() return true");
					return true;
				}
			} 
		}
		return super.dispatchKeyEvent(event);
	}	
	
	
	public boolean handleJsKeyEvent(KeyEvent keyEvent){
		return super.handleJsKeyEvent(keyEvent);
	}

	/**
	 * Builds a fresh bridge on every call and gives the base, user and client-data functions the
	 * current listener. The base also receives the JSON stored by init(JSONObject).
	 */
	protected Object getJSInterfaceObject(){
		Object jsInterface;
		WebSDKFunManager funManager = new WebSDKFunManager();
		funManager.setIFunLoad(new FunctionSDKLoad(this));
		mBase = new FunctionSDKBase(mJsonObject);
		mBase.setOnH5StatusListenter(mOnH5StatusListenter);
		funManager.setIFunBase(mBase);
		mUser = new FunctionSDKUser(mContext);
		mUser.setOnH5StatusListenter(mOnH5StatusListenter);
		funManager.setFunUser(mUser);
		mClientData = new FunctionSDKClientData();
		mClientData.setOnH5StatusListenter(mOnH5StatusListenter);
		funManager.setFunClientData(mClientData);
		jsInterface = funManager;
		return jsInterface;
	}
	
	//检测当前的H5是否是内嵌的
	public boolean isInsideH5Type(){
		// 0：内嵌
		LogUtils.d(TAG, "isInsideH5Type() tyep=" + getType());
		return getType() == 0;
	}
	
	/**
	 * The animation is created once and reset on later calls. It makes a full turn about the image
	 * centre every 700 ms and repeats until onHide cancels it. The image exists whenever the
	 * progress bar does, as both are built together.
	 */
	@Override
	public void startLoading(){
		super.startLoading();
		LogUtils.d(TAG, "startLoading()");
		if(mProgressBar != null){
			if(mLoadingAnimation == null){
				mLoadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
				mLoadingAnimation.setDuration(700);
				mLoadingAnimation.setRepeatCount(Animation.INFINITE);//无限循环   
				mLoadingAnimation.setInterpolator(new LinearInterpolator());//线形变换   
				mLoadingAnimation.setFillAfter(true);//动画结束后停留在结束位置   
			} else {
				mLoadingAnimation.reset();
			}
			mLoadingImage.setAnimation(mLoadingAnimation); // start  
			mLoadingAnimation.startNow();			
		}
	}

	/**
	 * Only the first true builds the overlay; later calls merely change the flag, so a built
	 * overlay stays. Sizes use mRatio at that moment: a 70dp dimension of 140 px at ratio 0.445
	 * gives (int)62.3 = 62 px. Set the ratio first or call switchScreen afterwards.
	 */
	public void isNeedLoading(boolean isNeed) {
		LogUtils.d(TAG, "isNeedLoading():" + isNeed);
		this.mIsNeedLoading = isNeed;
		if (mIsNeedLoading && !mInit) {
			mInit = true;
			setBackgroundColor(Color.parseColor("#FF000000"));
			mLoadingView = new RelativeLayout(mContext);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			mLoadingView.setBackgroundColor(Color.parseColor("#FF000000"));
			// The loading layer fills the view on black; the progress bar inside it starts GONE.
			addView(mLoadingView, layoutParams);

			mProgressBar = new LinearLayout(mContext);
			RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(
							R.dimen.dimen_70dp));
			progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setHorizontalGravity(Gravity.NO_GRAVITY);
			mProgressBar.setLayoutParams(progressLayoutParams);
			mProgressBar.setVisibility(GONE);
			mLoadingView.addView(mProgressBar);

			mLoadingImage = new ImageView(mContext);
			int imageSize =  (int)(getResources().getDimensionPixelSize(R.dimen.dimen_70dp) * mRatio);
			LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
					imageSize, imageSize);
			mLoadingImage.setImageResource(R.drawable.player_ad_loading_global);
			imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			mLoadingImage.setLayoutParams(imageViewLayoutParams);
			mProgressBar.addView(mLoadingImage);

			int textSize = (int)(getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * mRatio);
			mErrorView = new TextView(mContext);
			FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mErrorView.setGravity(Gravity.CENTER);
			mErrorView.setBackgroundColor(Color.parseColor("#FF000000"));
			int errorSize = (int)(getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * mRatio);
	        mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorSize);
	        mErrorView.setTextColor(getResources().getColor(R.color.ad_title));
			mErrorView.setLayoutParams(errorParams);
			mErrorView.setVisibility(GONE);
			LogUtils.d(TAG, "mRatio:"+mRatio + " isNeedLoading() imgSize:"+imageSize + " textSize:"+textSize +" errorSize:"+errorSize );
			// Added last so it draws above the loading layer, and stays GONE until showErrorView.
			addView(mErrorView);
		}
		
		
	}    
	
	/**
	 * Replaces View.getTag, so a tag set with setTag is not returned. The value differs per
	 * instance through hashCode.
	 */
	@Override
	public String getTag() {
		return "Playerwebview"+hashCode();
	}
	
	@Override
	public void onDetachedFromWindow() {
		LogUtils.d(TAG, "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}
	
	public void setRatio(float ratio){
		mRatio = ratio;
	}
	
	/**
	 * Full screen always uses scale 1; otherwise the given ratio is used. Only views already built
	 * are resized, and the text size is set in pixels.
	 */
	public void switchScreen(boolean isFullScreen, float ratio){
		
		if(isFullScreen){
			mRatio = 1f;
		} else {
			mRatio = ratio;
		}
		LogUtils.d(TAG, "switchScreen() fullscreen" + isFullScreen + " mRatio:" + mRatio);
		if(mLoadingImage != null){
			int imageSize =  (int)(getResources().getDimensionPixelSize(R.dimen.dimen_70dp) * mRatio);
			LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams)mLoadingImage.getLayoutParams();
			imageViewLayoutParams.width = imageSize;
			imageViewLayoutParams.height = imageSize;
			mLoadingImage.setLayoutParams(imageViewLayoutParams);
		}
		
		if(mErrorView != null){
			int errorSize = (int)(getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * mRatio);
	        mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorSize);
		}
	}
	
	public void setErrorTxt(String txt){
		mErrorTxt = txt;
	}
	
	/**
	 * Hides the error text but leaves the error flag set; only onHide clears it.
	 */
	public void show(){
		LogUtils.d(TAG, "show()");
		setVisibility(View.VISIBLE); 
		if(mErrorView != null){
			mErrorView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The JSON is stored before super.init() so it is already in place if initialisation builds
	 * the JS bridge.
	 */
	public void init(JSONObject jo) {
		this.mJsonObject = jo;
		super.init();
	}
}
