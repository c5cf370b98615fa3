/*
 * An AdItem subclass that copies every value of another AdItem into its own fields once, at
 * construction, and answers the overridden getters from those fields. It keeps no reference to the
 * source item, so later changes to that item are not seen. Render type, image width and height,
 * width and height scales and audio URL can be replaced afterwards through overridden setters,
 * which change only this wrapper. It also carries state the source does not supply: a fake type, a
 * decoded Bitmap and an AudioBuffer. A null source leaves every field at its Java default except
 * the two initialised below.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AudioBuffer;

public class WrapperAdItem extends AdItem {
    private int mId;
    /**
     * Never filled from the source item; it stays 0 until setFakeType is called.
     */
    private int mFakeType;
    private int mDuration;
    private boolean mIsNeedQR;
    private String mVideoUrl;
    private String mImageUrl;
    private String mActUrl;
    private int mActDuration;
    private String mClickThroughUrl;
    private int mClickThroughType;
    private int mRenderType;
    private QRItem mQRItem;
    private int mAdType;
    private int mFlipTime;
    private long mStartTime;
    private int mCornerImgPosition;
    private int mPushMobileTipPosition;
    private boolean mNeedPushMobileTip;
    private int mDeliverType;
    private int mSkippableTime;
    /**
     * This default and the false one below only survive a null source, because a non-null source
     * overwrites them from needShowImmediately() and isCloseable().
     */
    private boolean mShowImmediately = true;
    private boolean mIsCloseable = false;
    private double mXScale;
    private double mYScale;
    private double mMaxWidthScale;
    private double mMaxHeightScale;
    private double mWidthScale;
    private double mHeightScale;
    private int mWidth;
    private int mHeight;
    private int mSecondaryType;
    private boolean mNeedAdBadge;
    /**
     * This buffer and the Bitmap below are not part of the copy; both are null until their setters
     * are called, and only callers holding a WrapperAdItem type can reach them.
     */
    private AudioBuffer mAudioBuffer;
    private Bitmap mBitmap;
    private  String mAudioResourceUrl;

    /**
     * Each field is read exactly once here, so the getters return a snapshot. For example, if the
     * source's duration later changes from 15 to 30, getDuration() here still returns 15.
     */
    public WrapperAdItem(AdItem adItem) {
        if (adItem != null) {
            mId = adItem.getId();
            mDuration = adItem.getDuration();
            mIsNeedQR = adItem.isNeedQR();
            // Several fields take values from getters with different names: getUrl() feeds
            // mVideoUrl, getType() feeds mAdType, getFlipTimes() feeds mFlipTime and
            // getAdDeliverType() feeds mDeliverType.
            mVideoUrl = adItem.getUrl();
            mImageUrl = adItem.getImageUrl();
            mActUrl = adItem.getActUrl();
            mActDuration = adItem.getActDuration();
            mClickThroughUrl = adItem.getClickThroughUrl();
            mClickThroughType = adItem.getClickThroughType();
            mRenderType = adItem.getRenderType();
            mQRItem = adItem.getQRItem();
            mAdType = adItem.getType();
            mFlipTime = adItem.getFlipTimes();
            mStartTime = adItem.getStartTime();
            mCornerImgPosition = adItem.getCornerImgPosition();
            mPushMobileTipPosition = adItem.getPushMobileTipPosition();
            mNeedPushMobileTip = adItem.isNeedPushMobileTip();
            mShowImmediately = adItem.needShowImmediately();
            mDeliverType = adItem.getAdDeliverType();
            mSkippableTime = adItem.getSkippableTime();
            mIsCloseable = adItem.isCloseable();
            // The image geometry block maps getImageXScale, getImageYScale, the max and plain
            // width/height scales, and getImageWidth/getImageHeight one-to-one onto fields
            // returned by the matching getImage* overrides.
            mXScale = adItem.getImageXScale();
            mYScale = adItem.getImageYScale();
            mMaxWidthScale = adItem.getImageMaxWidthScale();
            mMaxHeightScale = adItem.getImageMaxHeightScale();
            mWidthScale = adItem.getImageWidthScale();
            mHeightScale = adItem.getImageHeightScale();
            mWidth = adItem.getImageWidth();
            mHeight = adItem.getImageHeight();
            mNeedAdBadge = adItem.isNeedAdBadge();
            mSecondaryType = adItem.getSecondaryType();
            mAudioResourceUrl = adItem.getAudioResourceUrl();
        }
    }

    /**
     * Returns this so it can be chained onto construction, as in new
     * WrapperAdItem(item).setFakeType(t).
     */
    public WrapperAdItem setFakeType(int type) {
        mFakeType = type;
        return this;
    }

    public int getFakeType() {
        return mFakeType;
    }

    /**
     * This and the other overrides read only the wrapper's fields, so whatever state the base
     * AdItem holds is never consulted.
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getType() {
        return mAdType;
    }

    @Override
    public String getUrl() {
        return mVideoUrl;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public boolean isNeedQR() {
        return mIsNeedQR;
    }

    @Override
    public boolean isNeedPushMobileTip() {
        return mNeedPushMobileTip;
    }

    @Override
    public int getPushMobileTipPosition() {
        return mPushMobileTipPosition;
    }

    @Override
    public QRItem getQRItem() {
        return mQRItem;
    }

    @Override
    public boolean needShowImmediately() {
        return mShowImmediately;
    }

    @Override
    public int getSkippableTime() {
        return mSkippableTime;
    }

    @Override
    public boolean isCloseable() {
        return mIsCloseable;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String getActUrl() {
        return mActUrl;
    }

    @Override
    public int getActDuration() {
        return mActDuration;
    }

    @Override
    public int getAdDeliverType() {
        return mDeliverType;
    }

    @Override
    public String getAudioResourceUrl() {
        return mAudioResourceUrl;
    }

    /**
     * Like the other overridden setters, this changes only the wrapper's copy; the item passed to
     * the constructor keeps its own value.
     */
    @Override
    public void setAudioResourceUrl(String audioResourceUrl) {
        mAudioResourceUrl =audioResourceUrl;
    }

    @Override
    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    @Override
    public int getClickThroughType() {
        return mClickThroughType;
    }

    @Override
    public int getRenderType() {
        return mRenderType;
    }

    @Override
    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    @Override
    public int getFlipTimes() {
        return mFlipTime;
    }

    @Override
    public int getImageWidth() {
        return mWidth;
    }

    @Override
    public void setImageWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getImageHeight() {
        return mHeight;
    }

    @Override
    public void setImageHeight(int height) {
        mHeight = height;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public int getCornerImgPosition() {
        return mCornerImgPosition;
    }

    @Override
    public double getImageHeightScale() {
        return mHeightScale;
    }

    @Override
    public void setImageHeightScale(double heightScale) {
        mHeightScale = heightScale;
    }

    @Override
    public double getImageWidthScale() {
        return mWidthScale;
    }

    @Override
    public void setImageWidthScale(double widthScale) {
        mWidthScale = widthScale;
    }

    @Override
    public double getImageMaxHeightScale() {
        return mMaxHeightScale;
    }

    @Override
    public double getImageMaxWidthScale() {
        return mMaxWidthScale;
    }

    @Override
    public double getImageXScale() {
        return mXScale;
    }

    @Override
    public double getImageYScale() {
        return mYScale;
    }


    @Override
    public int getSecondaryType() {
        return mSecondaryType;
    }

    @Override
    public boolean isNeedAdBadge() {
        return mNeedAdBadge;
    }

    /**
     * Not an override, so code typed as plain AdItem cannot read the buffer.
     */
    public AudioBuffer getAudioBuffer() {
        return mAudioBuffer;
    }

    public void setAudioBuffer(AudioBuffer audioBuffer){
        mAudioBuffer = audioBuffer;
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * The bitmap is stored as given; the wrapper neither decodes nor recycles it.
     */
    public void setImageBitmap(Bitmap bitmap){
        mBitmap = bitmap;
    }

    /**
     * The hex identity hash tells instances apart in logs. Fake type, bitmap, audio buffer and
     * audio URL are left out of the output. The QRItem is appended through its own toString, or as
     * "null" when absent.
     */
    @Override
    public String toString() {
        return "WrapperAdItem@" + Integer.toHexString(hashCode()) + "{"
                + "id=" + mId
                + ", adType=" + mAdType
                + ", ShowImmediately=" + mShowImmediately
                + ", duration=" + mDuration
                + ", videoUrl=" + mVideoUrl
                + ", deliverType=" + mDeliverType
                + ", skippableTime=" + mSkippableTime
                + ", imageUrl=" + mImageUrl
                + ", actUrl=" + mActUrl
                + ", actDuration=" + mActDuration
                + ", mClickThroughType=" + mClickThroughType
                + ", clickThroughUrl=" + mClickThroughUrl
                + ", mRenderType=" + mRenderType
                + ", flipTime=" + mFlipTime
                + ", isCloseable=" + mIsCloseable
                + ", needAdBadge=" + mNeedAdBadge
                + ", imageWidth=" + mWidth
                + ", imageHeight=" + mHeight
                + ", xScale=" + mXScale
                + ", yScale=" + mYScale
                + ", maxWidthScale=" + mMaxWidthScale
                + ", maxHeightScale=" + mMaxHeightScale
                + ", widthScale=" + mWidthScale
                + ", heightScale=" + mHeightScale
                + ", cornerImgPosition=" + mCornerImgPosition
                + ", startTime=" + mStartTime
                + ", isNeedPushMobileTip=" + mNeedPushMobileTip
                + ", PushMobileTipPosition=" + mPushMobileTipPosition
                + ", mSecondaryType=" + mSecondaryType
                + ", isNeedQR=" + mIsNeedQR
                + ", QRItem=" + mQRItem
                + "}";
    }
}
