/*
 * Holds the settings that steer how ads are shown in the player: texts for the skip, pause-hide
 * and click-through prompts, flags for countdown, jump hint, mid-ad toast, VIP guide and seeking,
 * a VIP type, view offsets and a per-position map of guide tips. The setters fill these values and
 * the IAdProfile getters return them unchanged, so anyone holding the object sees later setter
 * calls. toString dumps most of the fields for logging.
 */
package com.norlelor.video.player.ui;

import com.norlelor.sdk.player.Parameter;

import java.util.HashMap;

public class AdProfile implements IAdProfile {

    private String mCommonActionText;
    /**
     * Two slots: index 0 is the vertical margin and index 1 the horizontal margin, as written by
     * setEnjoyViewOffsets.
     */
    private int[] mEnjoyViewOffsets;
    private String mHidePausedAdText;
    private String mShowClickThroughAdText;
    private String mSkipAdText;
    private String mShowOriginalClickThroughAdText;
    private String mWebViewJsonForAd;

    /**
     * Stays 0 until setVipType is called, and 0 is none of the UNKNOWN, TENNIS_VIP or COMMON_VIP
     * values declared in IAdProfile.
     */
    private int mVipType;
    
    private boolean mEnableOriginalAdSeek;
    private boolean mIsOpenAdVipGuide;
    private boolean mIsSkipAdUser;
    private boolean mEnableShow;
    private boolean mNeedMidAdCommingToast;
    private boolean mShouldShowAdCountDown;
    private boolean mIsShowPurchaseTipText;
    private boolean mEnbaleShowJumpHint;

    /**
     * Stays null until the first setDynamicGuideTip call; keyed by position, with at most one
     * Parameter per key.
     */
    private HashMap<Integer, Parameter> mDynamicGuideTip;

    /**
     * Interaction display, jump hint and mid-ad toast default to true; every other flag defaults
     * to false, texts to null and offsets to 0,0.
     */
    public AdProfile() {
        mEnableShow = true;
        mEnbaleShowJumpHint = true;
        mEnjoyViewOffsets = new int[2];
        mNeedMidAdCommingToast = true;
    }

    @Override
    public boolean enableShowInteractionCommon() {
        return mEnableShow;
    }

    @Override
    public boolean enableShowJumpHint() {
        return mEnbaleShowJumpHint;
    }

    @Override
    public String getCommonActionText() {
        return mCommonActionText;
    }

    /**
     * Returns the live map rather than a copy, or null if no tip was ever set.
     */
    @Override
    public HashMap<Integer, Parameter> getDynamicGuideTip() {
        return mDynamicGuideTip;
    }

    /**
     * Returns the internal array itself, so writes by a caller change the offsets this profile
     * reports.
     */
    @Override
    public int[] getEnjoyViewOffsets() {
        return mEnjoyViewOffsets;
    }

    @Override
    public String getHidePauseAdText() {
        return mHidePausedAdText;
    }

    @Override
    public String getShowClickThroughAdText() {
        return mShowClickThroughAdText;
    }

    @Override
    public String getShowOriginalClickThroughAdText() {
        return mShowOriginalClickThroughAdText;
    }

    @Override
    public String getSkipAdText() {
        return mSkipAdText;
    }

    @Override
    public int getVipType() {
        return mVipType;
    }

    @Override
    public String getWebViewJsonForAd() {
        return mWebViewJsonForAd;
    }

    @Override
    public boolean isOpenAdVipGuide() {
        return mIsOpenAdVipGuide;
    }

    @Override
    public boolean isSkipAdUser() {
        return mIsSkipAdUser;
    }

    public void setCommonActionText(String text) {
        mCommonActionText = text;
    }

    /**
     * Creates the map on first use. Removing an existing key before put gives the same result as
     * put alone: the newest Parameter for a position wins, so setting position 3 twice keeps only
     * the second value.
     */
    public void setDynamicGuideTip(int position, Parameter key) {
        if (mDynamicGuideTip == null) {
            mDynamicGuideTip = new HashMap<Integer, Parameter>();
        }

        if (mDynamicGuideTip.containsKey(position)) {
            mDynamicGuideTip.remove(position);
        }
        mDynamicGuideTip.put(position, key);
    }

    public void setEnableShowInteractionCommon(boolean show) {
        mEnableShow = show;
    }

    /**
     * Writes into the existing array, so any reference returned earlier by getEnjoyViewOffsets
     * sees the new margins too.
     */
    public void setEnjoyViewOffsets(int verticalMargin, int horizontalMargin) {
        mEnjoyViewOffsets[0] = verticalMargin;
        mEnjoyViewOffsets[1] = horizontalMargin;
    }

    public void setHidePauseAdText(String text) {
        mHidePausedAdText = text;
    }

    public void setIsOpenVipGuide(boolean show) {
        mIsOpenAdVipGuide = show;
    }

    /**
     * Only stores the flag that isSkipAdUser returns; nothing else in this class reads it.
     */
    public void setIsSkipAdUser(boolean vipInfo) {
        mIsSkipAdUser = vipInfo;
    }

    public void setNeedMidAdCommingToast(boolean toast) {
        mNeedMidAdCommingToast = toast;
    }

    @Override
    public boolean needMidAdCommingToast() {
        return mNeedMidAdCommingToast;
    }

    @Override
    public boolean isOriginalAdSeekEnabled() {
        return mEnableOriginalAdSeek;
    }

    /**
     * Sets the value that isOriginalAdSeekEnabled returns, which is false by default.
     */
    public void setOriginalAdSeekEenabled(boolean seek) {
        mEnableOriginalAdSeek = seek;
    }

    public void setShouldShowAdCountDown(boolean show) {
        mShouldShowAdCountDown = show;
    }

    public void setShowClickThroughAdText(String text) {
        mShowClickThroughAdText = text;
    }

    public void setShowJumpHint(boolean show) {
        mEnbaleShowJumpHint = show;
    }

    public void setShowOriginalClickThroughAdText(String text) {
        mShowOriginalClickThroughAdText = text;
    }

    public void setShowPurchaseTipText(boolean show) {
        mIsShowPurchaseTipText = show;
    }

    public void setSkipAdText(String text) {
        mSkipAdText = text;
    }

    public void setVipType(int vipType) {
        mVipType = vipType;
    }

    public void setWebViewJsonForAd(String text) {
        mWebViewJsonForAd = text;
    }

    @Override
    public boolean shouldShowAdCountDown() {
        return mShouldShowAdCountDown;
    }

    @Override
    public boolean shouldShowPurchaseTipText() {
        return mIsShowPurchaseTipText;
    }

    /**
     * Copies each field into a local and appends the values as name:value pairs after hashCode and
     * @. Offsets print as vertical,horizontal, for example 10,20. mVipType and the guide tip map
     * are left out.
     */
    @Override
    public String toString() {
        boolean enableShowInteractionCommon = mEnableShow;
        boolean shouldShowAdCountDown = mShouldShowAdCountDown;
        boolean shouldShowPurchaseTipText = mIsShowPurchaseTipText;
        boolean enableShowJumpHint = mEnbaleShowJumpHint;
        boolean openAdVipGuide = mIsOpenAdVipGuide;
        boolean skipAdUser = mIsSkipAdUser;
        String skipAdText = mSkipAdText;
        String commonActionText = mCommonActionText;
        String mEnjoyViewOffset = mEnjoyViewOffsets[0] + ","+ mEnjoyViewOffsets[1];
        boolean needMidAdCommingToast = mNeedMidAdCommingToast;
        String hidePauseAdText = mHidePausedAdText;
        String showClickThroughAdText = mShowClickThroughAdText;
        String showOriginalClickThroughAdText = mShowOriginalClickThroughAdText;
        String webViewJsonForAd = mWebViewJsonForAd;
        boolean isOriginalAdSeekEnabled = mEnableOriginalAdSeek;

        return new StringBuilder()
        .append(hashCode()).append("@")
        .append("mEnableShow:").append(enableShowInteractionCommon)
        .append(", mShouldShowAdCountDown:").append(shouldShowAdCountDown)
        .append(", mIsShowPurchaseTipText:").append(shouldShowPurchaseTipText)
        .append(", mEnbaleShowJumpHint:").append(enableShowJumpHint)
        .append(", mIsOpenAdVipGuide:").append(openAdVipGuide)
        .append(", mIsSkipAdUser:").append(skipAdUser)
        .append(", mSkipAdText:").append(skipAdText)
        .append(", mCommonActionText:").append(commonActionText)
        .append(", mEnjoyViewOffsets:").append(mEnjoyViewOffset)
        .append(", mNeedMidAdCommingToast:").append(needMidAdCommingToast)
        .append(", mHidePausedAdText:").append(hidePauseAdText)
        .append(", mShowClickThroughAdText:").append(showClickThroughAdText)
        .append(", mShowOriginalClickThroughAdText:").append(showOriginalClickThroughAdText)
        .append(", mWebViewJsonForAd:").append(webViewJsonForAd)
        .append(", mEnableOriginalAdSeek:").append(isOriginalAdSeekEnabled)
        .toString();
    }
}
