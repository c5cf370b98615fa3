/*
 * Holds one lazily created instance whose initialize and lifecycle methods all return at once and
 * do nothing.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class CustomSDKWrapper {
	private static CustomSDKWrapper instance = null;
	public static CustomSDKWrapper getInstance() {
		if(instance == null) {
			instance = new CustomSDKWrapper();
		}
		return instance;
	}
	public void initialize(Application app, String appId, String appKey, final String trdVerCodeUrl) {
		return;
	}
	public void onCreate(Application app) {
		return;
	}
	public void onResume() {
		return;
	}
	public void onPause() {
		return;
	}
}
