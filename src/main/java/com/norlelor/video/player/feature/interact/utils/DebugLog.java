/*
 * Reports whether debug behaviour is enabled; as written it always returns false.
 */
package com.norlelor.video.player.feature.interact.utils;

public class DebugLog {

	public static boolean isDebug() {
		return false;
	}
}
