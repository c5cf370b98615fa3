/*
 * Shows an image strip along the bottom edge of the video area for an ad item whose deliver type
 * is 12, loading the image from the item's overlay url. It also sends pingbacks with codes 1 when
 * loading starts, 2 when a matching image arrives and 5 on failure. The view is created hidden and
 * inserted into the root at the id-ordered index from AdViewPositionManager. Placement needs a
 * nonzero video size from onVideoSizeChanged first. updatePicPos then centres a video rectangle on
 * the screen and lays the strip out under it. The layout is worked out again after the next global
 * layout pass.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ui.ad.BriefBottomView;
import com.norlelor.video.player.utils.DisPlayUtils;

public class Brief5sContent implements IAdContent{

    private static String TAG;
    private Context mContext;
    private ViewGroup mView;
    private BriefBottomView mIvBrief;
    private int mRatio = 1;
    private float mVideoSizeRatio;
    private boolean mIsFullScreen;
    private int mVideoWidth;
    private int mVideoHeight;
    private int[] mVideoLocation;
    private int[] mVideoSize;

    public Brief5sContent(Context context, ViewGroup rootView) {
        TAG = "Brief5sContent@" + Integer.toHexString(hashCode());
        mContext = context;
        mView = rootView;
        init();
    }

    /**
     * True only for item type 10 with deliver type 12; the image callback rechecks this because
     * the item can change while the load is in flight.
     */
    private boolean enableShow() {
        if(mAdItem == null){
            return false;
        }
        if (mAdItem.getType() != 10){
            return false;
        }
        if (mAdItem.getAdDeliverType() != 12) {
            return false;
        }

        return true;
    }

    private void init() {
        if (mIvBrief == null) {
            mIvBrief = new BriefBottomView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mIvBrief.setScaleType(ImageView.ScaleType.FIT_XY);
            mIvBrief.setLayoutParams(lp);
            mIvBrief.setVisibility(View.GONE);
            mIvBrief.setId(ViewIDParams.BRIEFE_ID.get());
            // A negative index means no slot was found, so the view goes to the front instead.
            int position = AdViewPositionManager.getInstance().getPosition(mView,
                            ViewIDParams.BRIEFE_ID.get());
            LogUtils.d(TAG, "position:" + position);
            if (position < 0) {
                position = 0;
            }
            mView.addView(mIvBrief, position, lp);
            // At construction the video size is still zero, so this only records the screen mode
            // and updatePicPos returns early.
            switchScreen(mIsFullScreen, mVideoSizeRatio);
        }
    }

    private void loadImg(final String urlOrig) {
        ImageRequest request = new ImageRequest(urlOrig);
        int width = AdResourceUtils.getDemins(mContext, R.dimen.dimen_1280dp);
        request.setTargetWidth(width);
        int height = AdResourceUtils.getDemins(mContext, R.dimen.dimen_170dp);
        request.setTargetHeight(height);
        ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {

            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                String url = request.getUrl();
                // The url must still match the current item's overlay url, so a late result for an
                // earlier item is dropped.
                if (enableShow()
                        && TextUtils.equals(mAdItem.getRecapOverlayImgUrl(), url)) {
                    LogUtils.d(TAG, "createBottomImg() bitmap=" + bitmap + ", url=" + url + ", urlOrig=" + urlOrig);
                    if (mIvBrief != null && bitmap != null) {
                        mIvBrief.setVisibility(View.VISIBLE);
                        mIvBrief.setImageBitmap(bitmap);
                    }
                    if (mAdItem != null) {
                        // Code 2 is sent whenever the url matches, even if the bitmap was null and
                        // nothing became visible.
                        AdManager.getInstance().sendAdPingback(mAdItem.getType(),
                                mAdItem.getId(),
                                mAdItem.getRecapOverlayImgUrl(),
                                2);
                    }
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                LogUtils.d(TAG, "updateImageView onFailure" + e.toString());
                if (mAdItem != null) {
                    AdManager.getInstance().sendAdPingback(mAdItem.getType(), mAdItem
                            .getId(), mAdItem.getRecapOverlayImgUrl(),
                            5);
                }
            }
        });
    }

    /**
     * One-shot: the listener removes itself and recomputes once the root has been laid out, so
     * mView.getWidth() reflects its final width.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtils.e(TAG, "displayRectChanged sizeChanged");
            removeGlobalLayoutListener();
            displayRectChanged();
        }
    };

    private void removeGlobalLayoutListener() {
        if (mView == null) {
            return;
        }
        // The removal method was renamed in API 16; older devices need the old name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            mView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Expects updatePicPos to have filled mVideoLocation and mVideoSize. Example: screen
     * 1920x1080, video 1280x720 at (320,180): bottom 900, bottomMargin 180. Fullscreen gives width
     * 1280, leftMargin 320. Windowed with a root 960 wide gives realRatio 0.5, width 640,
     * leftMargin 160, bottomMargin 90.
     */
    public void displayRectChanged() {
        int left = mVideoLocation[0];
        int bottom = mVideoLocation[1] + mVideoSize[1];
        int widthPasterAdView = mView.getWidth();
        LogUtils.d(TAG, "displayRectChanged videoLocation="+mVideoLocation[0] + "," + mVideoLocation[1]
                +" videoSize=" + mVideoSize[0] + "," + mVideoSize[1] + "mVideoSizeRatio="+mVideoSizeRatio + " widthPasterAdView=" + widthPasterAdView + " mIsFullScreen=" + mIsFullScreen);
        if (mIvBrief != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvBrief.getLayoutParams();
            int bottomMargin = DisPlayUtils.getScreenHeight() - bottom;
            // A non-positive or NaN ratio also takes the unscaled screen-coordinate path.
            if (mIsFullScreen || !(mVideoSizeRatio > 0)) {
                lp.width = mVideoSize[0];
                lp.leftMargin = left;
                lp.bottomMargin = bottomMargin;
            } else {
                float realRatio = widthPasterAdView * 1.0f / DisPlayUtils.getScreenWidth();
                lp.width = Math.round(mVideoSize[0] * realRatio);
                float leftMargin = left * realRatio;
                LogUtils.e(TAG, "displayRectChanged leftMargin="+leftMargin + "   left="+left + " realRatio="+realRatio);
                lp.leftMargin = Math.round(leftMargin);
                lp.bottomMargin = Math.round(bottomMargin * realRatio);
            }
            mIvBrief.setLayoutParams(lp);
        }
    }

    @Override
    public void hide() {
        LogUtils.d(TAG, "hide(), mAdItem=" + mAdItem + ", mIvBrief.width = " + mIvBrief.getWidth() + ", mIvBrief.getVisibility = " + mIvBrief.getVisibility());
        if(mIvBrief != null) {
            mIvBrief.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        updatePicPos();
    }

    @Override
    public void setAdItem(AdItem adItem) {
        mAdItem = adItem;
    }

    @Override
    public void setVideoRatio(int ratio) {
        // A ratio of 0 is ignored and the previous ratio is kept.
        if (ratio == 0) {
            return;
        }
        LogUtils.d(TAG, "setVideoRatio ratio = "+ratio);
        mRatio = ratio;
        updatePicPos();
    }


    @Override
    public void show() {
        LogUtils.d(TAG, "show(), mAdItem=" + mAdItem + ", mIvBrief.width = " + mIvBrief.getWidth() + ", mIvBrief.getVisibility = " + mIvBrief.getVisibility());
        if (mAdItem == null) {
            return;
        }
        // Only the deliver type and url are checked here; the item type is checked when the image
        // arrives, in enableShow.
        if (mAdItem.getAdDeliverType() == 12
                && !StringUtils2.isEmpty(mAdItem.getRecapOverlayImgUrl())) {
            updatePicPos();
            loadImg(mAdItem.getRecapOverlayImgUrl());
            AdManager.getInstance().sendAdPingback(mAdItem.getType(),
                    mAdItem.getId(),
                    mAdItem.getRecapOverlayImgUrl(), 1);
        }
    }

    @Override
    public void setInvisible() {
    }

    @Override
    public void switchScreen(boolean isFullScreen, float ratio) {
        LogUtils.d(TAG, "switchScreen, isFullScreen=" + isFullScreen + ", ratio=" + ratio);
        mIsFullScreen = isFullScreen;
        mVideoSizeRatio = ratio;
        updatePicPos();
    }

    /**
     * Centres the video on the screen. Example: screen 1920x1080 and size 1280x720 give location
     * (320,180).
     */
    public void updatePicPos() {
        LogUtils.d(TAG, "updatePicPos() orginWidth = " + mVideoWidth
                + "/ orginHeight " + mVideoHeight);
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        if (mIvBrief == null) {
            return;
        }
        // The returned array is used as width at index 0 and height at index 1.
        mVideoSize = DisPlayUtils.getRatioWidthAndHeight(mRatio, mVideoWidth,
                mVideoHeight);
        mVideoLocation = new int[2];
        mVideoLocation[0] = (DisPlayUtils.getScreenWidth() - mVideoSize[0]) / 2;
        mVideoLocation[1] = (DisPlayUtils.getScreenHeight() - mVideoSize[1]) / 2;
        displayRectChanged();
        // Removing before adding keeps at most one pending registration of the listener.
        removeGlobalLayoutListener();
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Set only by setAdItem and not cleared by hide; read by show, enableShow and both image
     * callbacks.
     */
    private AdItem mAdItem;
}
