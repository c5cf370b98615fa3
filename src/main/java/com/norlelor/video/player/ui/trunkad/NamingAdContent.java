/*
 * Loads one ad image or GIF for a single placement and turns it into a ready NamingAdData. A
 * caller sets the id, type and text, then calls startLoad, which passes the URL and id to
 * AdDownloadHelper. The download listener checks that the returned code still equals mId, then
 * posts the result to mHandler. The handler gives the drawable to NamingAdPanel and notifies the
 * IAdCallback, after which getPreparedAd asks the panel for a view. mReload records whether the
 * last download failed, and clear resets the id so that late results for an old ad are dropped.
 */
package com.norlelor.video.player.ui.trunkad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ui.ad.AdDownloadHelper;
import com.norlelor.video.player.ui.ad.AdHelper;
import com.norlelor.video.player.ui.ad.OnRequestImgListener;

import pl.droidsonroids.gif.GifDrawable;

public class NamingAdContent
{
    /**
     * Message codes that tell handleMessage whether obj holds a GifDrawable or a Bitmap.
     */
    private static final int GIF = 22;
    private static final int IMG = 11;
    private static final String TAG_S = "Player/NamingAdContent";
    private IAdCallback mAdCallback;
    private AdDownloadHelper mDownloadHelper;
    private AdHelper mHelper;
    /**
     * Ad id sent with each download and compared with the code in onSuccess; clear sets it to -1.
     */
    private int mId;
    /**
     * Set true only by onFailure; startLoad and both onSuccess paths reset it to false.
     */
    private boolean mReload;
    OnRequestImgListener mOnRequestImgListener = new OnRequestImgListener()
    {
        // Sends a pingback with code 5 for the current URL, if one is set, before marking the
        // content for reload.
        public void onFailure(Exception exception, int failType, int code, String info)
        {
            if (!StringUtils2.isEmpty(mUrl)) {
                AdManager.getInstance().sendAdPingback(-1, mId, mUrl, 5);
            }
            // a failed download is retried on the next request
            mReload = true;
        }
      
        public void onSuccess(String url, Bitmap bitmap, int extra, int code)
        {
            LogUtils.d(TAG, "onSuccess() code=" + code + ", hashcode" + mId);
            // A result whose code differs from mId belongs to an ad that was replaced or cleared,
            // so it is ignored; for example, code 42 arriving after clear set mId to -1 is
            // dropped. mReload is still reset below.
            if ((bitmap != null) && (!StringUtils2.isEmpty(url)) && (code == mId))
            {
				// The bitmap goes through mHandler so that the panel is updated on the handler's
				// thread rather than on the download callback's thread.
				Message message = Message.obtain();
				message.what = IMG;
				message.obj = bitmap;
				mHandler.sendMessage(message);
                if (!StringUtils2.isEmpty(mUrl)) {
                    AdManager.getInstance().sendAdPingback(-1, mId, mUrl, 2);
                }
            }
            mReload = false;
        }

        // Same checks as the bitmap case, but the GifDrawable is posted unchanged under the GIF
        // code.
        public void onSuccess(String url, GifDrawable gifDrawable, int code)
        {
            LogUtils.d(TAG, "onSuccess() code=" + code + ", hashcode" + mId);
            if ((gifDrawable != null) && (!StringUtils2.isEmpty(url)) && (code == mId))
            {
                Message message = Message.obtain();
                message.what = GIF;
                message.obj = gifDrawable;
                mHandler.sendMessage(message);
                if (!StringUtils2.isEmpty(mUrl)) {
                    AdManager.getInstance().sendAdPingback(-1, mId, mUrl, 2);
                }
            }
            mReload = false;
        }
    };

    private NamingAdPanel mPanel;
    private String mTxt;
    private int mType;
    private String mUrl;
    private String TAG;
    private Context mContext;
    /**
     * Created with the no-argument constructor, so messages are handled on the Looper of the
     * thread that builds this object.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message message)
        {
            LogUtils.d(TAG, "handleMessage:" + message.what);
            int what = message.what;
            Drawable drawable;
            if (what == IMG)
            {
                Bitmap bitmap = (Bitmap)message.obj;
                // The bitmap is wrapped in a BitmapDrawable using the context's resources, so this
                // path also needs mContext. onReady fires only when the drawable has reached the
                // panel.
                if ((mPanel != null) && (mContext != null))
                {
                    mPanel.setAdDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                    if (mAdCallback != null) {
                        mAdCallback.onReady(mType);
                    }
                }
            }
            else if (what == GIF)
            {
                drawable = (Drawable)message.obj;
                if (mPanel != null)
                {
                    mPanel.setAdDrawable(drawable);
                    if (mAdCallback != null) {
                        mAdCallback.onReady(mType);
                    }
                }
            }
        }
    };

    public NamingAdContent(Context context)
    {
        this.mContext = context;
        this.mHelper = new AdHelper(context);
        this.mDownloadHelper = new AdDownloadHelper();
        this.mDownloadHelper.setImgLoadListener(this.mOnRequestImgListener);
        this.mPanel = new NamingAdPanel(context);
        // The hash code tells apart the log lines of separate instances.
        this.TAG = "Player/NamingAdContent" + hashCode();
    }



    /**
     * Drops the text, drawable, panel params and URL, and sets the id to -1 so pending downloads
     * are ignored. The panel needs initContent again before it can build a view. mType and the
     * callback are kept.
     */
    public void clear()
    {
        this.mTxt = null;
        if (this.mPanel != null) {
            this.mPanel.clear();
        }
        this.mId = -1;
        this.mUrl = null;
        this.mReload = false;
    }
    
    /**
     * Builds a fresh NamingAdData with a new view on each call, or returns null while no drawable
     * has arrived.
     */
    public NamingAdData getPreparedAd()
    {
        LogUtils.d(this.TAG, "getPreparedAd()");
        if (this.mPanel != null)
        {
            RelativeLayout adView = this.mPanel.getPreparedAd();
            if (adView != null) {
                return new NamingAdData().setAdView(adView).setAdTxt(this.mTxt).setAdID(this.mId).setAdType(this.mType);
            }
        }
        return null;
    }
    
    public void initContent(NamingAdParams params)
    {
        this.mPanel.setAdParams(params);
    }
    
    public boolean isNeedReload()
    {
        return this.mReload;
    }
    
    public void isNeedShowTag(boolean needShow)
    {
        if (this.mPanel != null) {
            this.mPanel.isNeedShowTag(needShow);
        }
    }

    /**
     * Restarts the download for the last URL; after clear the URL is null, so this only resets
     * mReload.
     */
    public void reLoad()
    {
        LogUtils.d(this.TAG, "reLoad()");
        startLoad(this.mUrl);
    }

    public void setAdCallback(IAdCallback adCallback)
    {
        this.mAdCallback = adCallback;
    }

    public void setID(int id)
    {
        this.mId = id;
    }

    public void setText(String text)
    {
        this.mTxt = text;
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    /**
     * Call this after setID, because the id is the code the listener must match. An empty URL
     * leaves mUrl unchanged and starts nothing. Type 2 loads as a GIF and type 1 as an image; any
     * other type loads nothing but still sends the code 1 pingback.
     */
    public void startLoad(String url)
    {
        LogUtils.d(this.TAG, "startLoad url:" + url);
        this.mReload = false;
        if (!StringUtils2.isEmpty(url))
        {
            this.mUrl = url;
            int type = this.mHelper.getType(url);
            LogUtils.d(this.TAG, "startLoadUrl type" + type);
            if (type == 2) {
                this.mDownloadHelper.loadGif(url, this.mId);
            } else if (type == 1) {
                this.mDownloadHelper.loadImg(url, this.mId);
            }
            if (!StringUtils2.isEmpty(this.mUrl)) {
                AdManager.getInstance().sendAdPingback(-1, this.mId, this.mUrl, 1);
            }
        }
    }
}
