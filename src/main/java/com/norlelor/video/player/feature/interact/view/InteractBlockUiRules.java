package com.norlelor.video.player.feature.interact.view;

/**
 * Plain holder of branch block layout settings. Sizes and margins stay 0 until set, and no setter
 * checks the range of its value.
 */
public class InteractBlockUiRules {

	private boolean mIsShowTile = true;// display blcok title options
	private int mTextLeftMargin;// title txt left margin
	private int mTextRightMargin;// title txt right margin
	private int mTextWidth;// title txt width
	private int mTextSize;// select txt size, px
	private int mItemMargin;// sleect icon margin
	private int mItemHeight;// sleect icon height
	private int mItemWidth;// sleect icon width
	/**
	 * Default limits: 12 buttons and 7 for title and button text.
	 */
	private int mMaxButtonSize = 12;
	private int mMaxTitleTxtSize = 7;
	private int mMaxBtntxtSize = 7;

	/**
	 * @return the mIsShowTile
	 */
	public boolean isIsShowTile() {
		return mIsShowTile;
	}

	/**
	 * @return the mTextLeftMargin
	 */
	public int getTextLeftMargin() {
		return mTextLeftMargin;
	}

	/**
	 * @return the mTextRightMargin
	 */
	public int getTextRightMargin() {
		return mTextRightMargin;
	}

	/**
	 * @return the mTextWidth
	 */
	public int getTextWidth() {
		return mTextWidth;
	}

	/**
	 * @return the mTextSize
	 */
	public int getTextSize() {
		return mTextSize;
	}

	/**
	 * @return the mItemMargin
	 */
	public int getItemMargin() {
		return mItemMargin;
	}

	/**
	 * @return the mItemHeight
	 */
	public int getItemHeight() {
		return mItemHeight;
	}

	/**
	 * @return the mItemWidth
	 */
	public int getItemWidth() {
		return mItemWidth;
	}

	/**
	 * @return the mMaxButtonSize
	 */
	public int getMaxButtonSize() {
		return mMaxButtonSize;
	}

	/**
	 * @return the mMaxTitleTxtSize
	 */
	public int getMaxTitleTxtSize() {
		return mMaxTitleTxtSize;
	}

	/**
	 * @return the mMaxBtntxtSize
	 */
	public int getMaxBtntxtSize() {
		return mMaxBtntxtSize;
	}

	/**
	 * @param isShowTile
	 *            the mIsShowTile to set
	 */
	public void setIsShowTile(boolean isShowTile) {
		this.mIsShowTile = isShowTile;
	}

	/**
	 * @param textLeftMargin
	 *            the mTextLeftMargin to set
	 */
	public void setTextLeftMargin(int textLeftMargin) {
		this.mTextLeftMargin = textLeftMargin;
	}

	/**
	 * @param textRightMargin
	 *            the mTextRightMargin to set
	 */
	public void setTextRightMargin(int textRightMargin) {
		this.mTextRightMargin = textRightMargin;
	}

	/**
	 * @param textWidth
	 *            the mTextWidth to set
	 */
	public void setTextWidth(int textWidth) {
		this.mTextWidth = textWidth;
	}

	/**
	 * @param textSize
	 *            the mTextSize to set
	 */
	public void setTextSize(int textSize) {
		this.mTextSize = textSize;
	}

	/**
	 * @param itemMargin
	 *            the mItemMargin to set
	 */
	public void setItemMargin(int itemMargin) {
		this.mItemMargin = itemMargin;
	}

	/**
	 * @param itemHeight
	 *            the mItemHeight to set
	 */
	public void setItemHeight(int itemHeight) {
		this.mItemHeight = itemHeight;
	}

	/**
	 * @param itemWidth
	 *            the mItemWidth to set
	 */
	public void setItemWidth(int itemWidth) {
		this.mItemWidth = itemWidth;
	}

	/**
	 * @param maxButtonSize
	 *            the mMaxButtonSize to set
	 */
	public void setMaxButtonSize(int maxButtonSize) {
		this.mMaxButtonSize = maxButtonSize;
	}

	/**
	 * @param maxTitleTxtSize
	 *            the mMaxTitleTxtSize to set
	 */
	public void setMaxTitleTxtSize(int maxTitleTxtSize) {
		this.mMaxTitleTxtSize = maxTitleTxtSize;
	}

	/**
	 * @param maxBtntxtSize
	 *            the mMaxBtntxtSize to set
	 */
	public void setMaxBtntxtSize(int maxBtntxtSize) {
		this.mMaxBtntxtSize = maxBtntxtSize;
	}
}
