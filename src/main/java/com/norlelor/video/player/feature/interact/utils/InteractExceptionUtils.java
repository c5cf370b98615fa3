/*
 * Logs an exception's stack frames at error level, one frame per line, through LogUtils; the
 * exception's message and cause are not included.
 */
package com.norlelor.video.player.feature.interact.utils;

import com.norlelor.sdk.player.utils.LogUtils;

public class InteractExceptionUtils {

	public static void printStackTrace(String TAG, Exception exception){
		StringBuilder stringBuilder = new StringBuilder();
		StackTraceElement[] stackTraceElements = exception.getStackTrace();
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			stringBuilder.append(stackTraceElement).append('\n');
		}
		LogUtils.e(TAG, stringBuilder.toString());
		
	}
}
