/*
 * Displays an in-video ad image, either a still bitmap or an animated GIF, in an overlay inside a
 * parent view, with an optional ad badge and, for click-through type 6, an interaction hint below
 * the image. initView builds the views and helpers and must run before setAdData. setAdData queues
 * one or two downloads and load() starts them one at a time; download callbacks post messages to
 * MyHandler, which calls back into the panel on the handler's thread. Once the main image (and any
 * click-through image) has arrived, setDrawable sizes the views and notifies the listener. The
 * overlay stays hidden until show() is called.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.IAdProfile;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoGifViewPannel implements IAdVideoInPanel
{
    private final static String TAG_S = "Player/VideoGifViewPannel";
    
    /**
     * Adds the instance hash so log lines from several panels can be told apart.
     */
    private String TAG = TAG_S + "@" + hashCode();
    
    //警告语视频中间显示的资源类型
    private final static int DOWNLOAD_VIDEOIN_IMG = 10000;
    private final static int DOWNLOAD_CLICK_IMG = DOWNLOAD_VIDEOIN_IMG + 1;
    
    /**
     * What codes for messages posted from the download callbacks to MyHandler, which dispatches
     * each one to the matching panel method.
     */
    private final static int MSG_DRAWABLE_SUCCESS = 8;
    private final static int MSG_GIF_SUCCESS = MSG_DRAWABLE_SUCCESS + 1;
    private final static int MSG_FAILED = MSG_DRAWABLE_SUCCESS + 2;
    private final static int MSG_ATTACHED_DRAWABLE_SUCCESS = MSG_DRAWABLE_SUCCESS + 3;
    private final static int MSG_ATTACHED_FAILED = MSG_DRAWABLE_SUCCESS + 4;
    /**
     * Shared counter that gives each gif container its own view id, so the hint's
     * RelativeLayout.BELOW rule can refer to it.
     */
    private final static AtomicInteger IMG_ID = new AtomicInteger(74899);
    
    // 圆角
    private final static int ROUND_RADIOUS = 90;
    
    /**
     * Scale factors set by updateSize; each pixel size and margin is multiplied by them, so 1
     * keeps the computed zone unchanged.
     */
    private float mWRatio = 1;
    
    private float mHRatio = 1;
    
    private Context mContext;
    
    private boolean mInited;
    
    private boolean mIsFullScreen;
    
    private GifImageView mGifView;
    
    private TextView mActionTxt;
    
    private TextView mTxt;
    
    private AdItem mAdItem;
    
    private Bitmap mBitmap;
    
    private Bitmap mAttachedBitmap;
    
    /**
     * Outer container bounds in parent coordinates, recomputed by adjustViewSize and returned by
     * getAdArea.
     */
    private Rect mDisplayRect = new Rect();
    
    private GifDrawable mDrawable;
    
    private IAdVideoInPanelListener mAdVideoInPanelListener;
    
    /**
     * Download types still to be requested, with the main image ahead of the click-through image;
     * it is concurrent because the failure callback clears it.
     */
    private final Queue<Integer> mQueue = new ConcurrentLinkedQueue<Integer>();
    
    private VideoInRelativeLayout mMaxContainer;
    
    private VideoInFrameLayout mGifcontainer;
    
    private AdDownloadHelper mDownloadHelper;
    
    private AdHelper mHelper;
    
    private AdViewParams mParams;
    
    private IAdProfile mAdProfile;
    
    /**
     * Starts with a null listener so show and hide can always notify;
     * setOnOverlayVisibilityChangedListener replaces it.
     */
    private OverlayVisibilityNotifier mOverlayVisibilityNotifier = new OverlayVisibilityNotifier(null);
    
    public VideoGifViewPannel(IAdProfile profile)
    {
        mAdProfile = profile;
    }
    
    /**
     * The handler keeps only a weak reference, so queued messages do not keep a discarded panel
     * alive; once the panel is collected, messages are dropped.
     */
    static class MyHandler extends Handler
    {
        WeakReference<VideoGifViewPannel> mWeakReference;
        
        public MyHandler(VideoGifViewPannel aBallAdPanel)
        {
            mWeakReference = new WeakReference<VideoGifViewPannel>(aBallAdPanel);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the looper of the thread that created the handler, so the view work in the
            // panel methods happens there.
            VideoGifViewPannel pannel = mWeakReference.get();
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG_S + " MyHandler", "handleMessage msg.what " + msg.what + " ，panel = "
                        + pannel);
            }
            if (pannel == null)
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_DRAWABLE_SUCCESS:
                {
                    pannel.showDrawable((Bitmap) msg.obj);
                }
                    break;
                case MSG_GIF_SUCCESS:
                {
                    pannel.showGifDrawable((GifDrawable) msg.obj);
                }
                    break;
                case MSG_FAILED:
                    pannel.loadFailed();
                    break;
                case MSG_ATTACHED_DRAWABLE_SUCCESS:
                    pannel.attachSuccess((Bitmap) msg.obj);
                    break;
                case MSG_ATTACHED_FAILED:
                    pannel.attachFailed();
                    break;
                default:
                    break;
            }
            
        }
    }
    
    private Handler mHandler = new MyHandler(this);
    
    /**
     * Download callbacks may arrive off the UI thread; they only filter the result and post a
     * message. They drop results whose hashcode belongs to a different ad item, so a late download
     * from a previous ad is ignored.
     */
    private OnRequestImgListener mImgListener = new OnRequestImgListener()
    {
        
        @Override
        public void onFailure(Exception error, int type, int hashcode, String url)
        {
            if ((mAdItem == null) || (hashcode != mAdItem.hashCode()))
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "onFailure() failed");
                }
                return;
            }
            // A failed main image also clears the queue, so the click-through image is never
            // requested for this ad.
            if (type == DOWNLOAD_VIDEOIN_IMG)
            {
            	mHandler.sendEmptyMessage(MSG_FAILED);
            	mQueue.clear();
            }
            else if (type == DOWNLOAD_CLICK_IMG)
            {
            	mHandler.sendEmptyMessage(MSG_ATTACHED_FAILED);
            }
        }
        
        @Override
        public void onSuccess(String url, Bitmap bitmap, int type, int hashcode)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onSuccess() type = " + type);
            }
            if ((bitmap == null) || StringUtils2.isEmpty(url) || (mAdItem == null) || (hashcode != mAdItem.hashCode()))
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "onSuccess() failed");
                }
                return;
            }
            if (type == DOWNLOAD_VIDEOIN_IMG)
            {
                // The URL must still equal the current image URL; a result for an older URL of the
                // same item is discarded.
                if (!StringUtils2.isEmpty(mAdItem.getImageUrl()) && url.equals(mAdItem
                        .getImageUrl()))
                {
                    Message msg = null;
                    msg = Message.obtain();
                    msg.what = MSG_DRAWABLE_SUCCESS;
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                }
            }
            else if (type == DOWNLOAD_CLICK_IMG)
            {
            	// The click-through image is used only while the item is still type 6 and its URL
            	// matches.
            	if ( mAdItem.getClickThroughType() == 6
                        && !StringUtils2.isEmpty(mAdItem.getClickThroughUrl()) && url.equals(mAdItem.getClickThroughUrl()))
                {
                    Message msg = null;
                    msg = Message.obtain();
                    msg.what = MSG_ATTACHED_DRAWABLE_SUCCESS;
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                }
            	
            }
        }
        
        @Override
        public void onSuccess(String url, GifDrawable gifDrawable, int type)
        {
            // GIF results are matched by URL alone, with no hashcode or type check, and are always
            // treated as the main image.
            if (StringUtils2.isEmpty(url) || (mAdItem == null) || StringUtils2.isEmpty(mAdItem.getImageUrl()) || !url.equals(mAdItem.getImageUrl()))
            {
                return;
            }
            Message msg = null;
            msg = Message.obtain();
            msg.what = MSG_GIF_SUCCESS;
            msg.obj = gifDrawable;
            mHandler.sendMessage(msg);
        }
        
    };
    
    /**
     * Sizes the badge from 33dp by 16dp, with 10dp text; both dimensions and the text size are
     * scaled by the width ratio. The badge is shown only if the item asks for one.
     */
    private void showTag()
    {
        if (mAdItem != null && mTxt != null)
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTxt.getLayoutParams();
            layoutParams.width = (int) (mContext.getResources().getDimensionPixelSize(
                    R.dimen.dimen_33dp) * mWRatio);
            layoutParams.height = (int) (mContext.getResources().getDimensionPixelSize(
                    R.dimen.dimen_16dp) * mWRatio);
            mTxt.setLayoutParams(layoutParams);
            
            mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp) * mWRatio);
            if (mAdItem.isNeedAdBadge())
            {
                mTxt.setVisibility(View.VISIBLE);
            }
            else
            {
                mTxt.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * True only when a click-through bitmap exists and both the overlay and the hint are actually
     * on screen; isShown also checks ancestor visibility. initView must have run, because
     * mMaxContainer is dereferenced.
     */
    @Override
    public boolean canShowInteractionAd()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "clickInteractionAd()");
        }
       
        if (mAttachedBitmap == null || !mMaxContainer.isShown()
                || mActionTxt == null || !mActionTxt.isShown()){
        	if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "clickInteractionAd() return false");
            }
        	return false;
        }
        
        return true;
                
    }
    
    /**
     * Builds the hint from three coloured pieces: the first character of R.string.an in grey, then
     * the bracketed action word plus R.string.jian in amber, then the first three characters of
     * R.string.surprise in grey.
     */
    private SpannableStringBuilder initActionTxt()
    {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String actionText = "";
        if (mAdProfile != null)
        {
            actionText = mAdProfile.getCommonActionText();
        }
        // Falls back to "OK" when the profile is missing or gives no text.
        if (StringUtils2.isEmpty(actionText))
        {
            actionText = "OK";
        }
        
        if (!StringUtils2.isEmpty(actionText))
        {
            actionText = actionText.trim();
            String actionShow = actionText;
            // Action text of three or more characters is cut to its first two; for example "Press"
            // becomes "Pr", while "OK" is kept whole.
            if (actionShow.length() >= 3)
            {
                actionShow = actionShow.substring(0, 2);
                actionShow = actionShow.trim();
            }
            String tempStr = mContext.getResources().getString(R.string.an);
            SpannableString spanStr = new SpannableString(tempStr);
            // The fixed span ends 1 and 3 need those strings to be at least that long; otherwise
            // setSpan throws.
            spanStr.setSpan(new ForegroundColorSpan(0xffb2b2b2), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(spanStr);
            
            tempStr = mContext.getResources().getString(R.string.left_bracket)
                    + actionShow + mContext.getResources().getString(R.string.jian)
                    + mContext.getResources().getString(R.string.right_bracket);
            
            spanStr = new SpannableString(tempStr);
            spanStr.setSpan(new ForegroundColorSpan(0xffffb400), 0, tempStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(spanStr);
            
            tempStr = mContext.getResources().getString(R.string.surprise);
            spanStr = new SpannableString(tempStr);
            spanStr.setSpan(new ForegroundColorSpan(0xffb2b2b2), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(spanStr);
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "initActionTxt() builder=" + span.toString());
        }
        return span;
    }
    
    /**
     * Scales the zone into view sizes. The gif container always gets the zone size, while the
     * outer container may be larger so that it can hold the hint.
     */
    private void adjustViewSize(AdViewParams zoneParams)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "adjustViewSize()");
        }
        FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) mMaxContainer.getLayoutParams();
        android.widget.FrameLayout.LayoutParams gifLp = (android.widget.FrameLayout.LayoutParams) mGifView.getLayoutParams();
        float setWidth = 0;
        float setHeight = 0;
        // With the hint enabled, the outer width is at least the hint width of 156dp, compared
        // before scaling. For example, a 200px zone with 156dp = 312px gives 312, then 468 at
        // ratio 1.5. The height gains 46dp for the hint below the image.
        if(isEnableShowInteractionHint())
        {
        	if(Math.round(zoneParams.getWidth()) < mContext.getResources().getDimensionPixelSize(R.dimen.dimen_156dp))
        	{
        		setWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_156dp);
        	}
        	else{
        		setWidth = zoneParams.getWidth();
        	}
        	setHeight = zoneParams.getHeight() + mContext.getResources().getDimensionPixelSize(R.dimen.dimen_46dp);        	
        }
        else{
	        setWidth = zoneParams.getWidth();
	        setHeight = zoneParams.getHeight();
        }
        // Margins are scaled separately by height and width ratio, so the overlay keeps its
        // relative position when the player is resized.
        vlp.topMargin = Math.round(zoneParams.getMarginTop() * mHRatio);
        vlp.leftMargin = Math.round(zoneParams.getMarginLeft() * mWRatio);
        
        gifLp.width = Math.round(zoneParams.getWidth() * mWRatio);
        gifLp.height = Math.round(zoneParams.getHeight() * mHRatio);
        mGifcontainer.setDimension(Math.round(zoneParams.getWidth() * mWRatio), Math.round(zoneParams
                .getHeight() * mHRatio));
        
        mMaxContainer.setDimension(Math.round(setWidth * mWRatio), Math.round(setHeight
                * mHRatio));
        mMaxContainer.setLayoutParams(vlp);
        
        // Spans the whole outer container, including the hint area, offset by the scaled margins.
        mDisplayRect = new Rect(vlp.leftMargin, vlp.topMargin, Math.round(setWidth * mWRatio)
                + vlp.leftMargin, vlp.topMargin + Math.round(setHeight
                * mHRatio));
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "adjustViewSize() mDisplayRect =" + mDisplayRect);
        }
        mGifView.setLayoutParams(gifLp);
    }
    
    /**
     * Asks AdHelper for the display zone from the item's scale and size fields, and caches it in
     * mParams so updateSize can resize later without recomputing.
     */
    private AdViewParams figureZone()
    {
        if (mHelper != null && mAdItem != null)
        {
            mParams = mHelper.figureAdMaxZone(mAdItem.getImageMaxWidthScale(),
                    mAdItem.getImageMaxHeightScale(), mAdItem.getImageXScale(),
                    mAdItem.getImageYScale(), mAdItem.getImageWidth(), mAdItem.getImageHeight());
            return mParams;
        }
        return null;
    }
    
    
    
    @Override
    public Rect getAdArea()
    {
        // Before any ad is set an empty rect is returned; afterwards the returned object is
        // mDisplayRect itself.
        Rect rect = new Rect();
        if(mAdItem != null)
        {
        	rect = mDisplayRect;
        }
        LogUtils.d(TAG, "getShowRect() rect = " + rect);
        return rect;
    }
    
    /**
     * Final display step, reached from showDrawable, showGifDrawable, attachSuccess or
     * attachFailed. It needs both the view and the item. If no zone can be computed it returns
     * early, with nothing shown and no listener call.
     */
    private void setDrawable(Drawable drawable)
    {
    	if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setDrawable mGifView = " + mGifView + ", mAdItem = " + mAdItem);
        }
    	if(mGifView != null && mAdItem != null)
    	{
	        AdViewParams zoneParams = figureZone();
	        if(zoneParams == null)
	        {
	            return;
	        }
	        adjustViewSize(zoneParams);
	        
	        // The image is set only after sizing; the overlay itself stays GONE until show() is
	        // called.
	        mGifView.setImageDrawable(drawable);
	        mGifView.setVisibility(View.VISIBLE);
	        
	        showTag();
	        
	        updateInteractionHint();

	        if (LogUtils.mIsDebug)
	        {
	            LogUtils.d(TAG, "ready to show( mAdVideoInPanelListener = "
	                    + mAdVideoInPanelListener);
	        }
	        // Tells the listener the ad can be shown; it is the caller that decides when to call
	        // show().
	        if (mAdVideoInPanelListener != null)
	        {
	            mAdVideoInPanelListener.dataReadyToShow();
	        }
        }
    	if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setDrawable drawable = " + drawable);
        }
    }
    
    /**
     * True only for a non-empty URL whose AdHelper type is 1, the type that startLoadUrl loads
     * through loadImg. It needs mHelper, so it runs only after initView.
     */
    private boolean checkUrl(String strUrl)
    {
        if (!StringUtils2.isEmpty(strUrl)) {
			int type = mHelper.getType(strUrl);
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "checkUrl( type = " + type + ")");
			}
			if (type == 1) {
				return true;
			}
		}
        return false;
    }
    
    /**
     * Holds the bitmap. If a click-through image is still queued, it starts that download and
     * defers display to attachSuccess or attachFailed. Otherwise it displays the bitmap at once
     * and sends pingback 2.
     */
    private void showDrawable(Bitmap bitmap)
    {
        mBitmap = bitmap;
        
        // 有互动图需要下载时先加载互动图, 否则直接显示
        if (mAdItem != null && mQueue.contains(DOWNLOAD_CLICK_IMG))	
        {
            load();
        }        
        else
        {
            setDrawable(new BitmapDrawable(mBitmap));
            if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
           
        }
    }
    
    /**
     * Same flow as showDrawable, for a GIF result.
     */
    private void showGifDrawable(GifDrawable gifDrawable)
    {
        mDrawable = gifDrawable;
        if (mQueue.contains(DOWNLOAD_CLICK_IMG))	
        {
            load();
        }
        else
        {
            setDrawable(mDrawable);
            if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
        }
    }
    
    /**
     * The hint is shown only in full screen and only when isEnableShowInteractionHint holds. Its
     * height, top margin, width and text size are all scaled by the width ratio, matching the
     * 156dp and 46dp room reserved in adjustViewSize.
     */
    private void updateInteractionHint()
    {
    	if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "updateInteractionHint mIsFullScreen =" + mIsFullScreen);
        }
    	
    	if (isEnableShowInteractionHint() && mIsFullScreen)
        {
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActionTxt.getLayoutParams();
            layoutParams.height = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_33dp) * mWRatio);
            layoutParams.topMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp) * mWRatio);
            layoutParams.width= (int)((mContext.getResources().getDimensionPixelSize(R.dimen.dimen_156dp) * mWRatio));
            mActionTxt.setLayoutParams(layoutParams);
            mActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16dp) * mWRatio);
            
            mActionTxt.setVisibility(View.VISIBLE);
        } else {
        	mActionTxt.setVisibility(View.GONE);
        }
    }
    
    /**
     * Interaction is supported only for type 6, and then unless a profile exists and turns it off.
     */
    private boolean checkSupportInteraction(int type)
    {
        if (type == 6)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "checkSupportInteraction mAdProfile "
                        + (mAdProfile != null ? mAdProfile.enableShowInteractionCommon() : mAdProfile));
            }
           
			if (mAdProfile == null || mAdProfile.enableShowInteractionCommon()) {
				return true;
			} 
			
			return false;
        }
        return false;
    }
    
    /**
     * Starts at most one download per call, main image first, removing its tag so that the next
     * call moves on. For example, with both tags queued, setAdData fetches the main image, then
     * showDrawable calls load again to fetch the click-through image.
     */
    private void load()
    {
        if (mQueue.contains(DOWNLOAD_VIDEOIN_IMG))
        {
            startLoadUrl(getUrl(), DOWNLOAD_VIDEOIN_IMG);
            if (mAdItem != null)
            {
                // Pingback 1 is sent when the main image request starts.
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 1);
            }
            mQueue.remove(DOWNLOAD_VIDEOIN_IMG);
        }
        else if (mQueue.contains(DOWNLOAD_CLICK_IMG))
        {
            startLoadUrl(getClickUrl(), DOWNLOAD_CLICK_IMG);
            mQueue.remove(DOWNLOAD_CLICK_IMG);
        } 
    }
    
    /**
     * Helper type 2 goes to the GIF loader and type 1 to the bitmap loader. For any other type
     * nothing is requested, so no message is posted and the panel never reaches setDrawable.
     */
    private void startLoadUrl(String imgUrl, int type)
    {
        int t = mHelper.getType(imgUrl);
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "startLoadUrl type = " + t);
        }
        if (t == 2)
        {
            // The item's hashCode is passed along so the callbacks can reject results meant for
            // another item.
            mDownloadHelper.loadGif(imgUrl, type, mAdItem.hashCode());
        }
        else if (t == 1)
        {
            mDownloadHelper.loadImg(imgUrl, type, mAdItem.hashCode());
        }
    }
    
    private String getUrl()
    {
        if (mAdItem != null)
        {
            return mAdItem.getImageUrl();
        }
        return "";
    }
    
    private String getClickUrl()
    {
        if (mAdItem != null)
        {
            return mAdItem.getClickThroughUrl();
        }
        return "";
    }
    
    /**
     * The hint needs a built hint view, click-through type 6, and a downloaded click-through
     * bitmap.
     */
    private boolean isEnableShowInteractionHint()
    {
        if (mAdItem == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "isEnableShowInteractionHint() mAdItem=" + mAdItem);
            }
            return false;
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "isEnableShowInteractionHint() getClickThroughType="
                    + mAdItem.getClickThroughType() + " mAttachedBitmap:" + mAttachedBitmap
                    + " throughUrl:" + mAdItem.getClickThroughUrl());
        }
        return mActionTxt != null
        		&& mAdItem.getClickThroughType() == 6
                && mAttachedBitmap != null;
    }
    
    /**
     * A failed main image hides the overlay and sends pingback 5.
     */
    private void loadFailed()
    {
        hide();
        if (mAdItem != null)
        {
            AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                    mAdItem.getImageUrl(), 5);
        }
    }
    
    /**
     * Keeps the click-through bitmap, which enables the hint and is returned by
     * getClickThroughBitmap. It then displays the main image, the bitmap taking precedence over
     * the GIF.
     */
    private void attachSuccess(Bitmap bitmap)
    {
        mAttachedBitmap = bitmap;
        if (mBitmap != null)
        {
            setDrawable(new BitmapDrawable(mBitmap));
            if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
        }
        else if (mDrawable != null)
        {
        	setDrawable(mDrawable);
        	if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
        }
        
    }
    
    /**
     * Displays the main image as attachSuccess does, but with no click-through bitmap, so the hint
     * stays hidden.
     */
    private void attachFailed()
    {
    	if (mBitmap != null)
        {
            setDrawable(new BitmapDrawable(mBitmap));
            if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
        }
        else if (mDrawable != null)
        {
        	setDrawable(mDrawable);
        	if (mAdItem != null)
            {
                AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem.getId(),
                        mAdItem.getImageUrl(), 2);
            }
        }
    }
    
    
    
    @Override
    public void hideInteractionCommon()
    {
        // Hides the whole overlay, but only for an interactive ad whose click-through image was
        // loaded.
        if (mAdItem != null && mAdItem.getClickThroughType() == 6
                && mAttachedBitmap != null)
        {
        	hide();
        }
    }
    
    /**
     * 初始化布局, 这里使用VideoInRelativeLayout; 图片居中显示
     *
     */
    @Override
    public void initView(Context context, ViewGroup parent)
    {
        // Repeated calls are ignored, so the views are added to the parent only once.
        if (mInited)
        {
            return;
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "initView()");
        }
        mInited = true;
        mContext = context;
        mMaxContainer = new VideoInRelativeLayout(context);
        ViewGroup.LayoutParams paramentswrap = 
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        parent.addView(mMaxContainer, paramentswrap);
        mGifcontainer = new VideoInFrameLayout(context);
        
        // The gif container must be added and given its id before the hint, because the hint's
        // BELOW rule uses that id.
        payView();
       
        //互动提示文字
        mActionTxt = new TextView(mContext);
        RelativeLayout.LayoutParams paramsAction = new RelativeLayout.LayoutParams(
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_156dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_33dp));
        paramsAction.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        paramsAction.addRule(RelativeLayout.BELOW, mGifcontainer.getId());
        paramsAction.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mMaxContainer.addView(mActionTxt, paramsAction);
        mActionTxt.setText(initActionTxt());
        mActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                .getDimensionPixelSize(R.dimen.dimen_16dp));
        mActionTxt.setGravity(Gravity.CENTER);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#99000000"));
        gradientDrawable.setCornerRadius(ROUND_RADIOUS);
        mActionTxt.setBackgroundDrawable(gradientDrawable);
        mActionTxt.setVisibility(View.GONE);
        
        // The download and zone helpers are created here, so setAdData, load and checkUrl depend
        // on initView having run.
        mDownloadHelper = new AdDownloadHelper();
        mDownloadHelper.setImgLoadListener(mImgListener);
        mMaxContainer.setVisibility(View.GONE);
        mHelper = new AdHelper(context);
    }
    
    
    /**
     * Builds the image area: a horizontally centred frame holding the GIF view, stretched with
     * FIT_XY, and the ad badge in its bottom-left corner.
     */
    private void payView(){
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);    	
        mGifcontainer.setId(IMG_ID.getAndIncrement());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mMaxContainer.addView(mGifcontainer, params);
    
        
    	mGifView = new GifImageView(mContext);
        mGifcontainer.addView(mGifView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGifView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        //广告标签
        mTxt = new TextView(mContext);
        mTxt.setTextColor(Color.parseColor("#F1F1F1"));
        mTxt.setGravity(Gravity.CENTER);
        mTxt.setBackgroundColor(Color.parseColor("#BF000000"));
        mTxt.setText(mContext.getResources().getString(R.string.ad_tag_text));
        mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        mTxt.setVisibility(View.GONE);
       
        FrameLayout.LayoutParams paramswrap = new FrameLayout.LayoutParams(
        		mContext.getResources().getDimensionPixelSize(R.dimen.dimen_33dp), 
        		mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
        
        paramswrap.gravity = Gravity.LEFT | Gravity.BOTTOM;       
        mGifcontainer.addView(mTxt, paramswrap);
    }

    /**
     * Checks only the overlay's own visibility flag, not whether its ancestors are visible.
     */
    @Override
    public boolean isOverlayShown()
    {
        return mMaxContainer != null && mMaxContainer.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Stops callbacks for good: pending messages are removed and both helpers lose their listener.
     * The field is nulled as well, but that does not detach the listener already handed to the
     * helpers, which is why setImgLoadListener(null) is needed.
     */
    @Override
    public void release()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "release()");
        }
        mHandler.removeCallbacksAndMessages(null);
        mImgListener = null;
        if (mHelper != null)
        {
            mHelper.setImgLoadListener(null);
        }
        if (mDownloadHelper != null)
        {
            mDownloadHelper.setImgLoadListener(null);
        }
    }
    
    /**
     * Does nothing before initView. Otherwise it hides the views, drops pending display and
     * failure messages, and clears the images, queue and zone. With mParams null, updateSize
     * leaves the views alone until a new image is shown.
     */
    @Override
    public void reset()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "reset()");
        }
        if (!mInited)
        {
            return;
        }
        mHelper.clear();
        mHandler.removeMessages(MSG_DRAWABLE_SUCCESS);
        mHandler.removeMessages(MSG_GIF_SUCCESS);
        mHandler.removeMessages(MSG_FAILED);
        mHandler.removeMessages(MSG_ATTACHED_FAILED);
        mMaxContainer.setVisibility(View.GONE);
        mTxt.setVisibility(View.GONE);
        mGifView.setImageBitmap(null);
        mGifView.setVisibility(View.GONE);
        mActionTxt.setVisibility(View.GONE);
        
        mBitmap = null;
        mAttachedBitmap = null;
        mDrawable = null;
        mQueue.clear();
        mParams = null;
    }
    
    /**
     * The item must be non-null, since it is dereferenced at once. The queue is cleared first so
     * tags left from the previous ad cannot trigger downloads.
     */
    @Override
    public void setAdData(AdItem item)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setAdData( item = " + item + ")");
        }
        mQueue.clear();
        this.mAdItem = item;
		// 类型为9的广告使用超长的展示时长
		if (mAdItem.getType() == 9) {
			// This changes the passed item itself, not a copy.
			this.mAdItem.setDuration(2147483);
		}
        
        int type = mAdItem.getClickThroughType();
        // With no image URL nothing is queued or loaded, and the panel never reports that it is
        // ready.
        if (!StringUtils2.isEmpty(getUrl()))
        {
            mQueue.add(DOWNLOAD_VIDEOIN_IMG);
            String clickUrl = getClickUrl();
            if (checkUrl(clickUrl) && checkSupportInteraction(type))
            {
                mQueue.add(DOWNLOAD_CLICK_IMG);
            }
            load();
        }
    }
    
    @Override
    public void setAdVideoInPanelListener(IAdVideoInPanelListener listener)
    {
        mAdVideoInPanelListener = listener;
    }
    
    /**
     * Shows the overlay and tells the visibility listener; mMaxContainer must exist, so initView
     * must come first.
     */
    @Override
    public void show()
    {
       
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "show()");
        }
        mMaxContainer.setVisibility(View.VISIBLE);
        if(mOverlayVisibilityNotifier != null){
			mOverlayVisibilityNotifier.onVisible();
		}
    	
    }
    
    @Override
    public void hide()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "hide()");
        }
        mMaxContainer.setVisibility(View.GONE);
        if(mOverlayVisibilityNotifier != null){
        	mOverlayVisibilityNotifier.onGone();
        }
    }
    
    
    /**
     * Stores the screen mode and re-evaluates the hint, which only appears in full screen.
     */
    public void switchScreen(boolean isFullScreen)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "switchScreen isFullScreen = " + isFullScreen);
        }
         mIsFullScreen = isFullScreen;
         updateInteractionHint();
    }
    
    
    
    /**
     * The ratios are stored even when nothing can be resized yet, so a later adjustViewSize uses
     * them. An immediate resize needs an initialised panel, an item and a cached zone.
     */
    @Override
    public void updateSize(float wRatio, float hRatio)
    {
        mWRatio = wRatio;
        mHRatio = hRatio;
        if (!mInited || mMaxContainer == null || mHelper == null || mAdItem == null
                || mParams == null)
        {
            return;
        }
        
        adjustViewSize(mParams);
        showTag();
        
        updateInteractionHint();
    }
    
    /**
     * Null until a click-through image has loaded, and again after reset.
     */
    @Override
    public Bitmap getClickThroughBitmap()
    {
        return mAttachedBitmap;
    }
    
	/**
	 * Wraps the listener in a new notifier; show and hide notify whichever notifier is current.
	 */
	@Override
	public void setOnOverlayVisibilityChangedListener(OnOverlayVisibilityChangedListener l) {
		mOverlayVisibilityNotifier = new OverlayVisibilityNotifier(l);
	}

}
