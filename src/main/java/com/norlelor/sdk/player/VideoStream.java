/*
 * Holds the attributes of one playable video stream as plain fields with getters and setters,
 * alongside integer constant groups for definition, dynamic range, codec and config level. equal
 * and equals both match on three fields: bid, dynamic range type and frame rate. hashCode uses the
 * bid alone, so streams that are equal always hash alike. compareTo orders streams by definition
 * value only, and clone makes a shallow field copy.
 */
package com.norlelor.sdk.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stream info, including definition, codec type and vip types.
 */
public class VideoStream implements Cloneable, Comparable<VideoStream> {
	/**
	 * video quality definition
	 */
	public static final class Definition {
		/**
		 * compareTo subtracts these raw values, so ordering follows the numbers and not the order
		 * they are listed in: DEFINITION_1080P50 (27) sorts after DEFINITION_4K (10), and
		 * DEFINITION_8K (41) sorts after all the others.
		 */
		public static final int DEFINITION_UNKNOWN = 0; // unknown
		public static final int DEFINITION_STANDARD = 1; // sd
		public static final int DEFINITION_HIGH = 2;
		public static final int DEFINITION_720P = 4;
		public static final int DEFINITION_1080P = 5;
		public static final int DEFINITION_X1080P = 6;
		public static final int DEFINITION_4K = 10;
		public static final int DEFINITION_1080P50 = 27;
		public static final int DEFINITION_4K_HIGH = 32;
        public static final int DEFINITION_8K = 41;
	}

    public static final class DynamicRangeType {
        public static final int SDR = 0x0;
        public static final int DOLBY_VISION_MASTER = 0x1;
        public static final int HDR10 = 0x2;
        public static final int DOLBY_VISION = 0x3;
        public static final int EDR = 0x4;
    }
    
	/**
	 * video codec type
	 */
	public static final class CodecType {
		public static final int UNKNOWN = -1;
		/**
		 * h264 type
		 */
		public static final int H264 = 0;
		public static final int H211 = 1;
		public static final int AV1 = 5;
	}
	/**
	 * Uses its own numbering, separate from Definition: LEVEL_720P is 3 while DEFINITION_720P is
	 * 4, so the two sets of values cannot be swapped for each other.
	 */
	public static class ConfigLevel{
        
        public static final int LEVEL_UNKNOWN = 0;
        public static final int LEVEL_STANDARD = 1;
        public static final int LEVEL_HIGH = 2;
        public static final int LEVEL_720P = 3;
        public static final int LEVEL_1080P = 4;
        public static final int LEVEL_4k = 5;
    }
    
    

	/**
	 * Deprecated; getDescription always returns null, so this class never supplies an instance of
	 * it.
	 */
	@Deprecated
    public interface Description {
		public static final int GOLD_ANIMTYPE = 1;
		public static final int DIAMOND_ANIMTYPE = 2;
		public static final int NONE_ANIMTYPE = 0;
		public static final int GOLD_DIALOG_TYPE = 1;
		public static final int DIAMOND_DIALOG_TYPE = 2;
		public static final int NONE_DIALOG_TYPE = 0;
		
        public int getId();

        List<String> getFrontDesc();

        String getFrontName();
        
        int getLevel();
        
        int getMemoryGear();
        
        int getDynamic();
        
        int getAnimType();

        int getAudioType();
        
        int getDialogType();
    }
    
    private int mDefinition;
    private int mCodecType;
    private int mDynamicRangeType;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mBitRate;
    private int mCtrlType;
    private int mBenefitType;
    private int mVideoPreviewTime;
    private int mFrameRate;
    /**
     * Starts as an empty list, but setVipTypes replaces the reference with whatever list is passed
     * in, including null.
     */
    private List<Integer> mVipTypes = new ArrayList<Integer>();
    private int mBid;
    private String mVid;
    private int mIsSupportDolby;
    private int mViewSceneId;
    private boolean mIsMixViewScene;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the same mVipTypes list, and
        // edits made through one show in the other.
        return super.clone();
    }

    /**
     * Compares bid, dynamic range type and frame rate.
     * 
     * @param stream
     * @return true if they match
     */
    public boolean equal(VideoStream stream) {
        // Null gives false; otherwise it compares the same three fields as equals, but through
        // getters and without the exact-class check, so a subclass instance can match here.
        if (stream == null) {
            return false;
        }
        return mBid == stream.getBid() &&
                mDynamicRangeType == stream.getDynamicRangeType() &&
                mFrameRate == stream.getFrameRate();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance is never equal, even when all its
        // fields match.
        if (o == null || VideoStream.class != o.getClass()) return false;

        VideoStream stream = (VideoStream) o;

        return mDynamicRangeType == stream.mDynamicRangeType
                && mBid == stream.mBid && mFrameRate == stream.mFrameRate;
    }
    
    public int getBenefitType() {
        return mBenefitType;
    }
    
    public int getBid() {
        return mBid;
    }

    public int getBitRate() {
    	return mBitRate;
    }
    
    public int getCodecType() {
        return mCodecType;
    }

    public int getCtrlType() {
        return mCtrlType;
    }

    public int getDefinition() {
        return mDefinition;
    }

    public int getDynamicRangeType() {
        return mDynamicRangeType;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public int getIsSupportDolby() {
        return mIsSupportDolby;
    }
    
    /**
     * get screen height
     * @return
     */
    public int getScreenHeight() {
    	return mScreenHeight;
    }

	/**
	 * get screen width
	 * @return
	 */
    public int getScrreenWidth() {
    	return mScreenWidth;
    }

    public String getVid() {
        return mVid;
    }

    public int getVideoPreviewTime() {
        return mVideoPreviewTime;
    }

    public int getViewSceneId() {
        return mViewSceneId;
    }

    public List<Integer> getVipTypes() {
        return mVipTypes;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal streams share a bid; streams that differ only in
        // dynamic range or frame rate get the same hash.
        return mBid ;
    }

    public boolean isMixViewScene() {
        return mIsMixViewScene;
    }

    public boolean isVip() {
    	// A ctrl type of 0 counts as vip; every other value, negative ones included, returns
    	// false.
    	return mCtrlType == 0;
    }

    public void setBenefitType(int benefitType) {
        this.mBenefitType = benefitType;
    }

    public void setBid(int bid) {
        this.mBid = bid;
    }

    public void setBitRate(int bitRate) {
    	this.mBitRate = bitRate;
    }
    
    public void setCodecType(int codecType) {
        this.mCodecType = codecType;
    }

    public void setCtrlType(int ctrlType) {
        this.mCtrlType = ctrlType;
    }

    public void setDefinition(int definition) {
        this.mDefinition = definition;
    }

    public void setDynamicRangeType(int dynamicRangeType) {
        this.mDynamicRangeType = dynamicRangeType;
    }

    public void setFrameRate(int frameRate) {
        this.mFrameRate = frameRate;
    }
    
    public void setIsSupportDolby(int isSupportDolby) {
        this.mIsSupportDolby = isSupportDolby;
    }

    /**
     * Sets mIsMixViewScene, which isMixViewScene reads back.
     */
    public void setIsViewScene(boolean isMixViewScene) {
        this.mIsMixViewScene = isMixViewScene;
    }
    
    /**
     * set screen height
     * @param height
     */
    public void setScreenHeight(int height) {
    	this.mScreenHeight = height;
    }

	/**
	 * set screen width
	 * @param width
	 */
    public void setScreenWidth(int width) {
    	this.mScreenWidth = width;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    public void setVideoPreviewTime(int previewTime) {
        this.mVideoPreviewTime = previewTime;
    }

    public void setViewSceneId(int sceneId) {
        this.mViewSceneId = sceneId;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes show through
     * getVipTypes.
     */
    public void setVipTypes(List<Integer> mVipTypes) {
        this.mVipTypes = mVipTypes;
    }
    
    @Override
    public String toString() {
        // The hex part is hashCode, which is the bid, so bid 600 prints as VideoStream@258;
        // getDescription always gives null, so the description entry reads null; width, height and
        // bit rate are not printed.
        return "VideoStream@" + Integer.toHexString(hashCode()) 
                + "[definition:" + mDefinition 
                + ", codecType:" + mCodecType
                + ", dynamicRangeType:" + mDynamicRangeType
                + ", ctrlType:" + mCtrlType
                + ", benefitType:" + mBenefitType
                + ", previewTime:" + mVideoPreviewTime
                + ", vipTypes:" + mVipTypes
                + ", bid:" + mBid
                + ", frameRate:" + mFrameRate
                + ", isSupportDolby:" + mIsSupportDolby
                + ", viewSceneId:" + mViewSceneId
                + ", isMixViewScene:" + mIsMixViewScene
                + ", description:" + getDescription()
                + "]";
    }

    /**
     * Orders streams by definition.
     * 
     * @param arg0
     * @return
     */
    @Override
    public int compareTo(VideoStream arg0) {
        // For the declared Definition values, which lie between 0 and 41, the subtraction cannot
        // overflow; comparing a 1080P stream (5) with a 720P one (4) gives 1. Streams with the
        // same definition compare as 0 even when equals returns false.
        return this.mDefinition - arg0.getDefinition();
    }

    @Deprecated
    public Description getDescription() {
        // Always returns null.
        return null;
    }

}
