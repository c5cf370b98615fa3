package com.norlelor.report.sdk.core.upload.feedback;

/**
 * The value used for each entry is its toString() string, not name(). For example,
 * MENU_FEEDBACK.toString() is "menu_feedback". Changing a string changes everything built from
 * toString(), while renaming a constant does not.
 */
public enum NewFeedbackEntry {
	// 页面弹窗	page_pop_up
	PAGE_POP_UP("page_pop_up"),
	// 播放器弹窗	player_pop_up
	PLAYER_POP_UP("player_pop_up"),
	//菜单反馈 menu_feedback
	MENU_FEEDBACK("menu_feedback"),
	//点击反馈 click_feedback
	CLICK_FEEDBACK("click_feedback"),	
	//Additional feedback
	ADDTIONAL_FEEDBACK("additional_feedback"),	
	//网络诊断	diagnose_feedback
	NETDIAGNOSE_FEEDBACK("diagnose_feedback"),
	//新用户建议反馈 suggest_feedback
	SUGGEST_FEEDBACK("suggest_feedback"),
	
	
	
	
	
	//页面弹窗	page_pop_up_child
	PAGE_POP_UP_CHILD("page_pop_up_child"),
	//播放器弹窗	player_pop_up_child
	PLAYER_POP_UP_CHILD("player_pop_up_child"),
	//菜单反馈 menu_feedback_child
	MENU_FEEDBACK_CHILD("menu_feedback_child"),	
	//点击反馈 click_feedback_child
	CLICK_FEEDBACK_CHILD("click_feedback_child"),	
	//Additional feedback
	ADDTIONAL_FEEDBACK_CHILD("additional_feedback_child"),
	//网络诊断	diagnose_feedback_child
	NETDIAGNOSE_FEEDBACK_CHILD("diagnose_feedback_child"),
	//新用户建议反馈 suggest_feedback_child
	SUGGEST_FEEDBACK_CHILD("suggest_feedback_child"),
	
	
	// 以下为 插件跟apk使用
	//插件反馈/子入口	Z1Tg2YgG
	PLUGIN_FEEDBACK_CHILD("Z1Tg2YgG"),	
	//单反馈/子入口 sKBi66sS
	APK_FEEDBACK_CHILD("sKBi66sS");	

	
	/**
	 * Returned unchanged by toString().
	 */
	private final String mShortName;
	
	NewFeedbackEntry(String shortName) {
		mShortName = shortName;
	}
	
	public String toString() {
		return mShortName;
	}
}
