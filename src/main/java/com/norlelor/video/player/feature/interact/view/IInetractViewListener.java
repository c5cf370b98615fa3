/*
 * Callbacks for the branch interaction UI: its panel being shown or hidden, a branch button being
 * clicked with the block and button involved, and its guide being shown or hidden.
 */
package com.norlelor.video.player.feature.interact.view;

import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;

public interface IInetractViewListener {

	/**
	 * 分支UI显示
	 * @param interactBlockInfo
	 */
	public void onInteractViewShow(InteractBlockInfo interactBlockInfo);
	/**
	 * 分支按钮点击
	 * @param interactBlockInfo
	 * @param button
	 * @param isNeedPumpQTBranches
	 */
	public void onInteractBtnClick(InteractBlockInfo interactBlockInfo, InteractButtonInfo button, boolean isNeedPumpQTBranches);
	/**
	 * 分支UI隐藏
	 */
	public void onInteractViewHide();
	/**
	 * 分支UI引导显示
	 */
	public void onInteractGuideShow();
	/**
	 * 分支UI引导隐藏
	 */
	public void onInteractGuideHide();
}
