/*
 * A lazily created shared instance whose native methods return playlist text and segment bytes for
 * a URI. getInstance is synchronized, so concurrent first calls create only one object.
 */
package com.norlelor.uniplayer.nanohttpd;

public class LocalServerWrapper {
	private static LocalServerWrapper instance = null;
	private LocalServerWrapper(){
	}
	public synchronized static LocalServerWrapper getInstance(){
		if (null == instance){
			instance = new LocalServerWrapper();
		}
		
		return instance;
	}
	
	public native String nativeGetM3U8Content(String uri);
	public native byte[] nativeRequestTsData(String ts_uri);
}
