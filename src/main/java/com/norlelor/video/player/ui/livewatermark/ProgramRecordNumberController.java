/*
 * Shows a record-number caption at the bottom-right of the player for a limited time and polls for
 * the end time of a live program. onStarted records the player and, when an end-time listener is
 * set, schedules a live poll after a random delay. Unless the build type is 0, onStarted also
 * requests live detail or play info over the network. The network callbacks set the record number
 * and send a message that the main-looper handler turns into showOnce, which shows the caption
 * once and hides it after a delay. The poll callback reports the end time and reschedules itself;
 * release, and onStopped for live media, remove the pending poll.
 */
package com.norlelor.video.player.ui.livewatermark;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.player.Tip.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

public class ProgramRecordNumberController implements IProgramRecordNumberController{

	private final String TAG = "Player/UI/ProgramRecordNumberView";
	/**
	 * Message code sent by the network callbacks; MyHandler turns it into
	 * showOnce(PROGRAM_RECORD_NUMBER_SHOW_DURATION) on the main looper.
	 */
	private final int SHOW_RECORD_NUMBER = 1;
    private final static String PROGRAM_RECORD_NUMBER = "节目备案号：";
    private final static String LIVE_RECORD_NUMBER = "直播备案号：";
    /**
     * Passed as showOnce's delay, so the caption hides 5 seconds after it appears.
     */
    public static final int PROGRAM_RECORD_NUMBER_SHOW_DURATION = 5000; // in ms
    private String mRecordNumber = "";
    private OnLiveWaterMarkShowListener mListener;
    /**
     * Cleared the first time the caption is shown and never reset, so each controller shows the
     * caption at most once; it also stops switchScreen from re-sampling the surface gap.
     */
    private boolean    mIsFirstShow = true;
    /**
     * Chooses the live or the program prefix in setRecordNumber, so it must be set before
     * setRecordNumber to take effect.
     */
    private boolean    mIsDisplayLiveSample = true;
    /**
     * Set in onPreparing for live media and cleared in onStopped.
     */
    private boolean    mIsLive = false;
    /**
     * Set by every setRecordNumber call, even one with an empty value; showOnce also needs
     * mRecordNumber to be non-empty.
     */
    private boolean    mIsSetRecordNumber = false;
    /**
     * When true, LivePollCallback treats each poll as next = 0, which falls into the 5-minute
     * branch.
     */
    private boolean debugtestlivepoll;
    /**
     * The same instance is posted and removed with removeCallbacks, so cancelling only works
     * through this field.
     */
    private Runnable mLivePollRunnable = new Runnable() {
        @Override
        public void run() {
        	LogUtils.d(TAG, "mLivePollRunnable.run()");
            fetchLivePoll();
        }
    };
	protected Context mContext;
	/**
	 * Whether this field is non-null, not whether its referent is alive, decides if onStarted and
	 * onStopped schedule or cancel polling.
	 */
	private WeakReference<IMediaPlayer.OnLiveInfoListener> mOnLiveEndTimeListener;
	private String mCurrentLiveProgramId;
	private IMediaPlayer mPlayer;
	
	private ViewGroup mRootView;
	private TextView mTextView;
	private MyHandler mHandler;
	
	private View  mSurfaceView;
	private ViewGroup mSurfaceViewParent;
	/**
	 * Baseline scale captured by switchScreen until the caption first shows; later calls rescale
	 * the gap against it.
	 */
	private float mFirstRatio;
	/**
	 * Gap between the surface view's bottom and its parent's bottom, sampled together with
	 * mFirstRatio.
	 */
	private int mSurfaceViewBottomMargin;
	
	public ProgramRecordNumberController(Context context, ViewGroup root, ViewGroup surfaceviewParent, View surfaceView, boolean debugtestlivepoll){
        LogUtils.d(TAG, "init parent.getBottom() = "+ root.getBottom() + ",surfaceviewParent.getBottom() =" + surfaceviewParent.getBottom()+", surfaceView.getBottom() ="+surfaceView.getBottom());
		this.mContext = context;
		this.mRootView = root;
		this.mSurfaceView = surfaceView;
		this.mSurfaceViewParent = surfaceviewParent;
		this.debugtestlivepoll = debugtestlivepoll;
		mTextView = new TextView(mContext);
        // Main-looper handler, so the show message, the delayed hide and the poll runnable all run
        // on the UI thread.
        mHandler = new MyHandler(Looper.getMainLooper());
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		textLayoutParams.rightMargin =  ResourceUtil.getPx(84);
		// Lifts the caption above the gap under the surface view, plus 84, all through getPx; e.g.
		// parent bottom 1080 and surface bottom 1000 give getPx(164).
		textLayoutParams.bottomMargin = ResourceUtil.getPx(surfaceviewParent.getBottom() + 84 - surfaceView.getBottom());
        // position slot 5 in the root view's stacking order
        mTextView.setTag(ViewPositionManager.POSITION_TAG, 5);
        mRootView.addView(mTextView, ViewPositionManager.getPosition(mRootView, 5), textLayoutParams);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);
		mTextView.setIncludeFontPadding(false);
		mTextView.setTextColor(0xfff8f8f8);
		mTextView.setShadowLayer(5f, 0f, 0f, 0x80000000);
		mTextView.setBackgroundColor(0x00ffffff);
		mTextView.setPadding(0, 0, 0, 0);
        // Starts hidden; only showOnce sets it visible.
        mTextView.setVisibility(View.GONE);
        LogUtils.d(TAG, "init end");
		
    }

    @Override
	public void release(){
        LogUtils.d(TAG, "release");
		if (mTextView != null) {
			mRootView.removeView(mTextView);
			mTextView = null;
		}
		mListener = null;
		// The delayed hide posted by showOnce stays queued, but it finds mTextView null and does
		// nothing.
		mHandler.removeCallbacks(mLivePollRunnable);
	}

    @Override
	public void setRecordNumber(String liveNumber) {
        LogUtils.d(TAG, "setRecordNumber = ", liveNumber);
		// The flag is set before the empty check, so an empty value or the text "null" still
		// counts as set but keeps the previous mRecordNumber.
		mIsSetRecordNumber = true;
		if(StringUtils2.isEmpty(liveNumber) || liveNumber.equals("null")){
			return;
		}
        // Live media gets a prefix chosen by mIsDisplayLiveSample, e.g. live with the flag true
        // and value X gives LIVE_RECORD_NUMBER followed by X; on-demand media shows the value as
        // it is.
        if (mIsLive) {
            if (mIsDisplayLiveSample) {
                mRecordNumber = LIVE_RECORD_NUMBER + liveNumber;
            } else {
                mRecordNumber = PROGRAM_RECORD_NUMBER + liveNumber;
            }
        }else{
			mRecordNumber = liveNumber;
		}
		if (mTextView != null) {
			mTextView.setText(mRecordNumber);
		}
	}

    @Override
    public void isDisPlayLiveSample(boolean isDisplayLiveSample) {
        LogUtils.d(TAG, "isDisPlayLiveSample = ", isDisplayLiveSample);
        mIsDisplayLiveSample = isDisplayLiveSample;
    }

    @Override
	public void showOnce(long delay) {

        LogUtils.d(TAG, "show delay " + delay + ", liveNumber = " + mRecordNumber + ", mIsFirstShow = " + mIsFirstShow +
                ", mIsSetRecordNumber = " + mIsSetRecordNumber+ ",mIsLive = " + mIsLive);

        // Returns until a record number has been set to non-empty text.
        if ((!mIsSetRecordNumber)||(StringUtils2.isEmpty(mRecordNumber))){
            return;
        }
        // For on-demand media, returns once playback is past 20 seconds, e.g. at position 25000
        // ms; live media, or a call before onStarted has recorded a player, skips this check.
        if(!mIsLive){
            if(mPlayer != null && mPlayer.getCurrentPosition() > 20 * 1000){
                return;
            }
		}
		// Only the first call that gets here shows the caption, which is hidden after delay ms; if
		// the view is already released, mIsFirstShow stays true.
		if(mIsFirstShow && mTextView != null){
			mIsFirstShow = false;
			mTextView.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new Runnable(){

				@Override
				public void run() {
					hide();
				}
			}, delay);
		}
	}
    @Override
	public void hide() {
		if (mTextView != null){
			mTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Handles only SHOW_RECORD_NUMBER; other message codes do nothing.
	 */
	private class MyHandler extends Handler {

		/**
		 * The constructor of MyHandler which with a specified Looper
		 * 
		 * @param looper
		 */
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case SHOW_RECORD_NUMBER:

				showOnce(PROGRAM_RECORD_NUMBER_SHOW_DURATION);
				break;

			}
		}
	}
    @Override
	public void onPreparing(IMediaPlayer iMediaPlayer, IMedia iMedia) {
		// Only ever sets mIsLive, and onStopped resets it, so this must run before onStarted for
		// the live branch there.
		if (iMedia.isLive()) {
			mIsLive = true;
		}
	}

    @Override
	public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
        LogUtils.d(TAG, "onStarted = " + isFirstStart + ", mIsLive = " + mIsLive+", getCurrentPosition =" + player.getCurrentPosition());
    	mPlayer = player;
    	// Polls only when an end-time listener was set and the media is live; the first poll comes
    	// after a random 0 to 599 seconds, e.g. nextInt returning 120 gives 120000 ms.
    	if (mOnLiveEndTimeListener != null) {
    		if (media != null && media.isLive()) {
    			mCurrentLiveProgramId = media.getLiveProgramId();
                int fisrtdelayTime = new Random().nextInt(600);
                LogUtils.d(TAG, "<<mLivePollRunnable fisrtdelayTime = " + fisrtdelayTime);
                mHandler.postDelayed(mLivePollRunnable,fisrtdelayTime *1000);
			}
		}
        // Build type 0 returns here and skips the detail and play-info requests; live polling
        // scheduled above still runs.
        if (Build.getBuildType() == 0){
            return;
        }
        // Uses mIsLive from onPreparing rather than media.isLive(); play info is requested only
        // within the first 20 seconds, the same limit that showOnce applies.
        if (mIsLive){
        	fetchLiveDetail(media.getLiveProgramId());
        }else{
            if(player.getCurrentPosition() <= 20 * 1000){
                fetchPlayInfo(media.getTvId());
            }
		}
		
	}
	
	private void fetchLiveDetail(String liveProgramId){
        LogUtils.d(TAG, " mCurrentVideo.getLiveProgramId() = "+ liveProgramId);
		// With no DataManager nothing is requested, so LiveDetailCallback never runs and no
		// caption is shown from this path.
		DataManager dm = PlayerSdkImpl.getInstance().getDataManager();
		if(dm != null){
            String url = "/api/live/detail?qipuId="+ liveProgramId;
			HashMap<String, String> header = new HashMap<String, String>();
			// The Authorization header value comes from SdkConfig extra info; the other two fetch
			// methods add the same header.
			header.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
			dm.fetchNetworkData("itv_live_liveDetail", url, null, header, new LiveDetailCallback()).call();
		}
	}
	
	private void fetchLivePoll(){
        LogUtils.d(TAG, " fetchLivePoll LiveProgramId = " + this.mCurrentLiveProgramId);
		// An empty id, as left by onStopped, ends the poll chain, because only LivePollCallback
		// reposts the runnable.
		if((StringUtils2.isEmpty(mCurrentLiveProgramId))){
			return;
		}
		DataManager dm = PlayerSdkImpl.getInstance().getDataManager();
		if(dm != null){
            String url = "/api/live/poll?qipuId="+ this.mCurrentLiveProgramId;
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
			dm.fetchNetworkData("itv_live_livePoll", url, null, header, new LivePollCallback()).call();
		}
	}
	
	private void fetchPlayInfo(String tvId){
        LogUtils.d(TAG, " mCurrentVideo.getTvId() = "+ tvId);
		DataManager dm = PlayerSdkImpl.getInstance().getDataManager();
		if(dm != null){
            String url = "/api/playinfo/"+ tvId;
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
			// PlayInfoCallback reads the record number from this response.
			dm.fetchNetworkData("itv_playInfo", url, null, header, new PlayInfoCallback()).call();
		}
	}

	@Override
	public void onStopped(IMediaPlayer player, IMedia media) {
		// Clearing the id also makes a poll runnable that still fires return early in
		// fetchLivePoll.
		mCurrentLiveProgramId = "";
		mIsLive = false;
		// The pending poll is removed only under the same condition that onStarted used to post
		// it: a listener is set and the media is live.
		if (mOnLiveEndTimeListener != null) {
    		if (media != null && media.isLive()) {
    			mHandler.removeCallbacks(mLivePollRunnable);
			}
		}
	}
	
	@Override
	public void setLiveEndTimeListener(IMediaPlayer.OnLiveInfoListener listener) {
		// Each call wraps a new weak reference; even a null listener makes the field non-null, so
		// polling is scheduled and LivePollCallback skips the end-time call because get() returns
		// null.
		mOnLiveEndTimeListener = new WeakReference<IMediaPlayer.OnLiveInfoListener>(listener);
	}
	
	@Override
	public void onAdStarted(IMediaPlayer player, IMedia media, int adType,
			boolean isFirstStart) {
	}
	@Override
	public void onAdPaused(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onAdResumed(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
	}
	@Override
	public void onCompleted(IMediaPlayer player, IMedia media) {
	}
	@Override
	public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
		return false;
	}
	@Override
	public void onPaused(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onPrepared(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onSleeped(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onStopping(IMediaPlayer player, IMedia media) {
	}
	@Override
	public void onWakeuped(IMediaPlayer player, IMedia media) {
	}
	
    private class PlayInfoCallback implements INetworkDataCallback{

		@Override
		public void onDone(NetworkData data) {
            LogUtils.d(TAG, ">>PlayInfoCallback onDone:" + data.getApiCode()+"/"+ data.getHttpCode()+"/"+data.getResponse());
			int httpcode = data.getHttpCode();
			int apicode = data.getApiCode();
			// Handles only HTTP 200 with API code 0; here the record number is read from the top
			// level of the response, not from a data object.
			if(httpcode == 200 && apicode == 0){
				JSONObject object = JSON.parseObject(data.getResponse());
                String record = object.getString("recordNumber");
                setRecordNumber(record);
				// Sent after setRecordNumber, so showOnce runs on the main looper with the new
				// text already set.
				mHandler.sendEmptyMessage(SHOW_RECORD_NUMBER);
			}else{
                LogUtils.w(TAG, "<<PlayInfoCallback onDone failed");
			}
			
		}
    }

    private class LiveDetailCallback implements INetworkDataCallback{

		@Override
		public void onDone(NetworkData data) {
            LogUtils.d(TAG, ">>LiveDetailCallback onDone:" + data.getApiCode()+"/"+ data.getHttpCode()+"/"+data.getResponse());
			int httpcode = data.getHttpCode();
			int apicode = data.getApiCode();
			if(httpcode == 200 && apicode == 0){
				JSONObject object = JSON.parseObject(data.getResponse());
				JSONObject dataObject = object.getJSONObject("data");
				String recordNumber= dataObject.getString("liveNumber");
				// watermark and isDisplayMark count as true only when their string value equals
				// "true".
				boolean islivewatermark = dataObject.getString("watermark").equals("true");
				boolean isdisplayliveword = dataObject.getString("isDisplayMark").equals("true");
                // Runs before setRecordNumber so that the prefix choice uses this response's flag.
                isDisPlayLiveSample(isdisplayliveword);
				setRecordNumber(recordNumber);
				mHandler.sendEmptyMessage(SHOW_RECORD_NUMBER);
                if (mListener != null){
                    String  sdklive_watermark = SdkConfig.getInstance().getExtraInfo("SDKShowLiveWaterMark");
                    LogUtils.d(TAG, "sdklive_watermark =" + sdklive_watermark);
                    // The listener gets true only when the server watermark flag, the display flag
                    // and the SDKShowLiveWaterMark extra info of "1" all agree; in every other
                    // case it gets false.
                    if(islivewatermark && sdklive_watermark.equals("1") && isdisplayliveword){
                        mListener.OnLiveWaterMarkShow(true);
                    }else{
                        mListener.OnLiveWaterMarkShow(false);
                    }
                }
			}else{
                LogUtils.w(TAG, "<<LiveDetailCallback onDone failed");
			}
		}
    }

    private class LivePollCallback implements INetworkDataCallback{

		@Override
		public void onDone(NetworkData data) {
            LogUtils.d(TAG, ">>LivePollCallback onDone:" + data.getApiCode()+"/"+ data.getHttpCode()+"/"+data.getResponse());
			int httpcode = data.getHttpCode();
			int apicode = data.getApiCode();
			if(httpcode == 200 && apicode == 0){
				JSONObject object = JSON.parseObject(data.getResponse());
				JSONObject  test = new JSONObject(object);
                LogUtils.d(TAG, ">>LivePollCallback object= " + object);
				JSONObject dataObject = test.getJSONObject("data");
				// A non-empty ed is passed to the end-time listener; next is read as the delay in
				// seconds before the next poll.
				String ed= dataObject.getString("ed");
				int next = dataObject.getIntValue("next");
		        
				IMediaPlayer.OnLiveInfoListener liveInfoListener = mOnLiveEndTimeListener.get();
				if(!StringUtils2.isEmpty(ed) && liveInfoListener != null){
					liveInfoListener.OnLiveEndTime(mPlayer, ed);
				}
				if(debugtestlivepoll){
					next = 0;
                    LogUtils.d(TAG, ">>LivePollCallback next =0");
				}
				// A delay under 180 s is replaced by 5 minutes, e.g. next 60 waits 300000 ms and
				// next 600 waits 600000 ms; a failed request posts nothing, which ends the chain.
				if (next < 180) {
					mHandler.postDelayed(mLivePollRunnable, 5 * 60 * 1000);
				} else {
					mHandler.postDelayed(mLivePollRunnable, next * 1000);
				}
			}else{
                LogUtils.w(TAG, "<<LivePollCallback onDone failed");
			}
			
		}
    }

	@Override
	public void setOnLiveWaterMarkShowListener(
			OnLiveWaterMarkShowListener listener) {
		mListener = listener;
	}

	@Override
	public void switchScreen(boolean isFullScreen, float scale) {
			float ratio = scale;
		// Until the caption first shows, each call re-reads the surface gap and the scale; after
		// that they stay fixed as the baseline.
		if (mIsFirstShow) {
			mSurfaceViewBottomMargin = mSurfaceViewParent.getBottom() - mSurfaceView.getBottom();
			mFirstRatio = ratio;
		}
        LogUtils.d(TAG, "switchScreen isFullScreen="+ isFullScreen + ",zoomRatio= "+scale+ ",surfaceviewParent.getBottom() =" + mSurfaceViewParent.getBottom() +", surfaceView.getBottom() ="+mSurfaceView.getBottom()
				+ ", mSurfaceViewBottomMargin = "+mSurfaceViewBottomMargin);
			// Fullscreen forces ratio 1, both for the scaling and for the baseline comparison
			// below.
			if(isFullScreen){
				ratio = 1;
			}
			int bottomMargin = mSurfaceViewBottomMargin;
			// Rescales the stored gap against the first ratio, e.g. with mFirstRatio 0.5 and ratio
			// 1 a gap of 40 becomes 80, and with mFirstRatio 1 and ratio 0.5 it stays 40 × 1 = 40.
			if(mFirstRatio < ratio){
				bottomMargin = (int) (bottomMargin / mFirstRatio);
			}else if(mFirstRatio > ratio){
				bottomMargin = (int) (bottomMargin * mFirstRatio);
			}
			// The gap plus 84 goes through getPx and is then scaled, e.g. a gap of 80 at ratio 1
			// gives getPx(164); the text size scales from 42 px.
			int _y_margin = (int) (ResourceUtil.getPx(bottomMargin + 84) * ratio);
			int _x_margin = (int) (ResourceUtil.getPx(84) *ratio);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (42 * ratio));
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
			layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.rightMargin = _x_margin;
			layoutParams.bottomMargin = _y_margin;
			mTextView.setLayoutParams(layoutParams);
	}

}
