/*
 * A frame that hosts a corner ad panel over the player and picks its presenter from the source
 * type at construction. The VideoGifViewPannel is created on the first setData, using the screen
 * mode, size ratios and listeners stored up to then. After that, switchScreen and the overlay
 * listener setter push changes to the panel directly. Before the panel exists, getters return
 * false, null or an empty Rect, and other calls do nothing.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ads.CommonAdPresenter;
import com.norlelor.video.player.ads.IAdPresenter;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.wholeconner.WholeConnerAdPresenter;

public class VideoGifAdView extends FrameLayout {
    private static final String TAG = "Player/ads/WholeConnerAdView";
    private Context mContext;
    private VideoGifViewPannel mVideoGifViewPannel;
    /**
     * Set by the first setData and stays true afterwards.
     */
    private boolean hasAdViewInited;
    private float mWidthRatio = 1.0f;
    private float mHeightRatio = 1.0f;
    private OnOverlayVisibilityChangedListener mOverlayVisibilityChangedListener;
    private IAdVideoInPanelListener mAdVideoInPanelListener;
    private boolean mIsFullScreen;
    private IAdPresenter mAdPrresenter;
    private IAdProfile mAdprofile;
    
    /**
     * Size factors that switchScreen uses when the player ratio exactly matches COMMON_RATIO_4_3
     * or COMMON_RATIO_16_9.
     */
    private static final float WIDTH_RATIO_16_9 = 0.445f;
    private static final float HEIGHT_RATIO_16_9  = 0.445f;
    private static final float WIDTH_RATIO_4_3 = 0.506f;
    private static final float HEIGHT_RATIO_4_3  = 0.658f;
    private static final float COMMON_RATIO_16_9  = 0.54f;
    private static final float COMMON_RATIO_4_3 = 0.72f;

    public VideoGifAdView(Context context, AbsMediaPlayer player, IAdProfile adProfile, int sourceType) {
        super(context);
        mAdprofile = adProfile ;
        mContext = context;
        // 9: whole conner ad source
        if(sourceType==9){
        	 // The presenter receives this view before any panel exists.
        	 mAdPrresenter = new WholeConnerAdPresenter(this, player, sourceType);
        } else{
        	 mAdPrresenter = new CommonAdPresenter(this, player, sourceType);
        }
    }
    
    /**
     * Called both from the setter and at panel creation, so the listener reaches the panel
     * whichever happens first.
     */
    private void setCommonOverlayVisibilityChangedListener(){
       if(mVideoGifViewPannel != null){
    	   mVideoGifViewPannel.setOnOverlayVisibilityChangedListener(mOverlayVisibilityChangedListener); 
       }	
    }
    
    public boolean canShowInteractionAd(){
    	if(mVideoGifViewPannel != null){
    		return mVideoGifViewPannel.canShowInteractionAd();
    	}else{
    		return  false;
    	}
    }
    
    public Bitmap getClickThroughBitmap(){
    	if(mVideoGifViewPannel != null){
    		return mVideoGifViewPannel.getClickThroughBitmap();
    	}else{
    		return null;
    	}
    }
    
    /**
     * Unlike getShowRect, returns the panel's ad area even while the overlay is hidden.
     */
    public Rect getNeedRect() {
    	if(mVideoGifViewPannel != null){
    		return mVideoGifViewPannel.getAdArea(); 
    	} else{
    		return new Rect();
    	}
    }
    
    public IAdPresenter getPresenter(){
    	return mAdPrresenter;
    }
    
    /**
     * Returns an empty Rect when nothing is on screen, which isEmptRect treats as empty.
     */
    public Rect getShowRect() {
    	if((mVideoGifViewPannel != null) && isOverlayShown()){
    		return mVideoGifViewPannel.getAdArea(); 
    	} else{
    		return new Rect();
    	}
    }
    
    public void hide() {
        LogUtils.d(TAG, "hide()");
        if (mVideoGifViewPannel != null) {
            mVideoGifViewPannel.hide();
        }
    }

    public boolean isOverlayShown() {
    	if (mVideoGifViewPannel != null) {
            return mVideoGifViewPannel.isOverlayShown();
		}else{
			return  false ;
		}
	}
    
    /**
     * Releases the panel's resources when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVideoGifViewPannel != null) {
            mVideoGifViewPannel.release();
        }
    }

    public void reset() {
    	if(mVideoGifViewPannel != null){
    		mVideoGifViewPannel.reset();
    	}
    }
    
    /**
     * Read only when the panel is created, so it must be set before the first setData to take
     * effect.
     */
    public void setAdVideoInPanelListener(IAdVideoInPanelListener listener){
    	mAdVideoInPanelListener = listener;
    }

    /**
     * The first call builds the panel and applies the stored listener, screen mode, sizes and
     * overlay listener in that order. Every call, the first included, then passes the item to the
     * panel.
     */
    public void setData(AdItem item) {
    	if(!hasAdViewInited){
    		hasAdViewInited = true ;
    		mVideoGifViewPannel = new VideoGifViewPannel(mAdprofile);
			mVideoGifViewPannel.initView(mContext, VideoGifAdView.this);
			mVideoGifViewPannel.setAdVideoInPanelListener(mAdVideoInPanelListener);
			mVideoGifViewPannel.switchScreen(mIsFullScreen);
	        mVideoGifViewPannel.updateSize(mWidthRatio, mHeightRatio);
	        setCommonOverlayVisibilityChangedListener();
    	}
        mVideoGifViewPannel.setAdData(item);
       
    }

    public void setOnOverlayVisibilityChangedListener(OnOverlayVisibilityChangedListener listener){
		com.norlelor.sdk.player.utils.LogUtils.d(TAG,"setOnOverlayVisibilityChangedListener()");
		mOverlayVisibilityChangedListener = listener ;
		setCommonOverlayVisibilityChangedListener();
    }
    
    
    public void show() {
        LogUtils.d(TAG, "show()");
        if (mVideoGifViewPannel != null) {
            mVideoGifViewPannel.show();
        }
    }

    /**
     * Ratios are stored even without a panel so the first setData can apply them. Exact float
     * equality picks the pair: 0.72 gives 0.506 wide by 0.658 high, and 0.54 gives 0.445 by 0.445.
     * Any other value, such as 0.6, is used for both sides, and full screen gives 1 by 1.
     */
    public void switchScreen(boolean isFullScreen, float playerRatio) {
    	float widthRatio = 1.0f;  
    	float heightRatio = 1.0f;  
    	if(!isFullScreen)
    	{
    		if(playerRatio == COMMON_RATIO_4_3){
    			widthRatio = WIDTH_RATIO_4_3;
    			heightRatio = HEIGHT_RATIO_4_3;
    		}else if(playerRatio == COMMON_RATIO_16_9){
    			widthRatio = WIDTH_RATIO_16_9;
    			heightRatio = HEIGHT_RATIO_16_9;
    		}else{
    			widthRatio = playerRatio;
    			heightRatio = playerRatio;
    		}
    	} 
    	mWidthRatio = widthRatio ;
    	mHeightRatio = heightRatio;
    	mIsFullScreen = isFullScreen;
    	if(mVideoGifViewPannel != null){
    		mVideoGifViewPannel .switchScreen(isFullScreen);
    		 mVideoGifViewPannel.updateSize(widthRatio, heightRatio);
    	}

    }
}
