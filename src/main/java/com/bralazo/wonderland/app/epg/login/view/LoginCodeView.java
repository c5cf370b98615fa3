package com.bralazo.wonderland.app.epg.login.view;

import android.os.Bundle;
import android.text.method.TransformationMethod;

import com.bralazo.wonderland.app.epg.login.fragment.CodeLoginFragment;

/**
 * Login code view
 *
 */
public interface LoginCodeView {
	/**
	 * Get Phone number content
	 * @return
	 */
	public String getPhoneNumber();

	/**
	 * Set text to phone number
	 * @param phNumStr
	 */
	public void setPhoneNumber(String phNumStr);

	/**
	 * Get content of input cursor
	 * @return
	 */
	public String getCursorValue();

	/**
	 * Set content of input cursor
	 * @param contentVCode
	 */
	public void setCursorValue(String contentVCode);
	
	/**
	 * Show progress bar
	 */
	public void showProgressBar();
	
	/**
	 * Hide progress bar
	 */
	public void hideProgressBar();

	/**
	 * Clear input Cursor
	 */
	public void clearInput();
		
	/**
	 * Show Error tips
	 */
	public void showErrorTips(String msg);
	
	/**
	 * Hide Error tips
	 */
	public void hideErrorTips();
	
	/**
	 * Set Progressbar Text
	 */
	public void setProgressBarText(String text);
	/**
	 * switch to fragment
	 */
	public void showLoginFragment(CodeLoginFragment fragment, Bundle bundle);
	/**
	 * Refresh Verify code
	 */
	public void refreshVerifyCode();
	/**
	 * Switch to phone login
	 */
	public void switchToPhoneLogin();
	/**
	 * Get TransformationMethod for password
	 */
	public TransformationMethod getPasswordTransformation();
	
	/**
	 * finish activity to UcenterActivity
	 */
	public void finishToUcenterActivity();

}
