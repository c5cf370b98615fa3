package com.norlelor.report.sdk.core.upload.tracker;

/**
 * Addresses of the tracker log collector (the one the player's tracker posts to). config puts the
 * app's key on them.
 */
public class TrackerConfig {
	private static final String TRACKER_SERVER = "http://tv-player.example/naja/log/";

	protected static String URL_TRACKER_REPORT = TRACKER_SERVER + "collect_log";
	protected static String URL_TRACKER_UPDATE = TRACKER_SERVER + "update_log";

	/**
	 * The echo probe of the f4v CDN is used on that domain, the ts one otherwise.
	 */
	protected static boolean isGitvDomain = false;

	public static void config(String appkey) {
		URL_TRACKER_REPORT = TRACKER_SERVER + "collect_log?appkey=" + appkey;
		URL_TRACKER_UPDATE = TRACKER_SERVER + "update_log?appkey=" + appkey;
	}
}
